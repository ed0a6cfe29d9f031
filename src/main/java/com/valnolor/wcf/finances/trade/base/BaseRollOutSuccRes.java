/*
 * Fills the success layout of a roll-out result screen from a list of info entries. Entry 0 gives
 * the note, the amount and an optional link, entry 1 the account date pair, and entry 2 a problem
 * link. Views are looked up in the activity given through setActivity, which must be set before
 * succShow. The passed result object decides how the amount is shown. Link taps open the URL in
 * WebViewH5Activity, or show a BlurDialog when the URL is null or empty, and the finish button
 * returns result code 100007.
 */
package com.valnolor.wcf.finances.trade.base;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;
import com.valnolor.wcf.widget.BlurDialog;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.RedeemSuccessResult;
import unnamed.RedeemSuccessResult2;

/**
 * 转出查询成功结果展示
 *
 */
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
	public String getRightText() {
		return null;
	}

	@Override
	public OnClickListener getRightTextListener() {
		return null;
	}

	@Override
	public void succShow(ArrayList<RollOutSuccessInfo> successInfo,IRollOutResult rollOut) {
		findView(R.id.finishBtn).setOnClickListener(new OnFinishClick());
		if (successInfo != null) {
			TextView okNote = (TextView) findView(R.id.submitOkNote);
			// With an empty list the note, amount and link stay as the layout has them, and the
			// last branch only hides the problem label.
			if (successInfo.size() > 0) {
				okNote.setText(successInfo.get(0).text1);

				TextView amountLable = (TextView) findView(R.id.amountLable);
				amountLable.setVisibility(View.VISIBLE);
				// RedeemSuccessResult2 is checked first: its amount gets a ¥ prefix and tv_fen is
				// hidden, so text2 "100.00" shows as ¥100.00. RedeemSuccessResult shows tv_fen
				// beside the raw text2, and any other type leaves tv_fen as the layout sets it.
				if(rollOut instanceof RedeemSuccessResult2){
					findView(R.id.tv_fen).setVisibility(View.GONE);
					amountLable.setText("¥"+successInfo.get(0).text2);
				}else{
					amountLable.setText(successInfo.get(0).text2);
					if(rollOut instanceof RedeemSuccessResult){
						findView(R.id.tv_fen).setVisibility(View.VISIBLE);
					}
				}
				if (successInfo.get(0).linkText != null) {
					TextView linkNode = (TextView) findView(R.id.note);
					linkNode.setVisibility(View.VISIBLE);
					linkNode.setText(successInfo.get(0).linkText);

					// Without a url the link text still shows, but tapping it does nothing.
					if (successInfo.get(0).url != null) {
						linkNode.setOnClickListener(new OnLinkClick(successInfo.get(0).url));
					}
				}
			}

			if (successInfo.size() > 1) {
				((TextView) findView(R.id.accountDate)).setText(successInfo.get(1).text1);
				((TextView) findView(R.id.accountDateLable)).setText(successInfo.get(1).text2);
			}

			// Only the linkText and url of a third entry are used; a null url there reaches
			// onFristLink through onSecondLink and shows the dialog.
			if (successInfo.size() > 2) {
				TextView problemLable = (TextView) findView(R.id.problemLable);
				problemLable.setVisibility(View.VISIBLE);
				problemLable.setText(successInfo.get(2).linkText);
				problemLable.setOnClickListener(new OnLinkClick(successInfo.get(2).url));
			}else{
				findView(R.id.problemLable).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void failShow(RollOutFailInfo failInfo) {

	}

	class OnLinkClick implements OnClickListener {
		private String url;

		public OnLinkClick(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// The note view goes to onFristLink and any other view to onSecondLink, and both end
			// in the same handling.
			if (v.getId() == R.id.note) {
				onFristLink(url);
			} else {
				onSecondLink(url);
			}
		}

	}

	class OnFinishClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			onFinish();
		}

	}


	public void onFinish() {
		activity.setResult(100007);
		activity.finish();
	}

	public void onFristLink(String URL) {

		// A null or empty URL leaves no page to open, so the dialog is shown instead.
		if (URL == null || "".equals(URL)) {
			showBlurDialog();
		} else {
			Intent intent = new Intent(activity, WebViewH5Activity.class);
			intent.putExtra("URL", URL);
			intent.putExtra("isHideTitleRightBtn", true);
			activity.startActivity(intent);
		}
	}

	public void showBlurDialog(){
		BlurDialog blurDialog = new BlurDialog(activity);
		blurDialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
		blurDialog.setTextGravity(Gravity.LEFT);
		// The dialog is attached to the rolloutLayout view, so that id must exist in the
		// activity's current view tree as a RelativeLayout.
		blurDialog.show((RelativeLayout)activity.findViewById(R.id.rolloutLayout));
	}

	public void onSecondLink(String URL) {
		onFristLink(URL);
	}

	public View findView(int resId) {
		return activity.findViewById(resId);
	}

	public void setFenGon() {
			findView(R.id.tv_fen).setVisibility(View.GONE);
	}
}
