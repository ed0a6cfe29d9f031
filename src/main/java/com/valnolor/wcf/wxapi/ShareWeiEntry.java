/*
 * Runs when the share entry is triggered: it logs an analytics click event, then starts
 * CustomShareActivity from the given context. The bundle is not read.
 */
package com.valnolor.wcf.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.umeng.GAMethod;

import unnamed.Entry;
import unnamed.WeixinApi;

/**
 * 微信分享与shareSDK关联的地方；
 */
public class ShareWeiEntry extends Entry {
    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    WeixinApi weixinApi;

    @Override
    public void entry(Context mContext, Bundle bundle) {
        GAMethod.gaEvent(mContext, "APP_Click_tuijiangeihaoyou");
        Intent i = new Intent(mContext, CustomShareActivity.class);
        mContext.startActivity(i);

    }

}
