/*
 * Stand-in for the sharing SDK's one-step share builder (not served by any registry). show()
 * builds the share for the chosen target, lets the customize hook change it and hands it to that
 * target, which answers the callback as Platform.share does (no outside app takes it here). With
 * no target chosen the user backs out of the target list: the callback hears a cancel.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) { params.setTitle(title); }

    public void setText(String text) { params.setText(text); }

    public void setComment(String comment) { }

    public void setUrl(String url) { params.setUrl(url); }

    public void setTitleUrl(String url) { params.setTitleUrl(url); }

    public void setSiteUrl(String url) { }

    public void setSite(String site) { }

    public void setImagePath(String path) { params.setImagePath(path); }

    public void setNotification(int icon, String title) { }

    public void setSilent(boolean silent) { }

    public void disableSSOWhenAuthorize() { }

    public void setPlatform(String platform) { this.platform = platform; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform == null ? "" : platform);
        if (platform == null) {
            final PlatformActionListener l = callback;
            if (l != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        l.onCancel(target, Platform.ACTION_SHARE);
                    }
                });
            }
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
