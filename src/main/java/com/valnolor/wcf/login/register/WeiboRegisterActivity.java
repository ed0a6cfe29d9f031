/*
 * First step of registering through a Weibo bind. The user enters a phone number on a custom
 * keyboard, and the button enables once the text looks like a number starting with 1. Tapping the
 * button sends the number, with spaces stripped, for validation together with the bind type. The
 * VALIDATE_MOBILE response either opens a confirmation dialog for the +86 number or, when the
 * number is already registered, a dialog offering login or another number. The screen also links
 * the agreement text to a web page and guards the back key with a quit-registration dialog.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LoginBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.TitleLeftTextListener2;
import unnamed.TitleLeftButtonListener2;
import unnamed.KeyboardLeftTextListener2;
import unnamed.MobileConfirmDialogListener2;
import unnamed.AccountBoundDialogListener;
import unnamed.QuitRegisterDialogListener;

/**
 * 新用户新浪微博绑定注册第一步
 * @Description: 输入手机号
 */
public class WeiboRegisterActivity extends LoginBaseActivity implements View.OnClickListener {

	private Button registerButton;
	private String mobile;
	private CEditText phoneInput;
	private String realName;
	private String bindType;
	
	/**
	 * Static accessor that lets other classes reach a given activity's private phone input.
	 */
	public static CEditText getPhoneEdit(WeiboRegisterActivity activity) {
		return activity.phoneInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hn_register_activity);
		mobile=this.getIntent().getStringExtra("mobile");
		realName=this.getIntent().getStringExtra("WeiboRealName");
		
		// Only a WeiboRealName of "0" yields bind type "2"; every other value, null included,
		// yields "9", and requestMobileCode sends this value with the number.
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
		((CTitle) findViewById(R.id.titleRegister)).setLeftTextClick(new TitleLeftTextListener2(this));
		((CTitle) findViewById(R.id.titleRegister)).setLeftBtnClick(new TitleLeftButtonListener2(this));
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
		
		//注册协议
		TextView text = (TextView) findViewById(R.id.textRegister);
		// Only the last 11 characters of the protocol string become the clickable AgreementSpan.
		// For a 30-character string the span covers indexes 19 to 30. The string must hold at
		// least 11 characters, or setSpan gets a negative start.
		SpannableString style = new SpannableString(getString(R.string.user_protocol));
		style.setSpan(new AgreementSpan(getString(R.string.user_protocol)), getString(R.string.user_protocol).length()-11, getString(R.string.user_protocol).length(), Editable.SPAN_INCLUSIVE_EXCLUSIVE);  
		text.append(style);
		// LinkMovementMethod is what routes taps on the span to AgreementSpan.onClick; without it
		// the text would not react to taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		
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
		customKeyboard.setLeftTextListen(new KeyboardLeftTextListener2(this,customKeyboard));
	}
	
	/**
	 * Clickable style for the agreement text, drawn in a fixed ARGB color. A tap logs an analytics
	 * event and opens the wallet agreement URL in WebViewH5Activity, with the protocol title and
	 * the isHitTitleRightBtn flag set.
	 */
	class AgreementSpan extends ClickableSpan {

        public AgreementSpan(String strContent) {
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF00A0E8);
            ds.setUnderlineText(false); //不显示下划线
        }
        
        @Override
        public void onClick(View widget) {
            GAMethod.gaEvent(WeiboRegisterActivity.this, "App_CheckAgreement_Openaccount");
            Intent intent = new Intent();
            intent.setClass(WeiboRegisterActivity.this, WebViewH5Activity.class);
            intent.putExtra("URL", GetH5Url.instance().walletAgreement());
            intent.putExtra("title", getString(R.string.register_server_protocol));
            intent.putExtra("isHitTitleRightBtn", true);
            startActivity(intent);
        }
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
		
		// Because the length test comes first, substring(0,1) never runs on an empty string. For
		// example, "138 0013 8000" (13 characters, leading 1) enables the button, while "13800"
		// disables it and greys its text.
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
	public void requestMobileCode(){
		// Uses the same checks as the button but demands exactly 13 characters. Only then is the
		// wait dialog shown and the number sent with spaces removed, so "138 0013 8000" goes out
		// as "13800138000".
		if (phoneInput.getText().length() != 13) {
			SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
		} else if (!phoneInput.getText().startsWith("1")) {
			SingletonToast.getInstance().makeText(this, getString(R.string.input_phone_invalid), 2000).show();
		} else {
			showWaitDialog("");
			ValidateMobile.validateMobile(bindType,phoneInput.getText().replaceAll(" ", ""), this,"");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 1 are forwarded with their own result code and data, and this
		// screen closes.
		if (requestCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			requestMobileCode();
			break;
		}
	}
	

	@Override
	public void netFinishOk(String operateType, BaseRes data, String xmlData) {
		if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(operateType)) {
			hideWaitDialog();
			ValidateMobile validateRes = (ValidateMobile) data;
			// A yesNo of "0" marks an unregistered number, so the user is asked to confirm sending
			// a code to it; MobileConfirmDialogListener2 handles the buttons.
			if ("0".equals(validateRes.body.yesNo)) {
				CDialog dialog = new CDialog(this, R.style.dialog);
				dialog.setContentView(R.layout.custom_dialog);
				dialog.setTitle(getString(R.string.confirm_mobile_phone));
				dialog.setImgAboveTxt(getString(R.string.send_code_to_phone));
				dialog.textAboveVisible(true);
				dialog.setMsg("+86 " + phoneInput.getText());
				dialog.setBtnCancelTxt(getString(R.string.cancel));
				dialog.setBtnOkTxt(getString(R.string.sure));
				dialog.setClickDialogListener(new MobileConfirmDialogListener2(this));
				dialog.show();
			} else {//手机号已注册
				showAccountBoundDialog();
			}
		}
	}
	
	//已注册
	private void showAccountBoundDialog(){
		// The cancel button is labeled with the go-login text and the OK button with the
		// change-number text, and AccountBoundDialogListener handles both. The title is hidden and
		// the message centered after show.
		CDialog dialog = new CDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMsg(this.getString(R.string.hold_card_phone_txt) + phoneInput.getText().replaceAll(" ", "")
				+ this.getString(R.string.account_exit_login));
		dialog.setBtnCancelTxt(this.getString(R.string.go_login));
		dialog.setBtnOkTxt(this.getString(R.string.exchange_phone_register));
		dialog.setClickDialogListener(new AccountBoundDialogListener(this));
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
		((TextView) dialog.findViewById(R.id.bottomMsg)).setGravity(Gravity.CENTER);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The exit confirmation is shown for the back key; other keys are passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not run; leaving
			// the screen is up to QuitRegisterDialogListener, which gets the dialog.
			final CDialog dialog = new CDialog(this);
			dialog.setBtnOkTxt("放弃注册");
			dialog.setBtnCancelTxt("继续注册");
			dialog.setMsg("确认放弃注册微财富?");
			dialog.setClickDialogListener(new QuitRegisterDialogListener(this, dialog));
			dialog.show();
			dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.bottomMsg)).setGravity(Gravity.CENTER);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
