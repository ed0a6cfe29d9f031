package com.valnolor.pythia.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * ShareSDK integration with WeChat, the callback class
 */
public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage mediaMessage) {
		// launch this application
		if (mediaMessage != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage mediaMessage) {
		// From the WeChat request back to the third party application to extend the content of the message
		WXAppExtendObject obj =null;
		if (mediaMessage != null) {
			if (mediaMessage.mediaObject!=null &&mediaMessage.mediaObject instanceof WXAppExtendObject) {
				obj = (WXAppExtendObject) mediaMessage.mediaObject ;
			
		   Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show() ;
		  }
		}
	}

}
