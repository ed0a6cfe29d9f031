package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步加载网络图片的ImageView: 图片下载后存到本地, 以后同一地址直接读本地文件。
 */
public class AsyncImageView extends ImageView {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OnLoadedListener loadedListener;
    /** The url of the latest request; a late answer for an older url is dropped. */
    private String currentUrl;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadedListener(OnLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }

    /**
     * 下载图片并缓存到SD卡 (应用的外部缓存目录, 没有时用内部缓存目录)
     */
    public void downloadCache2Sd(String url) {
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        load(url, new File(dir, "images"));
    }

    /**
     * 下载图片并永久保存 (应用的文件目录, 不随缓存清理)
     */
    public void downloadCacheForever(String url) {
        load(url, new File(getContext().getFilesDir(), "images"));
    }

    /** The cache file of url in dir, named by the url's hash. */
    static File cacheFile(File dir, String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".img");
    }

    private void load(final String url, final File dir) {
        if (url == null || url.length() == 0) {
            return;
        }
        currentUrl = url;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(dir, url);
                Bitmap bitmap = null;
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap == null) {
                        // An unreadable file is dropped so the next call downloads it again.
                        file.delete();
                    }
                } catch (IOException e) {
                    file.delete();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(currentUrl)) {
                            return;
                        }
                        if (result != null) {
                            setImageBitmap(result);
                        }
                        if (loadedListener != null) {
                            loadedListener.loaded(result);
                        }
                    }
                });
            }
        }, "AsyncImageView").start();
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                part.delete();
                throw new IOException("cannot store " + file);
            }
        }
    }

    /**
     * 图片加载完成的回调, 加载失败时 bitmap 为 null
     */
    public interface OnLoadedListener {
        public void loaded(Bitmap bitmap);
    }
}
