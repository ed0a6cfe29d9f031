package unnamed;

import android.content.Context;

/**
 * The WeChat handle (see WeixinApi) under the name the share entry uses.
 */
public class aok extends WeixinApi {

    public aok(Context context, String appId) {
        super(context, appId);
    }
}
