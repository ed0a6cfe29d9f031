/*
 * Loading dialog that shows an animated GIF from its layout while the dialog is visible and hides
 * the GIF when the dialog is dismissed.
 */
package com.valnolor.wcf.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valnolor.wcf.R;

import pl.droidsonroids.gif.GifImageView;

public class WaitDialog extends Dialog {
	private GifImageView gifView;
	private Context mContext;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_dialog);

		// gifView stays null until onCreate runs, which Dialog does during the first show, so show
		// and dismiss check it before use.
		gifView = (GifImageView) findViewById(R.id.gifImg);

		// Touches outside the dialog do not close it; back-key cancelling keeps the Dialog
		// default.
		setCanceledOnTouchOutside(false);
	}

	public void setMsg(String msg) {
	}

	@Override
	public void show() {
		super.show();
		if (gifView != null) {
			gifView.setImageResource(R.drawable.loading_img);
			gifView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (gifView != null) {
			gifView.setVisibility(View.GONE);
		}
	}
}
