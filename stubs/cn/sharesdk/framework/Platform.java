/*
 * Stand-in for the sharing SDK's share target (not served by any registry). No outside app or
 * server takes the share or the sign-in here, and nothing goes over the network: share() completes
 * a share whose params carry what the target shows (a title or text, and for a web page its link)
 * and answers onError for one that lacks it; authorize() answers as the outside app does when the
 * user backs out, with onCancel. Listeners hear on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    /** The share type of a web page (a link with its title and text). */
    private static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        boolean shown = params.get("title") != null || params.get("text") != null;
        boolean linked = !Integer.valueOf(SHARE_WEBPAGE).equals(params.get("shareType"))
                || params.get("url") != null || params.get("titleUrl") != null;
        answer(ACTION_SHARE, shown && linked ? null : new IllegalArgumentException("分享内容不完整：缺少标题、内容或链接"), false);
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING, null, true);
    }

    private void answer(final int action, final Throwable error, final boolean cancelled) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (cancelled) {
                        l.onCancel(Platform.this, action);
                    } else if (error != null) {
                        l.onError(Platform.this, action, error);
                    } else {
                        l.onComplete(Platform.this, action, new HashMap<String, Object>());
                    }
                }
            });
        }
    }

    /** What is shared: the values that the app sets, by name. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setText(String text) { values.put("text", text); }

        public void setTitle(String title) { values.put("title", title); }

        public void setUrl(String url) { values.put("url", url); }

        public void setTitleUrl(String url) { values.put("titleUrl", url); }

        public void setImageUrl(String url) { values.put("imageUrl", url); }

        public void setImagePath(String path) { values.put("imagePath", path); }

        public void setImageData(Bitmap bitmap) { values.put("imageData", bitmap); }

        public void setShareType(int type) { values.put("shareType", type); }

        public Object get(String key) { return values.get(key); }
    }
}
