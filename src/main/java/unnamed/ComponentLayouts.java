/*
 * Helpers for the guide overlay. One turns a ViewComponent into a view whose
 * GuideView.LayoutParams carry the component's placement values; the other finds a view's
 * rectangle in window coordinates.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class ComponentLayouts {

	static View inflateComponent(LayoutInflater inflater, ViewComponent component) {
		View view = component.inflate(inflater);
		
		GuideView.LayoutParams params = new GuideView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.offsetX = component.getOffsetX();
		params.offsetY = component.getOffsetY();
		params.position = component.getPosition();
		params.spacing = component.getSpacing();
		view.setLayoutParams(params);
		
		return view;
	}
	
	/**
	 * 获取view在窗口中的矩形，并减去修正偏移
	 * @param target
	 * @param correctionX
	 * @param correctionY
	 * @return
	 */
	static Rect getViewRect(View target, int correctionX, int correctionY) {
		int[] location = new int[2];
		target.getLocationInWindow(location);

		Rect rect = new Rect();
		rect.set(location[0], location[1], location[0]
				+ target.getMeasuredWidth(), location[1]
				+ target.getMeasuredHeight());
		// Example: a 100x50 view at window (40, 300) with correctionY 75 gives rect (40, 225, 140,
		// 275). Measured size is used, so an unmeasured view yields an empty rect.
		rect.offset(-correctionX, -correctionY);
		return rect;
	}
}
