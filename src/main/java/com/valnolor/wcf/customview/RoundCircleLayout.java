/*
 * Hosts a RoundCircle and its percentage label inflated from one layout. addAdvanceCredite
 * animates progress from 0 to max on a worker thread, one step every 20 ms, so max 80 takes about
 * 1.6 s. Starting a new animation supersedes the running one: each thread checks animThread under
 * the layout's lock and returns once it is no longer current.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class RoundCircleLayout extends LinearLayout {

	TextView have_been_sold;
	RoundCircle roundProgressBar;
	private TextView total_amount_of_financing;
	
	int progress = 0;
	/**
	 * Declared volatile so every worker sees the latest assignment when checking whether it still
	 * owns the animation.
	 */
	private volatile Thread animThread;

	public RoundCircleLayout(Context context) {
		super(context);
		init();
	}

	public RoundCircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		View view = LinearLayout.inflate(getContext(), R.layout.round_circle,
				null);
		this.addView(view, layoutParams);
		roundProgressBar = (RoundCircle) view
				.findViewById(R.id.roundProgressBar);
		have_been_sold = (TextView) view.findViewById(R.id.have_been_sold);
		have_been_sold.setTypeface(TypefaceSingle.getInstance().arialTypeface());
	}

	public void addAdvanceCredite(final int max) {
	Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Checks ownership before resetting, so a superseded thread never zeroes
					// progress that the newer thread is counting.
					synchronized (RoundCircleLayout.this) {
						if (animThread != Thread.currentThread()) return;
						progress = 0;
					}
					while (progress < max) {
						try {
							synchronized (RoundCircleLayout.this) {
								if (animThread != Thread.currentThread()) return;
								progress++;
								roundProgressBar.setProgress(progress,
										have_been_sold);
							}
							// An interrupt is only logged, and the loop keeps going.
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
	// Assigned before start so the new thread finds itself current. The previous thread exits at
	// its next check.
	animThread = thread;
	thread.start();
	}
}
