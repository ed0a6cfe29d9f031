package unnamed;

import android.content.Context;

/**
 * Creates the WeChat handle of the share grid.
 */
public class ShareSdkFactory {

    public static ShareHandle createHandle(Context context, String appId, boolean checkSignature) {
        return new ShareHandle(context, appId);
    }
}
