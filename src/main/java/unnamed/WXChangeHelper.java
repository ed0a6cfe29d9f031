package unnamed;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Asks WeChat, through the sharing SDK, to authorise the app again and hands the authorisation
 * code to the listener; the bind request sends that code.
 */
public class WXChangeHelper implements PlatformActionListener {

    public interface CodeListener {
        void onCode(String code);

        /** The user backed out or WeChat failed: no code. */
        void onCancel();
    }

    private CodeListener listener;

    public void authorize(CodeListener listener) {
        this.listener = listener;
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.authorize();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Object code = result == null ? null : result.get("code");
        if (code == null) {
            onCancel(platform, action);
        } else if (listener != null) {
            listener.onCode(code.toString());
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        onCancel(platform, action);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
