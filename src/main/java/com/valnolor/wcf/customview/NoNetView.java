/*
 * Full-size layout showing the no-network screen. show places it over an activity's content, and
 * setRefresh turns the whole view into one click target.
 */
package com.valnolor.wcf.customview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

/** 
 * @描述：当移动网络，WiFi都不存在
 */
public class NoNetView extends RelativeLayout {
	public NoNetView(Context context) {
		super(context);
		init();
	}

	/**
	 * 获取界面的根view
	 */
	private ViewGroup getView(Activity context) {
		return (ViewGroup) context.findViewById(android.R.id.content);
	}

	/**
	 * 显示网络失败布局，添加到activity的根view中
	 */
	public void show(Activity activity) {
		// addView appends it as the last child, so it draws above existing content. Calling show
		// again while it is still attached throws, because it already has a parent.
		getView(activity).addView(this);
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mInflater.inflate(R.layout.no_network, this, true);
	}

	public void setRefresh(View.OnClickListener refresh) {
		setOnClickListener(refresh);
	}
}
