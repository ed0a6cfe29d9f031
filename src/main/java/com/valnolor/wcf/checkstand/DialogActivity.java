/*
 * Shows the checkstand alert dialog layout as a full activity; it starts no requests and ignores
 * any network result delivered to netFinishOk.
 */
package com.valnolor.wcf.checkstand;

import android.os.Bundle;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

public class DialogActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checkstand_alert_dialog_view);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		
	}
}
