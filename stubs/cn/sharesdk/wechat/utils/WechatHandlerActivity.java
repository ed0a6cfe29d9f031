/*
 * Stand-in for the sharing SDK's WeChat callback screen (not served by any registry). WeChat
 * starts it with a request; no WeChat app runs here, so it sends none and the screen closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage mediaMessage) { }

    public void onShowMessageFromWXReq(WXMediaMessage mediaMessage) { }
}
