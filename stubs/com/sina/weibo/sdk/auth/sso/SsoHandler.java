/*
 * Stand-in for the Weibo SDK's sign-in handler (not served by any registry). Weibo's sign-in
 * service can't be had here: authorize answers its listener at once as the Weibo app does when its
 * user allows the sign-in, with the Weibo account that the system property "weibo.uid" names (the
 * seeded 5800000001 unless set) and a token made from the app's key and that account; no result of
 * its own comes back to the activity.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibopay.android.app.encrypt.JniEncryptI;

import unnamed.WeiboAuthInfo;
import unnamed.WeiboAuthListener;

public class SsoHandler {
    /** The Weibo account authorized when the "weibo.uid" property names none. */
    public static final String DEFAULT_UID = "5800000001";

    private final Activity activity;
    private final WeiboAuthInfo authInfo;

    public SsoHandler(Activity activity, WeiboAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        String uid = System.getProperty("weibo.uid", DEFAULT_UID);
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", JniEncryptI.getInstance().a(authInfo.appKey + uid));
        listener.onComplete(values);
    }

    /** Takes the Weibo app's activity result; none comes here, as none was asked for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
