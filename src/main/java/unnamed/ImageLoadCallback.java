package unnamed;

import android.graphics.Bitmap;

/**
 * Callbacks of an image load: the listener gets the decoded bitmap once it has arrived.
 */
public class ImageLoadCallback {

    public interface ImageLoadListener {

        /**
         * Called with the loaded bitmap. By default it hands the bitmap to onBitmapLoaded, so a
         * listener may override either of the two.
         */
        default void onLoaded(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        default void onBitmapLoaded(Bitmap bitmap) {
        }
    }
}
