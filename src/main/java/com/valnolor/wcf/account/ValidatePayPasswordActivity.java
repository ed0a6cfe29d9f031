/*
 * Asks the user for their payment password and checks it against the server in two steps. The
 * login button first requests a salt through GetSalt. netFinishOk then sends the password, the
 * salt and flowId through CheckPayPwd. When the check passes, flowId picks the next screen, and
 * onActivityResult hands that screen's result back to this activity's caller and closes this one.
 * Every network reply arrives in netFinishOk, told apart by its operation type, and the wait
 * dialog stays up across both requests.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.mode.GetSalt;

public class ValidatePayPasswordActivity extends BaseActivity {
	private CTitle titleBar;
	private CEditText passwordEdit;
	/**
	 * Request code for the real-name screen; onActivityResult matches it to forward that screen's
	 * result code unchanged.
	 */
	private int requestCode = 1;
	/**
	 * Sent with the password check and used to choose the next screen; a missing or empty extra
	 * falls back to "account-01".
	 */
	private String flowId;
	private final int maxAttempts = 2;
	private boolean inputEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_paypassword_activity);	
		flowId = getIntent().getStringExtra("flowId");
		if(flowId == null || "".equals(flowId)) {
			flowId = "account-01";
		}
		
		titleBar = (CTitle) findViewById(R.id.title);
		// A null title fails the second test, because "".equals(null) is false, so null and empty
		// both get the default title.
		if(!"".equals(getIntent().getStringExtra("title")) && getIntent().getStringExtra("title") != null){
			titleBar.setCenterValue(getIntent().getStringExtra("title"));	
		}
		else {
			titleBar.setCenterValue("输入支付密码");
		}
		titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		titleBar.setOnClickListener(new View.OnClickListener() {									
			@Override
			public void onClick(View v) {
			}
		});		
		titleBar.setLeftBtnClick(new View.OnClickListener() {									
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		passwordEdit = (CEditText)findViewById(R.id.cEditText);
		// Combining these input-type flags masks the typed characters.
		passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		passwordEdit.addWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled at six or more characters, so five characters leave it
				// disabled and seven enable it.
				if (s.length() >= 6) {
					findViewById(R.id.btn_login).setEnabled(true);
				} else {
					findViewById(R.id.btn_login).setEnabled(false);
				}
			}
		});
		
		passwordEdit.setRightIamgeClick(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Both the custom field and its inner EditText are cleared so that they stay in
				// step.
				passwordEdit.setText("");
				passwordEdit.getEditText().setText("");
			}
		});	
		
		passwordEdit.setIme(2,"");
		
		passwordEdit.setActionListener(new OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// DONE or GO clicks the button only when it is enabled, so the keyboard cannot
				// submit fewer than six characters; the action is consumed either way.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
					if(findViewById(R.id.btn_login).isEnabled() == true)
						findViewById(R.id.btn_login).callOnClick();
					return true;
				}
				return false;
			}
		});
		
		passwordEdit.clearbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputEnabled = true;
			}
		});
		
		//登录按钮属性
		findViewById(R.id.btn_login).setEnabled(false);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {									
			@Override
			public void onClick(View v) {
				// Only starts the salt request; the password itself is sent once the salt reply
				// reaches netFinishOk.
				requestSalt();
			}
		});
	}
	
	public void requestSalt() {
		showWaitDialog("");
		GetSalt.getGetSalt(this,"");		
	}

	/**
	 * A successful salt reply chains straight into CHECK_PAYPWD while keeping the wait dialog
	 * shown, and a failed one just hides it. For CHECK_PAYPWD, errorCode "1" means the password
	 * passed, and any other code shows errorMsg. A non-success head code only hides the dialog.
	 */
	@Override
	public void netFinishOk(String operationType, BaseRes res, String JSONText) {
		if(RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			GetSalt getSalt = (GetSalt)res;
			if (NetworkResultInfo.SUCCESS.getValue() == getSalt.head.code){
				CheckPayPwd.checkPayPwd(flowId, passwordEdit.getText(), getSalt.body.salt, this, "");
			}else {
				hideWaitDialog();
			}
		} else if(RequestInfo.CHECK_PAYPWD.getOperationType().equals(operationType)) {
			hideWaitDialog();
			CheckPayPwd checkPayPwd = (CheckPayPwd)res;
			Intent intent;
			if (NetworkResultInfo.SUCCESS.getValue() == checkPayPwd.head.code) {
				if ("1".equals(checkPayPwd.body.checkResult.errorCode)) {
					// "account-01" goes to real-name identification with requestCode 1, and every
					// other flow goes to mobile rebinding with BIND_MOBILE.
					if (flowId.equals("account-01")) {
						intent = new Intent(this,RealNameIdentificationActivity.class);
						startActivityForResult(intent, requestCode);
					} else {
						intent = new Intent(this,ChangeBindingMobileThirdActivity.class);
						startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
					}
				}
				else {
					showErrorDialog(checkPayPwd.body.checkResult.errorMsg, checkPayPwd.body.checkResult.errorCode);
				}
			}
		}
	}
	
	/**
	 * One-button message dialog where both the OK and cancel callbacks simply dismiss it; the
	 * title view is hidden once the dialog is shown.
	 */
	public void showErrorDialog(String errorMsg, String errorCode) {
		final CDialog dialog = new CDialog(this);
		dialog.setMsg(errorMsg);
		dialog.setBtnOkTxt(getString(R.string.sure));
		dialog.setClickDialogListener(new CDialog.ClickDialogListener(){
			@Override
			public void onClickCancel(View v) {
				dialog.dismiss();
			}

			@Override
			public void onClickOk(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the password each time the screen comes to the front, including on return from
		// the next step, then asks for the soft keyboard to open on the field.
		passwordEdit.setText("");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		//自动弹出键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordEdit.getEditText(), 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == this.requestCode) {
				setResult(resultCode, data);
				finish();
			} else if (requestCode == GlobalConstant.BIND_MOBILE) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
}
