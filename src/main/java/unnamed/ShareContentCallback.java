/*
 * Called by the share SDK for each platform before sending; only Sina Weibo is changed, and every
 * other platform keeps its params as set.
 */
package unnamed;

import com.valnolor.wcf.others.sharesdk.ShareWeiActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Sina Weibo takes no separate link, so its share text carries the page address.
 */
public class ShareContentCallback implements ShareContentCustomizeCallback {

    private final ShareWeiActivity activity;

    public ShareContentCallback(ShareWeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if ("SinaWeibo".equals(platform.getName())) {
            String content = ShareWeiActivity.getShareContent(activity);
            String webUrl = ShareWeiActivity.getWebUrl(activity);
            // Text "Hi" and page "p" give "Hi p"; null or empty text gives just the page address.
            shareParams.setText(content != null && !"".equals(content) ? content + " " + webUrl : webUrl);
        }
    }
}
