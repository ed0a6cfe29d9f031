package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView.ScaleType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads network images for com.android.volley.toolbox.NetworkImageView: a memory cache in front,
 * downloads on a background thread, bitmaps scaled down to the requested size, results on the
 * main thread.
 */
public class BitmapLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    /** maxCacheBytes: how many bytes of bitmaps the memory cache keeps. */
    public BitmapLoader(int maxCacheBytes) {
        cache = new LruCache<String, Bitmap>(maxCacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Starts loading url. A cached bitmap is handed to the listener at once (isImmediate true);
     * otherwise the listener hears later, unless the returned container is cancelled first.
     * A max size of 0 means no limit on that side.
     */
    public Container load(final String url, final Listener listener, final int maxWidth,
            final int maxHeight, ScaleType scaleType) {
        final String key = maxWidth + "x" + maxHeight + ":" + url;
        Bitmap cached = cache.get(key);
        final Container container = new Container(url, cached);
        if (cached != null) {
            listener.onResponse(container, true);
            return container;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(download(url), maxWidth, maxHeight);
                    if (bitmap == null) {
                        error = new IllegalStateException("not an image: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container.cancelled) {
                            return;
                        }
                        if (result != null) {
                            cache.put(key, result);
                            container.bitmap = result;
                            listener.onResponse(container, false);
                        } else {
                            listener.onErrorResponse(failure);
                        }
                    }
                });
            }
        }, "BitmapLoader").start();
        return container;
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Decodes data, halving the size while it stays at least the requested one. */
    static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth || maxWidth == 0)
                && (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight || maxHeight == 0)
                && (maxWidth > 0 || maxHeight > 0)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** One request: its url, its bitmap once loaded, and a way to drop the answer. */
    public static class Container {
        private final String url;
        private Bitmap bitmap;
        private volatile boolean cancelled;

        Container(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    public interface Listener {
        void onResponse(Container container, boolean isImmediate);

        void onErrorResponse(Exception error);
    }
}
