/*
 * Fills the success layout of a roll-out result screen from up to three RollOutSuccessInfo
 * entries. Each entry is mapped by its position in the list to a fixed set of views. setActivity
 * must come first, as all lookups, navigation and finish calls go through the stored activity. A
 * link opens a WebViewH5Activity with its URL, or a blur dialog when the URL is empty. The finish
 * button closes with result code 100007.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.message.WebViewH5Activity;

import java.util.ArrayList;

public class BaseRollOutSuccRes implements IRollOutResult {
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getLayoutId() {

		return R.layout.roll_out_result_succ;
	}

	@Override
	public String getTitle() {

		return "";
	}

	@Override
	public void succShow(ArrayList<RollOutSuccessInfo> infos) {
		findView(R.id.finishBtn).setOnClickListener(new OnFinishClick());
		// A null list leaves every view except the finish button as laid out.
		if (infos != null) {
			TextView submitOkNote = (TextView) findView(R.id.submitOkNote);
			// Entry 0 supplies the note and amount texts and an optional first link; the link is
			// clickable only when both its text and its URL are non-null.
			if (infos.size() > 0) {
				submitOkNote.setText(infos.get(0).text1);
				((TextView) findView(R.id.amountLable))
						.setText(infos.get(0).text2);
				if (infos.get(0).linkText != null) {
					TextView note = (TextView) findView(R.id.note);
					note.setText(infos.get(0).linkText);
					if (infos.get(0).url != null) {
						OnLinkClick linkClick = new OnLinkClick(
								infos.get(0).url);
						note.setOnClickListener(linkClick);
					}

				}

			}
			// Entry 1 supplies the account-date text and its label.
			if (infos.size() > 1) {
				((TextView) findView(R.id.accountDate))
						.setText(infos.get(1).text1);
				((TextView) findView(R.id.accountDateLable))
						.setText(infos.get(1).text2);

			}
			// Entry 2 supplies the problem link; with fewer entries, for example two, the problem
			// label is hidden instead.
			if (infos.size() > 2) {
				TextView problem = (TextView) findView(R.id.problemLable);
				problem.setText(infos.get(2).linkText);
				OnLinkClick linkClick2 = new OnLinkClick(infos.get(2).url);

				problem.setOnClickListener(linkClick2);
			} else {
				findView(R.id.problemLable).setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void failShow(RollOutFailInfo failInfo) {
	}

	class OnFinishClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onFinish();

		}

	}

	public void onFinish() {

		// Result code 100007 lets the caller tell this screen from the failure screen, which uses
		// 100008.
		activity.setResult(100007);
		activity.finish();
	}

	class OnLinkClick implements View.OnClickListener {
		private String url;

		public OnLinkClick(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// The view id picks the method, but onSecondLink forwards to onFristLink, so both
			// links behave the same.
			if (v.getId() == R.id.note) {
				onFristLink(url);
			} else {
				onSecondLink(url);
			}

		}

	}

	public void onFristLink(String url) {
		// For "" the first test fails, and for null the second fails; either case shows the blur
		// dialog instead of opening a page.
		if (!"".equals(url) && url != null) {
			Intent intent = new Intent(activity, WebViewH5Activity.class);
			intent.putExtra("URL", url);
			intent.putExtra("isHideTitleRightBtn", true);
			activity.startActivity(intent);
		} else {
			showBlurDialog();
		}
	}

	public void showBlurDialog() {

		BlurDialog dialog = new BlurDialog(activity);

		// The 300 offset is converted through App.px2dip before it is applied.
		dialog.setTextMarginTop(App.instance().px2dip(300.0F));
		dialog.setTextGravity(Gravity.LEFT);
		// The dialog is shown over the host activity's rolloutLayout container.
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.rolloutLayout);
		dialog.show(rl);
	}

	public void onSecondLink(String url) {
		onFristLink(url);
	}

	public View findView(int viewId) {
		return activity.findViewById(viewId);
	}
}
