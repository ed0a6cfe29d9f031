package unnamed;

import android.content.Context;

/**
 * Creates the WeChat handle of a share screen.
 */
public class WeixinApiFactory {

    /**
     * @param checkSignature kept for the callers; the handle does not check signatures
     */
    public static WeixinApi createWeixinApi(Context context, String appId, boolean checkSignature) {
        return new WeixinApi(context, appId);
    }
}
