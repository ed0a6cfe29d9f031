package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The share screens' view of WeChat on this device: whether the client is installed, and the app
 * id the shares are sent under.
 */
public class WeixinApi {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private final Context context;
    private String appId;

    public WeixinApi(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }

    public String getAppId() {
        return appId;
    }

    public boolean isWeixinInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An installed client takes the shares of this app.
     */
    public boolean isWeixinSupportApi() {
        return isWeixinInstalled();
    }
}
