/* Part of the Weibo SDK stand-in (not served by any registry): the app's key and redirect address. */
package unnamed;

import android.content.Context;

public class WeiboAuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
