/*
 * First step of binding a phone number. The user types a number on a custom keyboard, and the
 * button enables once the text is longer than 12 characters and starts with 1. Tapping the button
 * shows a confirmation dialog for the +86 number. When a VALIDATE_MOBILE response arrives, an
 * unregistered number opens the SMS-code screen or the other code screen, chosen by the
 * WeiboRealName extra, while a registered number is reported and cleared. The bindType field is
 * set once in onCreate from the same extra, and in this class it is read only through its static
 * accessor.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LoginBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.login.resource.ManagerExit;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.TitleLeftTextListener;
import unnamed.TitleLeftButtonListener;
import unnamed.KeyboardLeftTextListener;
import unnamed.MobileConfirmDialogListener;

/**
 * 新用户手机号注册第一步
 * @Description: 输入手机号
 */
public class WeiboBindMobileActivity extends LoginBaseActivity implements View.OnClickListener {
	
	private Button registerButton;
	private String mobile;
	private CEditText phoneInput;
	private String realName;
	private String bindType;
	
	
	/**
	 * Static accessors let other classes reach the private phone input and bind type of a given
	 * activity.
	 */
	public static CEditText getPhoneEdit(WeiboBindMobileActivity activity) {
		return activity.phoneInput;
	}
	
	public static String getBindType(WeiboBindMobileActivity activity) {
		return activity.bindType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weibo_bind_activity);
		mobile=this.getIntent().getStringExtra("mobile");
		realName=this.getIntent().getStringExtra("WeiboRealName");
		// A WeiboRealName extra of "0" gives bind type "2"; any other value, including a missing
		// extra (null), gives "9".
		if ("0".equals(realName)) {
			bindType="2";
		} else {
			bindType="9";
		}
		
		initTitle();
        initView();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		((CTitle) findViewById(R.id.titleRegister)).setLeftTextClick(new TitleLeftTextListener(this));
		((CTitle) findViewById(R.id.titleRegister)).setLeftBtnClick(new TitleLeftButtonListener(this));
	}

	@Override
	public void initView() {
		phoneInput = (CEditText) findViewById(R.id.editPhoneNum);
		phoneInput.setEditTextTypeface();
		phoneInput.setEditTextSingleLine(true);
		initKeyboard();
		phoneInput.addWatcher(new PhoneTextWatcher());
		
		registerButton = (Button) findViewById(R.id.btnRegister);
		registerButton.setEnabled(false);
		registerButton.setOnClickListener(this);
		
		// A number passed in the mobile extra pre-fills the field; when the extra is absent the
		// field stays empty.
		if(mobile!=null){
			phoneInput.setText(mobile);
			phoneInput.setSelection();
		}
		
	}
	
	/**
	 * 初始化键盘
	 */
	private void initKeyboard(){
	    CustomKeyboard customKeyboard = addKeyboard(this, phoneInput, getString(R.string.complete), "phoneNum");
		customKeyboard.setLeftTextListen(new KeyboardLeftTextListener(this,customKeyboard));
	}
	

	class PhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateButtonState();
		}
	}

	private void updateButtonState(){
		String tempPhoneNumBer = phoneInput.getText().trim();
		
		// The length test runs first, so substring(0,1) is never reached on an empty string. For
		// example, "138 0013 8000" is 13 characters after trim and starts with 1, so the button
		// turns on, while "1380013800" (10 characters) keeps it off and greys its text. Spaces
		// count toward the length here.
		if ((tempPhoneNumBer.length() > 12
				) && ("1".equals(tempPhoneNumBer.substring(0,1)))) {
			registerButton.setEnabled(true);
			registerButton.setTextAppearance(this.getApplicationContext(),
					R.style.font_white_16);
		} else {
			registerButton.setEnabled(false);
			registerButton.setTextColor(this.getResources().getColor(R.color.btn_disable_text_color));
		}
	
	}
	
	/**
	 * 确认手机号码
	 */
	public void confirmMobileNumber(){
		// Requires exactly 13 characters of the untrimmed text, then a leading 1; either failure
		// shows the same invalid-number toast and no dialog.
		if (phoneInput.getText().length() != 13) {
			SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
		} else if (!phoneInput.getText().startsWith("1")) {
			SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), 2000).show();
		} else {
			CDialog dialog = new CDialog(this, R.style.dialog);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setTitle(getString(R.string.confirm_mobile_phone));
			dialog.setImgAboveTxt(getString(R.string.send_code_to_phone));
			dialog.textAboveVisible(true);
			dialog.setMsg("+86 " + phoneInput.getText());
			dialog.setBtnCancelTxt(getString(R.string.cancel));
			dialog.setBtnOkTxt(getString(R.string.sure));
			// The confirm and cancel buttons are handled by MobileConfirmDialogListener, which
			// receives this activity.
			dialog.setClickDialogListener(new MobileConfirmDialogListener(this));
			dialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			setResult(requestCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			confirmMobileNumber();
			break;
		}
	}
	

	@Override
	public void netFinishOk(String operateType, BaseRes data, String xmlData) {
		if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(operateType)) {
			hideWaitDialog();
			ValidateMobile validateRes = (ValidateMobile) data;
			// A yesNo of "0" marks an unregistered number. The next screen is chosen by re-reading
			// the WeiboRealName extra: "0" leads to the SMS-code screen, and anything else leads
			// to WeiboBindIdentityfyCodeActivity. Both screens receive the number as typed, spaces
			// included.
			if ("0".equals(validateRes.body.yesNo)) {
				GAMethod.gaEvent(this, "App_Register_Index");
				if ("0".equals(this.getIntent().getStringExtra("WeiboRealName"))) {
					Intent intent  = new Intent(WeiboBindMobileActivity.this, WeiboBindIdentityfySmsCodeActivity.class);
					intent.putExtra("mobile", phoneInput.getText());
					startActivity(intent);
				} else {
					Intent intent  = new Intent(WeiboBindMobileActivity.this, WeiboBindIdentityfyCodeActivity.class);
					intent.putExtra("mobile", phoneInput.getText());
					startActivity(intent);
				}
			} else {//手机号已注册
				showAccountBoundDialog();
			}
		}
	}
	
	//已注册
	private void showAccountBoundDialog(){
		// The toast shows the number with spaces removed, and the field is then cleared so the
		// user must enter another one.
		SingletonToast.getInstance().makeText(this,this.getString(R.string.hold_card_phone_txt)
				+ phoneInput.getText().replaceAll(" ", "") +this.getString(R.string.weibo_account_exit_login),
				Toast.LENGTH_LONG).show();
		phoneInput.setText("");
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first asks ManagerExit for the index of the LoginActivity page and passes it to
		// clearTop, then still lets the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int  i = ManagerExit.instance().getPageWithName("com.valnolor.wcf.login.LoginActivity");
			ManagerExit.instance().clearTop(i);
		}
		return super.onKeyDown(keyCode, event);
	}
}
