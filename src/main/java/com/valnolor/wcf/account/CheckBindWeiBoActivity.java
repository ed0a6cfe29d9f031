/*
 * Shows the bound Weibo nickname, passed in the "wbNickName" extra, together with an introduction
 * text, both in the Arial typeface. No network replies are handled.
 */
package com.valnolor.wcf.account;

import android.os.Bundle;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.TypefaceSingle;

public class CheckBindWeiBoActivity extends BaseActivity {

	private TextView introduceText;
	private TextView nameText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_bound_weibo);
		introduceText = (TextView) findViewById(R.id.weibo_introduce);
		introduceText.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		nameText = (TextView) findViewById(R.id.weibo_name);
		// If the extra is missing, name is null and the nickname view shows nothing.
		String name = getIntent().getStringExtra("wbNickName");
		nameText.setText(name);
		nameText.setTypeface(TypefaceSingle.getInstance().arialTypeface());
	}

	
	
	@Override
	public void netFinishOk(String tag, BaseRes ret, String param) {
	}

}
