/*
 * Contract for views that inflate a layout by ID, find children, attach listeners and read XML
 * attributes.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;

public interface ILayoutView {


	public void findViews();

	public void inflate(int id);
	/**
	 * 获得页面布局的ID
	 */ 
	public int getLayoutId();
	
	public void listener();

	public void setAttribute(Context context, AttributeSet attrs);
}
