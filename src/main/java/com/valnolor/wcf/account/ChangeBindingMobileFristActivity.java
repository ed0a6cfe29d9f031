/*
 * Entry screen of the change-bound-mobile flow: it shows the current mobile and, on request, asks
 * the server whether real-name verification is done. A "1" reply opens
 * ChangeBindingMobileSecondActivity. Any other reply opens ValidatePayPasswordActivity under
 * request code 1028, which on success continues to ChangeBindingMobileThirdActivity. A RESULT_OK
 * returning under BIND_MOBILE is forwarded to this screen's caller, and a cancelled step under
 * either code closes this screen.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.safety.mode.CheckRealNameVerify;
import com.valnolor.wcf.umeng.GAMethod;

public class ChangeBindingMobileFristActivity extends BaseActivity {
	private CTitle title;
	private TextView trueName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binde_mobile_activity);
		trueName = (TextView) findViewById(R.id.trueName);
		Intent it = getIntent();
		String mobile = it.getStringExtra("mobile");
		trueName.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		// A null or empty extra both fall to the else branch: "".equals(null) is false, but the
		// mobile != null test then fails.
		if (!"".equals(mobile) && mobile != null) {
			trueName.setText(mobile);
		} else {
			trueName.setText("未绑定");
		}
		//标题操作
		title = (CTitle)findViewById(R.id.title);
		title.setLeftBtnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/*
	 * 网络访问完毕的回调
	 */
	@Override
	public void netFinishOk(String flowId, BaseRes object, String responseInfo) {
		hideWaitDialog();
		if (RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType().equals(
				flowId)) {
			if ("1".equals(((CheckRealNameVerify) object).body.yesNo)) {
				Intent it = new Intent();
				it.setClass(ChangeBindingMobileFristActivity.this,
						ChangeBindingMobileSecondActivity.class);
				startActivityForResult(it, GlobalConstant.BIND_MOBILE);

			} else {
				Intent it = new Intent();
				it.putExtra("flowId", "account-03");
				it.setClass(ChangeBindingMobileFristActivity.this,
						ValidatePayPasswordActivity.class);
				// 1028 marks the password-check detour, so onActivityResult can route its success
				// to the third screen.
				startActivityForResult(it, 1028);
			}
		}

	}

	public void onChangePhone(View v) {
		GAMethod.gaEvent(ChangeBindingMobileFristActivity.this,
				"App_clickhuanbangshouji");
		// The wait dialog opened here is closed at the top of netFinishOk.
		showWaitDialog("");
		CheckRealNameVerify.checkRealNameVerify(this, null);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1028) {
				Intent it = new Intent(ChangeBindingMobileFristActivity.this,
						ChangeBindingMobileThirdActivity.class);
				startActivityForResult(it, GlobalConstant.BIND_MOBILE);
			} else if (requestCode == GlobalConstant.BIND_MOBILE) {
				ChangeBindingMobileFristActivity.this
						.setResult(RESULT_OK, result);
				ChangeBindingMobileFristActivity.this.finish();
			}
		} else {
			// A cancel from either child ends this screen too, so the user goes back past it
			// rather than onto it.
			if (requestCode == GlobalConstant.BIND_MOBILE || requestCode == 1028) {
				ChangeBindingMobileFristActivity.this.finish();
			}

		}
	}
}
