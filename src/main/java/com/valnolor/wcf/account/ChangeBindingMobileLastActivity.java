/*
 * Final step of changing the bound mobile: the user enters the six-digit SMS code and the server
 * checks it, for the number passed in as the mobile extra. A countdown started at 60 keeps the
 * resend button disabled; a resend calls runTime again once the server confirms. The next button
 * is enabled only while the input holds exactly six characters, and its click sends the code after
 * isSixDigitCode passes. A reply with errorCode "1" shows the server message in a dialog; any
 * other reply saves the new mobile and returns to MyAccountActivity. The back key and the title's
 * left text both open a dialog asking whether to keep waiting.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.comm.CountDown.OnCountDownListener;
import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CDialog.OnClickDialogListener;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CEditText.OnEditListener;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.CenterDialog;
import com.valnolor.wcf.customview.CenterDialog.OnCloseListener;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.ResendSmsCode;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.login.tools.CustomKeyboard.LeftTextListener;
import com.valnolor.wcf.safety.mode.CheckBankCard;

import unnamed.UserInfoSaver;
import unnamed.Validators;

/***
 * 更换绑定手机:输入验证码
 */
public class ChangeBindingMobileLastActivity extends BaseActivity implements OnClickListener, OnCountDownListener{
	
	private TextView identifyCodeButton;// 获取"短信验证码"按钮
	private Button nextButton;// 下一步按钮
	private CEditText codeInput;// 输入验证码编辑框
	/**
	 * Mobile number from the launching Intent; it is shown with a +86 prefix and saved after a
	 * successful check.
	 */
	private String mobile;
	private CountDown countDown;// 获取短信验证码的倒计时
	/**
	 * Keyboard attached to codeInput; the resend and reset paths make it visible again.
	 */
	private CustomKeyboard keyboard;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.change_binding_mobile_last_activity);
			// initTitle runs before codeInput is assigned; its listeners read codeInput only when
			// clicked, by which time it is set.
			initTitle();
			Intent i = this.getIntent();
			mobile = i.getStringExtra("mobile");
			// 获取"获取验证码"按钮
			identifyCodeButton = (TextView) findViewById(R.id.btn_identify_code);
			// Disabled from the start; onCountDownFinished is the only place that enables it.
			identifyCodeButton.setEnabled(false);
			identifyCodeButton.setOnClickListener(this);
			// 获取"下一步"按钮
			nextButton = (Button) findViewById(R.id.btn_identify_next);
			// Stays disabled until CodeLengthWatcher sees exactly six characters.
			nextButton.setEnabled(false);
			nextButton.setOnClickListener(this);
			// 获取"填写验证码编辑框"
			codeInput = (CEditText) findViewById(R.id.edit_identify_code);
			codeInput.setEditTextTypeface();
			codeInput.getEditText().requestFocus();
			codeInput.addWatcher(new CodeLengthWatcher());
			keyboard = this.addKeyboard(ChangeBindingMobileLastActivity.this, codeInput,
					getString(R.string.complete), null);
			keyboard.setLeftTextListen(new LeftTextListener() {
				@Override
				public void onLeftText(String text) {
					// Keeps a second CenterDialog from opening while one is already displayed.
					if (CenterDialog.isDisplay()) {
						return;
					}
					CenterDialog cd = CenterDialog.builder(
							ChangeBindingMobileLastActivity.this,
							CenterDialog.TYPE_OK_CANCEL);
					cd.setContent("\n\n" + getString(R.string.miss_identify_code_msg));
					cd.setOnCloseClickListen(new OnCloseListener() {
						@Override
						public void onClick(CenterDialog cen, boolean btn) {
							// OK submits whatever is typed, without the six-digit check the next
							// button applies; cancel clears the input.
							if (btn) {
								ChangeBindingMobileLastActivity.this.submitCode();
							} else {
								codeInput.setText("");
							}
							cen.cancel();
						}
					});
					cd.show();
				}
			});
			codeInput.setOnEditListener(new OnEditListener() {
				@Override
				public void onclick(CEditText obj) {
					obj.setEditTextTypeface();
				}
			});
			((TextView) findViewById(R.id.text_identify_phone)).setText("+86 "
					+ mobile);
			((TextView) findViewById(R.id.missing_identify)).setOnClickListener(this);		
			// Starts the countdown on entry, so the resend button stays disabled until it
			// finishes.
			startCountDown();
		
			CTitle title = (CTitle)findViewById(R.id.title_identify);
			title.setCenterValue(getString(R.string.input_identify_code));
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Same keyboard check as elsewhere: showSoftInput's boolean is mapped so that
					// the toggle runs only when it returns false.
					int a = im.showSoftInput(codeInput.getEditText(),
							InputMethodManager.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a == InputMethodManager.RESULT_HIDDEN
							|| a == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
			// 标题左按钮
			title.setLeftBtnClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		 
		}	
		   // 标题操作
		private void initTitle() {
			CTitle title = (CTitle) findViewById(R.id.title_identify);
			// 标题左侧文字
			title.setLeftTextClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title's left text opens the same delay dialog as the back key.
					showDelayDialog();
				}
			});

			// 标题左按钮
			title.setLeftBtnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					int a = im.showSoftInput(codeInput.getEditText(),
							InputMethodManager.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a == InputMethodManager.RESULT_HIDDEN
							|| a == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
					ChangeBindingMobileLastActivity.this.onBackPressed();
					
				}
			});
		}
		
		private void showDelayDialog() {
			CDialog dialog = new CDialog(this,
					R.style.dialog);
			dialog.setMsg(getString(R.string.code_delay_msg));
			dialog.setBtnCancelTxt(getString(R.string.btn_back));
			dialog.setBtnOkTxt(getString(R.string.btn_wait));
			dialog.setClickDialogListener(new OnClickDialogListener() {
				@Override
				public void onDialogButtonClick(CDialog cDialogObj,
						boolean isOKBtn, Object obj) {
					// OK (the btn_wait text) only closes the dialog; the other button closes it,
					// toggles the keyboard and leaves through onBackPressed.
					if (isOKBtn) {
						cDialogObj.dismiss();
					} else {
						cDialogObj.dismiss();
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						int a = im.showSoftInput(codeInput.getEditText(),
								InputMethodManager.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
						if (a == InputMethodManager.RESULT_HIDDEN
								|| a == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
							im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
						// onBackPressed is called directly, not through onKeyDown, so this
						// screen's back override does not reopen the dialog.
						ChangeBindingMobileLastActivity.this.onBackPressed();
					}

				}
			});
			dialog.show();
		}

		
		/*
		 * 网络访问完毕的回调
		 */
		@Override
		public void netFinishOk(String flowId, BaseRes object,
				String responseInfo) {
			hideWaitDialog();
			// Two replies are handled: the code check and the resend request; hideWaitDialog above
			// runs for both.
			if (RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType()
					.equals(flowId)) {
				CheckBankCard rs = (CheckBankCard) object;
				// Here errorCode "1" is treated as failure: the dialog shows the server's errorMsg
				// and the user stays on this screen to retry.
				if ("1".equals(rs.body.checkResult.errorCode)) {
					final CDialog dg = new CDialog(ChangeBindingMobileLastActivity.this, R.style.dialog);
					dg.setMsg(rs.body.checkResult.errorMsg);
					dg.setClickDialogListener(new OnClickDialogListener() {				
						@Override
						public void onDialogButtonClick(CDialog cDialogObj,
								boolean isOKBtn, Object obj) {
							if (isOKBtn) {
								cDialogObj.dismiss();
							}
							
						}
					});
					dg.show();
					
				} else {
					SingletonToast.getInstance().makeText(ChangeBindingMobileLastActivity.this,"手机换绑成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(ChangeBindingMobileLastActivity.this,MyAccountActivity.class);
					intent.putExtra("mobile",  mobile);
					// The new number is stored through UserInfoSaver before MyAccountActivity is
					// started.
					UserInfoSaver userInfoSaver = new UserInfoSaver();
					userInfoSaver.saveMobile(this, mobile);
	    			// If MyAccountActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
	    			// the screens stacked above it.
	    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ChangeBindingMobileLastActivity.this.startActivity(intent);
				}
			} else if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(
					flowId)) {
				ResendSmsCode resendSmsCode = (ResendSmsCode) object;
				// The countdown runs again only when the resend succeeded; on failure the button
				// stays enabled for another try.
				if (resendSmsCode.head.code == NetworkResultInfo.SUCCESS
						.getValue()) {

					countDown.runTime(1000);					
				}
			}

		}
		
		/**
		 * 提交验证码
		 */
		public void submitCode() {
			showWaitDialog("");
			// Sends the raw input with no local format check; both missing-code dialogs call this.
			CheckBankCard.setCheckBindMobileSmsCode(this, codeInput.getText(),null);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_identify_code:
				// A resend clears the old code and sets the text to an opaque ARGB grey before
				// requesting a new one.
				codeInput.setText("");
				codeInput.setTextColor(0xFFdddddd);
				keyboard.setVisibility(View.VISIBLE);
				// The wait dialog is closed in netFinishOk when the resend reply arrives.
				showWaitDialog("");
				// 点"获取验证码"按钮重新获取新验证码
				ResendSmsCode.resendSmsCode(this, null);
				break;
	
			case R.id.btn_identify_next:// 输入完验证码后触发
				// Re-checks the code with isSixDigitCode even though the button enables only at
				// six characters; a failure shows a toast and sends nothing.
				if (!Validators.isSixDigitCode(codeInput.getText())) {
					SingletonToast.getInstance().makeTextWithSpecificGravity(this,
							"验证码错误，请重新输入", Toast.LENGTH_LONG).show();
				} else {
					showWaitDialog("");
					CheckBankCard.setCheckBindMobileSmsCode(this, codeInput.getText(),null);
				}
				break;
	
			case R.id.missing_identify:
				showMissingCodeDialog();
				break;
			}
		}
		
	
		/**
		 * 显示验证码丢失的对话框
		 */
		private void showMissingCodeDialog() {
		
			String msg=getString(R.string.miss_identify_code_msg);	
			BlurDialog dialog = new BlurDialog(this);
			dialog.setTextMarginTop(App.instance().px2dip(300));
			dialog.setTextContent(msg);
			dialog.setTextGravity(Gravity.LEFT);
			dialog.setTextMarginTop(App.instance().px2dip(300));
			dialog.setTextContent(msg);
			dialog.setTextGravity(Gravity.LEFT);
			dialog.show(
					(RelativeLayout) findViewById(R.id.relative_identify));
			codeInput.clearFocus();
			dialog.setCloseListener(new OnCloseListener() {

				@Override
				public void onClick(CenterDialog centerDialog, boolean isOKbtn) {
					// OK submits the current input; otherwise the input is reset and the keyboard
					// shown again for a fresh entry.
					if (isOKbtn) {
					    submitCode();
					} else {
						// 重置验证码输入框
						codeInput.setText("");				
						keyboard.setVisibility(View.VISIBLE);
					}
					
				}
			});
		}
		/* 启动倒计时 */
		private void startCountDown() {
			// Each call creates a new CountDown starting from 60.
			countDown = new CountDown(60);
			countDown.runTime(1000, 0);
			countDown.setListener(this);
			identifyCodeButton.setEnabled(false);
		}
		@Override
		public void onCountDownFinished() {
			identifyCodeButton.setEnabled(true);
			// An opaque ARGB colour marks the button as active again.
			identifyCodeButton.setTextColor(0xff00a0e8);
			identifyCodeButton.setText(getString(R.string.get_code_twice));		
		}
		@Override
		public void onCountDownRun(int totalTime, int currentTime) {
			// Each tick shows the remaining count, e.g. 获取验证码(42) when currentTime is 42, and
			// keeps the button disabled.
			identifyCodeButton.setText("获取验证码(" + currentTime + ")");
			identifyCodeButton.setEnabled(false);
		}
		
		 @Override  
		    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		        // The delay dialog is shown, and the event is consumed so the dialog decides
		        // whether to leave.
		        if (keyCode == KeyEvent.KEYCODE_BACK) {  
		            showDelayDialog();
		            return true;
		        }  
		      
		        return super.onKeyDown(keyCode, event);  
		    }
		
		/**
		 * Watcher that ties the next button's enabled state to the input length.
		 */
		class CodeLengthWatcher implements TextWatcher {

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
				// Exactly six characters enables next; five or seven characters disable it again.
				ChangeBindingMobileLastActivity.this.nextButton.setEnabled(s
						.length() == 6);
			}
		}
}
