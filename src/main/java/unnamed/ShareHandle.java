package unnamed;

import android.content.Context;

/**
 * The WeChat handle (see WeixinApi) of the share grid.
 */
public class ShareHandle extends WeixinApi {

    public ShareHandle(Context context, String appId) {
        super(context, appId);
    }
}
