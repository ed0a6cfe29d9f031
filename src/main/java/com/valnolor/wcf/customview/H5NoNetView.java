package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

/**
 * @描述：网页加载时没有网络的提示页, 点击后重新加载
 */
public class H5NoNetView extends RelativeLayout {

	private HtmlReloadListener reloadListener;

	public H5NoNetView(Context context) {
		super(context);
		init();
	}

	public H5NoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.no_network, this, true);
		// The whole page is the retry target.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reloadListener != null) {
					reloadListener.triggerRefresh();
				}
			}
		});
	}

	public void setRefreshListener(HtmlReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	public interface HtmlReloadListener {
		public void triggerRefresh();
	}
}
