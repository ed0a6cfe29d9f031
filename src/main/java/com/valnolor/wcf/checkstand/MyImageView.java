/*
 * Image view that starts with the gesture_circle_top_normal drawable and switches to select_s when
 * setMyImageResource is called while isselect is false; the flag changes only through setIsselect.
 */
package com.valnolor.wcf.checkstand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valnolor.wcf.R;

public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyImageView(Context context) {
		super(context);
		init();
	}

	void init() {
		setImageResource(R.drawable.gesture_circle_top_normal);
	}
	
	void setMyImageResource() {
		if (!isselect)
			setImageResource(R.drawable.select_s);
	}
	
	private boolean isselect;
	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
