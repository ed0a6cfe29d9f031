/*
 * Hosts the final registration step: onNext shows a loading indicator and sends the
 * complete-register request, and netFinishOk handles the reply. A code of "1" saves the member id
 * together with the mobile and realName extras from the launching intent, then finishes with
 * RESULT_OK. Any other code only shows the server message and keeps the screen open. The title's
 * left button asks for confirmation before leaving.
 */
package com.valnolor.wcf.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.CompleteRegister;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.MessageDialog.ButtonListener;
import unnamed.PasswordEncryptor;

/**
 * @Description: 完善注册流程 
 */

public class CompleteRegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_register);
		setupTitle();

	}

	private void setupTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftBtnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ok abandons registration and finishes without setting a result; Cancel only
				// closes the dialog and keeps the user on this screen.
				final MessageDialog dialog = new MessageDialog(
								CompleteRegisterActivity.this);
				dialog.setOkText("放弃注册");
				dialog.setCancelText("继续注册");
				dialog.setBottomMessage("确认放弃注册微财富?");
				dialog.setButtonListener(new ButtonListener() {
					@Override
					public void OkClick() {
						CompleteRegisterActivity.this.finish();

					}

					@Override
					public void CancelClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
				TextView textView = (TextView) dialog
						.findViewById(R.id.bottomMsg);
				textView.setGravity(Gravity.CENTER);
			}
		});

	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String msg,
			boolean isLocal) {
		hideLoading();
		// 完善注册
		if (RequestInfo.COMPLETE_REGISTER.getOperationType().equals(
				operationType)) {
			CompleteRegister compleRegister = (CompleteRegister) res.body;
			// code 1:成功
			if(TextUtils.equals("1", compleRegister.code)){
				showToast(compleRegister.msg);
				String mobile = getIntent().getStringExtra("mobile");
				String realName = getIntent().getStringExtra("realName");
				// mobile and realName come from the intent that opened this screen, so the caller
				// must supply both extras; the server time from the response header is passed
				// along with them.
				PasswordEncryptor.saveRegisterInfo(compleRegister.memberId, mobile, realName, "-1", "0", res.head.serverTime);
				setResult(RESULT_OK);
				finish();
			}else{
				showToast(compleRegister.msg);
			}
		}

	}
	
    /**
     * 完善注册
     */
    public void onNext(View v) {
        // The loading indicator shown here is hidden at the start of netFinishOk, whichever way
        // the reply turns out.
        showLoading("");
        CompleteRegister.completeRegister(this);
    }


}
