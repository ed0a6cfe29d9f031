/*
 * Final step of the flow: the user types the six-digit SMS code sent to the new mobile, and the
 * server checks it. On success the new mobile is saved to UserPrefs and MyAccountActivity is
 * brought to the front. A countdown started in initView keeps the resend button disabled until
 * onFinish enables it, and a resend restarts the countdown only when the server reports success.
 * The next button is enabled only while the input is exactly six characters long. The code check
 * goes through the account.mobile.model SendSmsCode, while the resend goes through the imported
 * login.model one.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.SendSmsCode;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.LastBackListener;
import unnamed.LastKeyboardLeftListener;
import unnamed.LastEditListener;
import unnamed.LastTitleLeftTextListener;
import unnamed.LastTitleLeftBtnListener;
import unnamed.LastExitDialogListener;
import unnamed.LastErrorDialogListener;
import unnamed.LastMissingDialogCloseListener;
import unnamed.Validators;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.CountdownTimer;

/**
 * 换绑手机输入验证码页面（最后一个页面）
 */
public class ChangeBindingMobileLastActivity extends BaseActivity implements View.OnClickListener,CountdownTimer.CountdownListener {
	/**
	 * The new mobile number, taken from the "mobile" extra that the new-number screen puts in. It
	 * is shown on screen and saved on success.
	 */
	private String mobile;
	
	private TextView codeButton;

	private CEditText codeInput;

	private CustomKeyboard keyboard;

	private CountdownTimer countDownTimer;

	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_binding_mobile_last_activity);
		initData();
		initView();
		initEvent();
	}

	public void initData() {
		super.initData();
		mobile = getIntent().getStringExtra("mobile");
	}

	public void initView() {
		super.initView();
		// The title's left button gets a listener here and is given another one again at the end
		// of initView.
		initTitleListeners();
		codeButton = (TextView) findViewById(R.id.btn_identify_code);
		// Resending is blocked from the start; only onFinish enables it.
		codeButton.setEnabled(false);
		codeButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_identify_next);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		codeInput = (CEditText) findViewById(R.id.edit_identify_code);
		codeInput.getEditText().requestFocus();
		codeInput.addTextChangedListener(new ButtonEnableWatcher());
		keyboard = addKeyboard(this, codeInput, getString(R.string.complete), null);
		((TextView) findViewById(R.id.text_identify_phone)).setText("+86 "+ mobile);
		((TextView) findViewById(R.id.missing_identify)).setOnClickListener(this);
		// Must come after codeButton is assigned, because startCountDown disables it and onTick
		// writes to it.
		startCountDown();
		((CTitle) findViewById(R.id.title_identify)).setCenterValue(getString(R.string.input_identify_code));
		((CTitle) findViewById(R.id.title_identify)).setLeftBtnClick(new LastBackListener(this));
	}

	public void initEvent() {
		super.initEvent();
		keyboard.setLeftTextListen(new LastKeyboardLeftListener(
				ChangeBindingMobileLastActivity.this));
		codeInput.setOnEditListener(new LastEditListener(this));
	}

	private void initTitleListeners() {
		CTitle titleView = (CTitle) findViewById(R.id.title_identify);
		titleView.setLeftTextClick(new LastTitleLeftTextListener(this));
		titleView.setLeftBtnClick(new LastTitleLeftBtnListener(this));
	}

	private void showExitDialog() {
		MessageDialog dialog = new MessageDialog(
				ChangeBindingMobileLastActivity.this, R.style.dialog);
		dialog.setBottomMessage(getString(R.string.code_delay_msg));
		dialog.setCancelText(getString(R.string.btn_back));
		dialog.setOkText(getString(R.string.btn_wait));
		dialog.setButtonListener(new LastExitDialogListener(this));
		dialog.show();
	}

	@Override
	public void netFinishOk(String operation, BaseRes bean, String msg) {
		hideLoading();
		if (RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType().equals(
				operation)) {
			final String errorCode = "1";
			// An errorCode of "1" is treated as a failed check, and the server's errorMsg is shown
			// in a dialog. Any other value counts as success.
			if (errorCode.equals(((com.valnolor.wcf.account.mobile.model.SendSmsCode) bean.body).checkResult.errorCode)) {
				MessageDialog err_dialog = new MessageDialog(
						ChangeBindingMobileLastActivity.this, R.style.dialog);
				err_dialog.setBottomMessage(((com.valnolor.wcf.account.mobile.model.SendSmsCode) bean.body).checkResult.errorMsg);
				err_dialog.setButtonListener(new LastErrorDialogListener(this));
				err_dialog.show();
			} else {
				showToast("手机换绑成功");
				Intent intent = new Intent(this, MyAccountActivity.class);
				intent.putExtra("mobile", mobile);
				// Stores the new mobile in the saved session before navigating, so that later
				// screens read the updated number.
				UserPrefs session = UserPrefs.getInstance(this);
				session.setMobile(mobile);
				session.save();
				// CLEAR_TOP removes this flow's activities that sit above an existing
				// MyAccountActivity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(
				operation)) { 
			// The countdown restarts only on a successful resend. Otherwise the button stays
			// enabled, as onFinish left it.
			if (NetworkResultInfo.SUCCESS.getValue() == bean.head.code) {
				countDownTimer.startPeriodic(1000);
			}
		}
	}

	/**
	 * Sends the current input for checking without the six-digit validation that onClick applies.
	 */
	public void sendCheckCode() {
		showLoading("");
		com.valnolor.wcf.account.mobile.model.SendSmsCode.checkBindMobileSmsCode(this, codeInput.getText(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重发验证码
		case R.id.btn_identify_code:
			// Clears the old code, greys the text and shows the keyboard again before requesting a
			// new SMS.
			codeInput.setText("");
			codeInput.setTextColor(0xFFDDDDDD);
			keyboard.setVisibility(View.VISIBLE);
			showLoading("");
			SendSmsCode.resendSmsCode(this, null);
			break;
		// 点击下一步
		case R.id.btn_identify_next:
			// The code is checked locally first, so the server is never asked about malformed
			// input.
			boolean inputValid = Validators.isSixDigitCode(codeInput.getText());
			if (inputValid == false) {
				showToast("验证码错误，请重新输入");
			} else {
				showLoading("");
				com.valnolor.wcf.account.mobile.model.SendSmsCode.checkBindMobileSmsCode(this, codeInput.getText(), null);
			}
			break;
		// 没收到验证码？
		case R.id.missing_identify:
			showMissingCodeDialog();
			break;
		default:
			break;
		}
	}

	private void showMissingCodeDialog() {
		String msg = null;
		msg = getString(R.string.miss_identify_code_msg);
		BlurDialog dialog = new BlurDialog(this);
		// Converts 300 with px2dip and uses the result as the text's top margin.
		int topMargin = App.instance().px2dip(300.0F);
		dialog.setTextMarginTop(topMargin);
		dialog.setTextContent(msg);
		dialog.setTextGravity(Gravity.LEFT);
		topMargin = App.instance().px2dip(300.0F);
		dialog.setTextMarginTop(topMargin);
		dialog.setTextContent(msg);
		dialog.setTextGravity(Gravity.LEFT);
		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.relative_identify);
		dialog.showIn(parentLayout);
		codeInput.clearFocus();
		dialog.setCloseListener(new LastMissingDialogCloseListener(this, dialog));
	}

	private void startCountDown() {
		// The timer is built with 60 and started before its listener is set, and the resend button
		// is disabled until onFinish.
		countDownTimer = new CountdownTimer(60);
		countDownTimer.startDelayed(1000, 0);
		countDownTimer.setListener(this);
		codeButton.setEnabled(false);
	}

	@Override
	public void onFinish() {
		codeButton.setEnabled(true);
		codeButton.setTextColor(0xFF00A0E8);
		codeButton.setText(getString(R.string.get_code_twice));
	}

	@Override
	public void onTick(int tick, int second) {
		// For example, second = 45 shows "获取验证码(45)"; the button is disabled on each tick.
		codeButton.setText("获取验证码" + "(" + second + ")");
		codeButton.setEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key by returning true, so leaving goes through the exit dialog instead
		// of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The static helpers expose private members to code that holds only an instance reference.
	 */
	public static void requestExitDialog(
			ChangeBindingMobileLastActivity changeBindingMobileLastActivity) {
		changeBindingMobileLastActivity.showExitDialog();
	}
	
	public static CEditText getCodeInput(
			ChangeBindingMobileLastActivity changeBindingMobileLastActivity) {
		return changeBindingMobileLastActivity.codeInput;
	}
	
	public static CustomKeyboard getKeyboard(
			ChangeBindingMobileLastActivity changeBindingMobileLastActivity) {
		return changeBindingMobileLastActivity.keyboard;
	}
	
	public static Button getNextButton(
			ChangeBindingMobileLastActivity changeBindingMobileLastActivity) {
		return changeBindingMobileLastActivity.nextButton;
	}
	

	class ButtonEnableWatcher implements TextWatcher {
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
			// With this rule, "12345" leaves the next button disabled, "123456" enables it and a
			// seventh character disables it again.
			final int identifycode_srt_length = 6;
			getNextButton(ChangeBindingMobileLastActivity.this).setEnabled(s.length() == identifycode_srt_length);
		}
	}
}
