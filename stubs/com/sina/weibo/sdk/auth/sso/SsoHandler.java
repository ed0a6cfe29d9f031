/*
 * Stand-in for the Weibo SDK's sign-in handler (not served by any registry). Weibo's sign-in
 * service can't be had here: authorize answers its listener as the Weibo app does when the user
 * backs out, with onCancel; no result of its own comes back to the activity.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import unnamed.WeiboAuthInfo;
import unnamed.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final WeiboAuthInfo authInfo;

    public SsoHandler(Activity activity, WeiboAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** The same as authorize. */
    public void a(WeiboAuthListener listener) {
        authorize(listener);
    }

    /** Takes the Weibo app's activity result; none comes here, as none was asked for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }

    /** The same as authorizeCallBack. */
    public void a(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }
}
