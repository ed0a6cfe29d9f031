/*
 * Collects and checks the new phone number in the change-binding flow, then asks the server to
 * send an SMS code to it and opens the code-entry screen. validateAndSend strips spaces, stores
 * the result in phoneNumber and shows a confirm dialog. sendSmsCode sends whatever phoneNumber
 * holds, so it depends on an earlier successful validateAndSend. The server reply arrives in
 * netFinishOk. When the code screen later returns RESULT_OK, the result is passed back and the
 * activities above MyAccountActivity are closed.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.account.mobile.model.SendSmsCode;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.FourthTitleClickListener;
import unnamed.FourthKeyboardLeftListener;
import unnamed.FourthEditListener;
import unnamed.FourthConfirmDialogListener;
import unnamed.ActivityStack;
import unnamed.Validators;
import unnamed.MessageDialog;

/**
 * 换绑手机发送验证码第四个页面
 */
public class ChangeBindingMobileFourthActivity extends BaseActivity {
	
	private CEditText phoneInput;
	
	private CustomKeyboard keyboard;
	
	private CTitle title;
	
	private String phoneNumber;
	
	private Button submitButton;
	
	/**
	 * Returns the activity's private phone input field; it is null until initView has run.
	 */
	public static CEditText getPhoneInput(
			ChangeBindingMobileFourthActivity changeBindingMobileFourthActivity) {
		return changeBindingMobileFourthActivity.phoneInput;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the third-activity layout, which must contain the phoneInput, title,
		// changeBindingNote and submit views that initView looks up.
		setContentView(R.layout.change_binding_mobile_third_activity);
		initData();
		// initView must run before initEvent, because initEvent attaches listeners to title,
		// keyboard and phoneInput, which initView assigns.
		initView();
		initEvent();
	}
	
	
	private void initNoteView() {
		TextView changeNote= (TextView) findViewById(R.id.changeBindingNote);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setEnabled(false);
		String content = getString(R.string.change_mobile_note);
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF00A0E8);
		// Colours characters 17 up to, but not including, 26 of the note. setSpan throws if the
		// localized string is shorter than 26 characters.
		final int start = 17;
		final int end = 26;
		builder.setSpan(blueSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		changeNote.setText(builder);
	}
	
	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		phoneInput = (CEditText) this.findViewById(R.id.phoneInput);
		title = (CTitle) findViewById(R.id.title);
		// The keyboard is kept in a field because initEvent and validateAndSend both use it.
		keyboard=addKeyboard(this, phoneInput, getString(R.string.complete),"phoneNum");
		title.setCenterValue("绑定手机号码");
		// With the title's left button hidden, the hardware back key handled in onKeyDown is the
		// remaining way back.
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		
		initNoteView();
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		title.setOnClickListener(new FourthTitleClickListener(this));
		keyboard.setLeftTextListen(new FourthKeyboardLeftListener(this));
		phoneInput.setOnEditListener(new FourthEditListener(this));
	}
	
	@Override
	public void netFinishOk(String operation, BaseRes bean, String msg) {
		hideLoading();
		if(RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType().equals(operation)){
			final String errorCode ="1";
			// An errorCode of "1" is treated as the number already belonging to an account. The
			// user is told, and the input is cleared so that another number has to be typed.
			if(errorCode.equals(((SendSmsCode) bean.body).checkResult.errorCode)){
				showToast( getString(R.string.bind_mobile_number) + phoneInput.getText() + "已经是微财富账号，不能换绑，请尝试绑定其他手机号码" );
				phoneInput.setText("");
			}else{
				Intent intent = new Intent(ChangeBindingMobileFourthActivity.this, ChangeBindingMobileLastActivity.class);
				// The extra carries the input text as displayed, spaces included, rather than the
				// stripped phoneNumber.
				intent.putExtra("mobile", phoneInput.getText());
				startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
			}
		}
	}
	
	public void onSubmit(View targetView){
		validateAndSend("onSubmit");
	}
	
	/**
	 * from decides only whether the invalid-number toast appears: a value of "onSubmit" shows it,
	 * and any other caller fails silently. In both cases the keyboard is hidden.
	 */
	public void validateAndSend(String from) {
		// Removes spaces, for example "138 0000 0000" becomes "13800000000". The result is kept in
		// phoneNumber for sendSmsCode.
		phoneNumber = phoneInput.getText().replaceAll(" ", "");
		if (!Validators.isPhoneNumber(phoneNumber)) {
			if ("onSubmit".equals(from)) {
				showToast("你输入的是一个无效手机号");
			}
			keyboard.setVisibility(View.GONE);
		} else {
			MessageDialog dialog = new MessageDialog(
					ChangeBindingMobileFourthActivity.this);
			dialog.setTopMessageCentered(true);
			dialog.setTitle("确认手机号码");
			dialog.setTopMessage("我们将发送验证码短信到这个号码:"); 
			dialog.setBottomMessage("+86 "+ phoneInput.getText());
			dialog.setCancelText("取消");
			dialog.setOkText("确定");
			dialog.setButtonListener(new FourthConfirmDialogListener(ChangeBindingMobileFourthActivity.this));
			dialog.show();
		}
	}
	
	/**
	 * Uses phoneNumber from the last validateAndSend; the reply is handled in netFinishOk under
	 * SEND_BIND_MOBILE_SMS_CODE.
	 */
	public void sendSmsCode(){
		showLoading("");
		SendSmsCode.sendBindMobileSmsCode(this, phoneNumber, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == GlobalConstant.BIND_MOBILE ){
			setResult(RESULT_OK, data);
			// Looks up MyAccountActivity's position in the app's activity stack and hands that
			// index to finishAbove, then finishes this screen as well.
			int targetClass = ActivityStack.getInstance().indexOfActivity(
					"com.valnolor.wcf.account.MyAccountActivity");
			ActivityStack.getInstance().finishAbove(targetClass);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// CLEAR_TOP brings an existing MyAccountActivity forward and removes the activities above
		// it. The key event still falls through to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent2 = new Intent(this, MyAccountActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
