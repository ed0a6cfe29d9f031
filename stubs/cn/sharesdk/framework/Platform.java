/*
 * Stand-in for the sharing SDK's share target (not served by any registry). No outside app or
 * server takes the share or the sign-in here: share() and authorize() answer their listener as the
 * outside app does when the user backs out, with onCancel, on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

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
        cancel(ACTION_SHARE);
    }

    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    private void cancel(final int action) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    l.onCancel(Platform.this, action);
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
