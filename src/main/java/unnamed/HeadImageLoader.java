package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the member's head image from its URL on a worker thread and hands the result to the
 * given handler: MSG_LOADED with the bitmap in obj, or MSG_DEFAULT when it can't be had, so the
 * default head is shown.
 */
public class HeadImageLoader {
    public static final int MSG_LOADED = 1;
    public static final int MSG_DEFAULT = 2;

    public void load(final Handler handler, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (bitmap != null) {
                    handler.obtainMessage(MSG_LOADED, bitmap).sendToTarget();
                } else {
                    handler.sendEmptyMessage(MSG_DEFAULT);
                }
            }
        }).start();
    }
}
