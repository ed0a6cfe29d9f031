/*
 * Shows an update prompt built from the VersionCheckRes passed in the "body" extra: a header image
 * sized to the screen width, the release notes, and buttons to update now or skip. Updating needs
 * a network and opens UpdateProgressBarActivity with the download URL, and a failure reported back
 * with result code 1 raises a toast. The back key is ignored, and finish() is called only from the
 * skip handler.
 */
package com.valnolor.wcf.my;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.my.model.VersionCheckRes;

import unnamed.AppUtils;
import unnamed.ImageLoader;

/**
 * 软件更新
 */
public class SoftwareUpdateActivity extends BaseActivity {
	private VersionCheckRes versionInfo;
	private String updateType;
	private String newestVersion;// 新版本号;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_update);
		initViews();
	}

	/**
	 * The "type" extra is the caller's own flag ("100" from the wealth settings tab). It is
	 * separate from versionInfo.type, which decides whether the skip button is shown.
	 */
	private void initViews() {
		 versionInfo = (VersionCheckRes) getIntent().getSerializableExtra("body");
		// 获取参数
		updateType = getIntent().getExtras().getString("type");
		// 更新类型为2时不显示暂不更新按钮
		if ("2".equals(versionInfo.type)) {
			findViewById(R.id.deleteid).setVisibility(View.GONE);
		}
		// 首图控件,内容文本控件,控件容器
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 计算首图高度
		int imageHeight = (int) (dm.widthPixels / 1080.0f * 929);

		// 最新版本
		newestVersion = PayGlobalInfo.checkString(versionInfo.newestVersion);
		RelativeLayout mainView = (RelativeLayout) findViewById(R.id.update_imageview_id);
		ImageView img = new ImageView(this);
		TextView contentText = (TextView) findViewById(R.id.update_content_id);
		contentText.setText(PayGlobalInfo.checkString(versionInfo.releaseNotes));
		// With an empty image URL the ImageView is still added at full height but left blank. A
		// non-empty value without "http" falls back to the bundled default drawable.
		if (!PayGlobalInfo.checkString(versionInfo.imgURL1).equals("")) {
			if (PayGlobalInfo.checkString(versionInfo.imgURL1).contains("http")) {
				ImageLoader.with(this)
				                    .load(PayGlobalInfo.checkString(versionInfo.imgURL1))
						.setLoadType(ImageLoader.STYLE_CENTER_CROP)
						.into(img);
			} else {
				img.setBackgroundResource(R.drawable.update_default);
			}
		}
		img.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
		mainView.addView(img);
	}

	/**
	 * Network results delivered through the base class are ignored here. This screen only reacts
	 * to its buttons and to the download screen's result.
	 */
	@Override
	public void netFinishOk(String actionType, BaseRes result,
			String description, boolean isSucc) {
	}


	/**
	 * 立刻更新
	 */
	public void onUpdate(View v) {
		// The download screen is started with request code 2, but onActivityResult looks only at
		// the result code.
		if (isNetworkAvailable()) {
			// 跳转下载进度页面
			Intent intent = new Intent(this, UpdateProgressBarActivity.class);
			intent.putExtra("url",
					PayGlobalInfo.checkString(versionInfo.url));
			startActivityForResult(intent, 2);
		} else {
			showToast(getString(R.string.net_unusual));
		}
	}

    /**
     * 屏蔽返回键
     */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 暂不更新
	 */
	public void onDelete(View v) {
		// 暂不更新
		if (!"100".equals(updateType)) {
			AppUtils.showTip(this, newestVersion);
		}
		// Result code 10011 goes to whichever activity started this one for a result. The tip with
		// the newest version number is skipped only when the caller passed type "100".
		setResult(10011);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the download screen means the download failed. Any other code just
		// passes through to the superclass.
		if (resultCode == 1) {
			showToast("下载失败,请稍后再试");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检查手机是否联网
	 */
	public boolean isNetworkAvailable() {
		// A null active network counts as offline, as does one that exists but is not connected.
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}
}
