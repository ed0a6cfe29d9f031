package unnamed;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 缩放渐隐的效果器
 * 
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		LogUtils.logInfo("tag123", "position--> " + position);
		// Clamping to [-1, 1] keeps far-off pages at the minimum scale and alpha instead of going
		// negative.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			LogUtils.logInfo("tag123", " < -1");
			position = -1;
		} else if (position > 1) { // (1,+Infinity]
			// This page is way off-screen to the right.
			LogUtils.logInfo("tag123", " > -1");
			position = 1;
		}
		float scaleFactor = 0;
		if (position < 0) {
			scaleFactor = 1 + position;
		} else {
			scaleFactor = 1 - position;
		}
		// scaleFactor is 1 at the centre and 0 one page away. At position -0.5 it gives scale 0.85
		// and alpha 0.65.
		float norScale = 0.7f + 0.3f * scaleFactor;
		float alpha = 0.3f + 0.7f * scaleFactor;

		LogUtils.logInfo("tag123", "scaleValue--> " + norScale);
		view.setScaleX(norScale);
		view.setScaleY(norScale);
		view.setAlpha(alpha);
		// Older platforms need an explicit relayout of the parent
		if (Build.VERSION.SDK_INT < 19) {
			view.getParent().requestLayout();
		}
	}

}
