/*
 * Shows the text passed in the "msg" extra and swallows the back and menu keys, so neither key can
 * leave this screen.
 */
package com.valnolor.wcf.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class NoticeActivity extends Activity{

	private TextView noticeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_layout);
		noticeText = (TextView) this.findViewById(R.id.tv_notice_content);
		Intent intent = getIntent();
		String notice = intent.getStringExtra("msg");
		noticeText.setText(notice);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so back never reaches the default finish; all
		// other keys go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
