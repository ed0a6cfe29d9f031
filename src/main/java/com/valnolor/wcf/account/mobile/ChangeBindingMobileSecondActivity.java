/*
 * Pay-password step of the change-binding flow, limited to 20 characters. Tapping the login button
 * first fetches a salt. The GET_SALT reply then triggers CHECK_PAY_PWD with the typed password,
 * that salt and the flow id "account-02". Loading is hidden only once the second reply arrives. An
 * errorCode of "1" opens the ID-number screen, and any other value shows the server message in a
 * dialog. An OK result from later steps is passed back and this screen finishes.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.SecondTitleClickListener;
import unnamed.SecondBackListener;
import unnamed.SecondRightImageClickListener;
import unnamed.SecondTextChangedListener;
import unnamed.SecondActionListener;
import unnamed.SecondClearClickListener;
import unnamed.SecondMessageDialogListener;
import unnamed.MessageDialog;

/** 
 * 换绑手机时验证支付密码的页面
 */
public class ChangeBindingMobileSecondActivity extends BaseActivity implements View.OnClickListener{
	
	private CEditText passwordInput;
	
	private CTitle title;
	
	private Button loginButton;
	
	/**
	 * Read from the "bankCard" extra in initData; it is null when the extra is absent.
	 */
	public String bankCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_paypassword_activity);
		initData();
		initView();
		initEvent();
	}
	
	@Override
	public void initData() {
		super.initData();
		bankCard = getIntent().getStringExtra("bankCard");
	}
	
	@Override
	public void initView() {
		super.initView();
		loginButton = (Button) findViewById(R.id.btn_login);
		title = (CTitle) findViewById(R.id.title);
		title.setCenterValue(getString(R.string.validate_pay_password));
		// Hides the title's left button.
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		passwordInput = (CEditText) findViewById(R.id.et_input);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		title.setOnClickListener(new SecondTitleClickListener(this));
		title.setLeftBtnClick(new SecondBackListener(this));
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);
		passwordInput.setRightImageClick(new SecondRightImageClickListener(this));
		// setFilters replaces the edit text's filter array, leaving a single 20-character limit.
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		passwordInput.getEditText().setFilters(filters);
		passwordInput.addTextChangedListener(new SecondTextChangedListener(this));
		showKeyboard();
		passwordInput.setActionListener(new SecondActionListener(this));
		passwordInput.clearButton.setOnClickListener(new SecondClearClickListener(this));
		
	}
	
	/**
	 * Sets the window to show the soft input, requests it for the password field, and then calls
	 * toggleSoftInput with HIDE_NOT_ALWAYS.
	 */
	public void showKeyboard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(passwordInput.getEditText(), 0);
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	public void netFinishOk(String operation, BaseRes bean, String msg) {
		// Loading stays visible here because the password check is still pending.
		if (RequestInfo.GET_SALT.getOperationType().equals(operation)) {
			// The password is read when the salt arrives, not when the button was tapped.
			CheckPayPwd.checkPayPwd(this, "account-02", passwordInput.getText(), ((GetSalt) bean.body).salt, null);
		} else if (RequestInfo.CHECK_PAY_PWD.getOperationType().equals(operation)) {
			hideLoading();
			// On a non-success head code, loading is hidden and nothing else is shown.
			if (NetworkResultInfo.SUCCESS.getValue() == bean.head.code) {
				// An errorCode of "1" means the password passed.
				if("1".equals(((CheckPayPwd) bean.body).checkResult.errorCode)){
						Intent itent = new Intent(ChangeBindingMobileSecondActivity.this,ChangeBindingMobileThirdActivity.class);
				startActivityForResult(itent, GlobalConstant.BIND_MOBILE);
				}else {
					showMessageDialog(((CheckPayPwd) bean.body).checkResult.errorMsg, ((CheckPayPwd) bean.body).checkResult.errorCode);
				}
			}
		}
	}
	
	public void showMessageDialog(String msg, String errorCode) {
		MessageDialog dialog = new MessageDialog(ChangeBindingMobileSecondActivity.this);
		dialog.setBottomMessage(msg);
		dialog.setOkText(getString(R.string.sure));
		dialog.setButtonListener(new SecondMessageDialogListener(this, dialog));
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			showLoading("");
			// Begins the salt-then-check chain handled in netFinishOk.
			GetSalt.getSalt(this, null);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Reached only through the static accessors below.
	 */
	private boolean isInputEnabled = true;
	
	/**
	 * A request code whose OK result clears the password and reopens the soft input.
	 */
	private final int clearInputRequest = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == clearInputRequest) {
				passwordInput.setText("");
				this.openSoftInput(passwordInput.getEditText());
			} else if (requestCode == GlobalConstant.BIND_MOBILE) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			// A non-OK BIND_MOBILE return sets the result code to BIND_MOBILE but does not finish,
			// so this screen stays open.
			if (requestCode == GlobalConstant.BIND_MOBILE ) {
					setResult(GlobalConstant.BIND_MOBILE, data);
			}
		}
	}
	
	public static CEditText getPasswordInput(ChangeBindingMobileSecondActivity changeBindingMobileSecondActivity) {
		return changeBindingMobileSecondActivity.passwordInput;
	}
	
	public static Button getLoginButton(ChangeBindingMobileSecondActivity changeBindingMobileSecondActivity) {
		return changeBindingMobileSecondActivity.loginButton;
	}
	public static boolean isInputEnabled(ChangeBindingMobileSecondActivity changeBindingMobileSecondActivity) {
		return changeBindingMobileSecondActivity.isInputEnabled;
	}
	/**
	 * Assigns the flag and returns the value assigned.
	 */
	public static boolean setInputEnabled(ChangeBindingMobileSecondActivity changeBindingMobileSecondActivity,boolean inputEnabled) {
		return changeBindingMobileSecondActivity.isInputEnabled = inputEnabled;
	}
	
	
}
