/*
 * Short-lived activity that reads the title, content, webUrl and imgPath extras from its intent,
 * opens ShareSDK's OnekeyShare with them and finishes itself right after. A ShareContentCallback
 * built with this activity can read the content and URL back through the static getters.
 */
package com.valnolor.wcf.others.sharesdk;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import unnamed.ShareContentCallback;
import unnamed.ShareImageHelper;

public class ShareWeiActivity extends BaseActivity {
	private OnekeyShare shareSdk;
	private String shareContent;
	private String webUrl;
	private String imagePath;
	private String shareTitle;
	private ShareImageHelper imageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_wei_activity);
		imagePath = getIntent().getStringExtra("imgPath");
		shareTitle = getIntent().getStringExtra("title");
		shareContent = getIntent().getStringExtra("content");
		webUrl = getIntent().getStringExtra("webUrl");
		((RelativeLayout) findViewById(R.id.share_bg)).getBackground()
				.setAlpha(240);
		// Sharing starts in onCreate, so the activity exists only long enough to hand off to the
		// share SDK.
		share();
	}

	@Override
	public void netFinishOk(String operation, BaseRes result, String info) {
	}

	private void share() {
		shareSdk = new OnekeyShare();
		shareSdk.disableSSOWhenAuthorize();
		shareSdk.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// Null or empty extras are skipped, leaving that OnekeyShare field unset.
		if (shareTitle != null && !"".equals(shareTitle)) {
			shareSdk.setTitle(shareTitle);
		}
		if (shareContent != null && !"".equals(shareContent)) {
			shareSdk.setText(shareContent);
			shareSdk.setComment(shareContent);
		}
		if (webUrl != null && !"".equals(webUrl)) {
			shareSdk.setUrl(webUrl);
			shareSdk.setTitleUrl(webUrl);
			shareSdk.setSiteUrl(webUrl);
		}
		imageHelper = new ShareImageHelper();
		imageHelper.addImage("/share_logo.png");
		
		// Only share_logo.png is registered, and the image is attached only when the helper
		// resolves a non-empty file for imgPath.
		if (imageHelper.getImageFile(imagePath) != null
				&& !"".equals(imageHelper.getImageFile(imagePath))) {
			shareSdk.setImagePath(imagePath);
		}

		shareSdk.setSite(getString(R.string.app_name));
		// Silent mode skips the editing page and shares directly.
		shareSdk.setSilent(true);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		shareSdk.setShareContentCustomizeCallback(new ShareContentCallback(this));
		shareSdk.show(this);
		// Finishes immediately after show, so nothing in this activity waits for the share result.
		finish();
	}
	
	public static String getShareContent(ShareWeiActivity shareWeiActivity)
	{
		return shareWeiActivity.shareContent;
	}
	
	public static String getWebUrl(ShareWeiActivity shareWeiActivity)
	{
		return shareWeiActivity.webUrl;
	}
}
