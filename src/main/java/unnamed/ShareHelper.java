/*
 * Collects share content through chained setters on a single shared instance. Each value is copied
 * both into a static share builder and into the instance's own fields. share then starts a share
 * screen with those field values as intent extras. The instance, the builder and the context are
 * all static, so every caller works on one shared state. getInstance must be called before any
 * setter, because the setters use the builder it creates.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.others.sharesdk.ShareActivity;

public class ShareHelper {
    private static OnekeyShare shareBuilder;
    private static ShareHelper instance;
    private static Context appContext;

    private String title;
    private String text;
    private String imageUrl;

    private String site;
    private String url;

    /**
     * Singleton: each call replaces the kept context with the one passed in. Field
     * values persist between shares, so anything not set again is reused. share() casts this
     * context to BaseActivity.
     */
    public static ShareHelper getInstance(Context context) {
        appContext = context;
        if (shareBuilder == null) {
            shareBuilder = new OnekeyShare();
            instance = new ShareHelper();
        }
        return instance;
    }

    public ShareHelper setTitle(String title) {
        shareBuilder.setTitle(title);
        this.title = title;
        return instance;
    }

    public ShareHelper setText(String content) {
        shareBuilder.setText(content);
        this.text = content;
        return instance;
    }

    public ShareHelper setUrl(String url) {
        shareBuilder.setUrl(url);
        this.url = url;
        return instance;
    }

    public ShareHelper setImageUrl(String imgUrl) {
        shareBuilder.setImagePath(imgUrl);
        this.imageUrl = imgUrl;
        return instance;
    }

    // 开启分享
    public void share() {

        // With no network, the method shows an error toast and returns before changing the builder
        // or starting the share screen.
        if (!App.instance().netIsAvailable()) {
            //无网络状态
            ((BaseActivity) appContext).showToast(appContext.getString(R.string.net_error));
            return;
        }

        // These builder settings are applied before the screen starts. The share screen itself
        // receives only the five extras below.
        shareBuilder.disableSSOWhenAuthorize(); // 关闭sso授权
        shareBuilder.setSilent(true);

        Intent intent = new Intent(appContext, ShareActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("site", site);
        intent.putExtra("url", url);

        appContext.startActivity(intent);
    }
}
