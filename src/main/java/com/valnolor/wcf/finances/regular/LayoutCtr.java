/*
 * A RelativeLayout that pins itself to the bounds from its first layout pass, or to the bounds
 * given to setFixedBounds, and lays itself out again when its top edge moves.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutCtr extends RelativeLayout {
	private int top;
	private int left;
	private int right;
	private int bottom;
	/**
	 * True until the first onLayout stores the bounds; after that, only a different top makes the
	 * view re-layout itself.
	 */
	private boolean boundsCaptured = true;

	public LayoutCtr(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (boundsCaptured) {
			// Capture desired bounds...
			boundsCaptured = false;
			top = t;
			left = l;
			right = r;
			bottom = b;
		}
		// force desired bounds...
		if (t != top) {
			l = left;
			t = top;
			r = right;
			b = bottom;
			layout(l, t, r, b);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setFixedBounds(int l, int t, int r, int b) {
		top = t;
		left = l;
		right = r;
		bottom = b;
		layout(l, t, r, b);
	}
}
