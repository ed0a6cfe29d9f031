/*
 * Image view that keeps its width equal to the screen width and derives its height from the loaded
 * bitmap's aspect ratio. The constructor reads the display width and registers InfoCallBack.
 * AsyncImageView calls InfoCallBack when a load finishes, and the callback resizes the view's
 * layout params before setting the bitmap.
 */
package com.valnolor.wcf.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.AsyncImageView;

public class InfoImageView extends AsyncImageView {
    private float displayHeight;
    private float displayWidth;

    public InfoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 针对分辨率，调整图片大小
        displayWidth = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setLoadedListener(new InfoCallBack());
    }

    /**
     * Resizes the view so that width equals the screen width and height is scaled by the same
     * factor, then shows the bitmap.
     */
    class InfoCallBack implements OnLoadedListener {

        @Override
        public void loaded(Bitmap bitmap) {
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Example: a 1080 px screen and a 540x300 bitmap give scaleWidth 2.0 and
                // displayHeight 600.
                float scaleWidth = displayWidth / bitmapWidth;
                displayHeight = scaleWidth * bitmapHeight;
            }

            else {
                bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.info_pic);
                float scaleWidth = displayWidth / bitmap.getWidth();
                displayHeight = (scaleWidth * bitmap.getHeight());
            }

            // The view must already have layout params, meaning it was inflated inside a parent;
            // the float sizes are truncated to int.
            ViewGroup.LayoutParams linearParams = getLayoutParams();
            linearParams.width = (int) displayWidth;
            linearParams.height = (int) displayHeight;
            setLayoutParams(linearParams);
            setImageBitmap(bitmap);
        }

    }
}
