/*
 * Screen for entering an SMS verification code while binding a bank card's mobile number. It shows
 * the target number, runs a 60-second countdown that keeps resend disabled, and submits the code
 * through CheckBankCard from either the custom keyboard or the next button. netFinishOk handles
 * the resend, code-check and bind replies, and returns a "type" extra with RESULT_OK on success.
 * Back asks for confirmation before leaving.
 */
package com.valnolor.wcf.bankcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.ResendSmsCode;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.safety.mode.CheckBankCard;

import unnamed.FocusHelper;
import unnamed.UserInfoSaver;

public class CardIdentifyCodeActivity extends BaseActivity implements OnClickListener
		, CountDown.OnCountDownListener {
	private Button nextButton;
	private Button resendButton;
	private CEditText codeEdit;

	/**自定义键盘*/
	private CustomKeyboard keyboard;

	/**流程*/
	private String flowId;
	/**
	 * Read from the intent and dereferenced in onCreate, so it must be non-null.
	 */
	private String phoneNumber;

	/**定义选择银行卡类型，0为绑定银行卡，1为修改绑定手机*/
	private String bindType;

	/**60秒倒计时，控制死了发送校验码功能*/
	private CountDown countDown;

	/**是否允许下一步*/
	private boolean nextEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_input_identify_code_layout);
		hideWaitDialog();
		flowId = getIntent().getStringExtra("flowId");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		final CTitle mTitle = (CTitle) findViewById(R.id.title);
		mTitle.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView txtIdentifyPhone = (TextView) findViewById(R.id.text_identify_phone);
		// Only an 11-digit number is grouped 3-4-4, so 12345678901 shows as "+86 123 4567 8901";
		// any other length shows just "+86 ".
		String phoneNum = "+86 ";
		// 11位手机号按 3-4-4 分组显示
		if(phoneNumber.length() == 11){
			phoneNum = phoneNum + phoneNumber.substring(0,3) + " ";
			phoneNum = phoneNum + phoneNumber.substring(3,7) + " ";
			phoneNum = phoneNum + phoneNumber.substring(7,11);
		}

		txtIdentifyPhone.setText(phoneNum);
		codeEdit = (CEditText) findViewById(R.id.edit_identify_code);

		resendButton = (Button) findViewById(R.id.btn_identify_code);
		resendButton.setEnabled(false);
		// This pale color marks the disabled state, and onCountDownFinished switches the button to
		// white when it is enabled.
		resendButton.setTextColor(0xffffe5b0);
		resendButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btn_identify_next);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);

		initKeyboard();
		initCodeListener();

		findViewById(R.id.missing_identify).setOnClickListener(this);

		// 初始化倒计时数据

		countDown = new CountDown(60);
		// The countdown reports each tick to onCountDownRun and the end to onCountDownFinished;
		// resend stays disabled until that end.
		countDown.runTime(1000, 0);
		countDown.setListener(this);

		resendButton.setEnabled(false);
		resendButton.setTextColor(0xffffe5b0);
	}

	private void initKeyboard() {
		// The keyboard's "complete" key locks the keys and submits directly, regardless of the
		// next button's state or flowId.
		this.keyboard = new CustomKeyboard(this, codeEdit,
				getString(R.string.complete), null);
		this.keyboard.setLeftTextListen(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboard.forbiddenKey();
				submitSmsCode();

			}
		});
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout identifcode_layout = (RelativeLayout) findViewById(R.id.card_identifycode);
		identifcode_layout.addView(this.keyboard, layoutParams);
	}

	private void initCodeListener() {
		// onEditChange records whether the field's own check passes, and both callbacks push that
		// flag to the next button.
		codeEdit.setOnEditListener(new CEditText.OnEditListener() {
			@Override
			public void onEditFinished(String editStr) {
				updateNextButton();
			}

			@Override
			public void onEditChange(String editStr, boolean verifyEdit) {
				nextEnabled = verifyEdit;
				updateNextButton();
			}
		});
	}

	/**
	 * Outside taps are disabled, so the user must choose: cancel closes the screen, and OK
	 * dismisses the dialog and keeps waiting.
	 */
	public void showExitDialog() {
		final CDialog dialog = new CDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMsg(getString(R.string.card_code_delay_msg));
		dialog.setBtnCancelTxt(getString(R.string.card_code_back));
		dialog.setBtnOkTxt(getString(R.string.card_code_wait));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClickDialogListener(new CDialog.ClickDialogListener() {
			@Override
			public void onClickCancel(View v) {
				finish();
			}
			@Override
			public void onClickOk(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 未收到验证码弹出框
	 */
	private void showMissingCodeDialog() {
		String str = "      客服电话：400 555 0100";
		SpannableString spannableString = new SpannableString(str);
		// The span covers the last 12 characters, the spaced number after the label, and dials the
		// same digits without spaces.
		spannableString.setSpan(new PhoneCallSpan("4005550100"), str.length() - 12, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final CDialog dialog = new CDialog(this, R.style.dialog);
		dialog.setTitle(getString(R.string.lost_code));
		dialog.setMsg(getString(R.string.miss_identify_code_msg_bingcard));
		dialog.append(spannableString);
		dialog.setBtnOkTxt(getString(R.string.sure));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setClickDialogListener(new CDialog.ClickDialogListener() {
			@Override
			public void onClickCancel(View v) {

			}
			@Override
			public void onClickOk(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Mirrors nextEnabled onto the next button.
	 */
	private void updateNextButton() {
		Boolean mIsVisibility = false;

		if (mIsVisibility) {
			return;
		}

		if (nextEnabled) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_identify_code:
				// 重新发送验证码
				ResendSmsCode.resendSmsCode(this,null);
				countDown.runTime(1000, 0);
				resendButton.setEnabled(false);
				resendButton.setTextColor(0xffffe5b0);
				codeEdit.clearText();
				break;
			case R.id.btn_identify_next:
				//提交按钮
				if("account-03".equals(flowId)){
					submitSmsCode();
				}
				break;
			case R.id.missing_identify:
				//未收到校验码，弹窗
				showMissingCodeDialog();
				break;
		}
	}

	/**判断业务，校验验证码*/
	public void submitSmsCode(){
		//提交验证码，请求接口，加载小转盘
		showWaitDialog("");
		//提交绑定银行卡手机号码的smscode
		CheckBankCard.setCheckBindMobileSmsCode(this,codeEdit.getText(),null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Press the return button,show dialog
		boolean isDown;
		// Only the first press shows the exit dialog; repeated events from a held key go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				showExitDialog();
				isDown = true;
		}else{
			isDown = super.onKeyDown(keyCode,event);
		}
		return isDown;
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String JSONText) {
		if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(
				operationType)) {
			hideWaitDialog();
			ResendSmsCode resSms = (ResendSmsCode) res;
			if (NetworkResultInfo.SUCCESS.getValue() != resSms.head.code) {
				showNoteDialog(null, resSms.head.msg);
			}
		}
		else if (RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType().equals(
				operationType)){
			hideWaitDialog();
			CheckBankCard checkBankCard = (CheckBankCard)res;
			if (NetworkResultInfo.SUCCESS.getValue() == checkBankCard.head.code ){
				//判断返回是否为空
				if (checkBankCard.body.checkResult == null || "".equals(checkBankCard.body.checkResult)) {
					return;
				}else if (CheckBankCard.CheckResultCode.ALERT.value
						.equals(checkBankCard.body.checkResult.errorCode)) {
					//手机号码需要修改，弹窗提示去修改手机号
					//使用确定、取消弹窗
					showChangeMobileDialog();
				}else {
					// Type 1 tells the caller that the code was accepted.
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

		}else if (RequestInfo.BIND_WITH_BANK_MOBILE.getOperationType().equals(operationType)){
			hideWaitDialog();
			CheckBankCard checkBankCard = (CheckBankCard)res;
			if (NetworkResultInfo.SUCCESS.getValue() == checkBankCard.head.code ){
				if (CheckBankCard.CheckResultCode.ALERT.value
						.equals(checkBankCard.body.checkResult.errorCode)){
					// The ALERT message is shown, and OK only dismisses it, so the user stays on
					// this screen.
					final CDialog dialog = new CDialog(this,R.style.dialog);
					dialog.setMsg(checkBankCard.body.checkResult.errorMsg);

					dialog.setClickDialogListener(new CDialog.ClickDialogListener() {
						@Override
						public void onClickCancel(View v) {
						}
						@Override
						public void onClickOk(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}else if ("1".equals(bindType)){
					//更改手机号码返回提示信息
					SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), R.string.change_mobile_success,1).show();
					Intent intent = new Intent();
					intent.putExtra("type",2);
					intent.putExtra("mobile", phoneNumber);
					// The new number is handed to UserInfoSaver before the screen returns it to
					// the caller.
					new UserInfoSaver().save(this,phoneNumber);
					setResult(RESULT_OK, intent);
					finish();
				}else if ("0".equals(bindType)){
					//绑定银行卡成功，通知绑定银行卡界面返回
					Intent intent = new Intent();
					intent.putExtra("type",1);
					setResult(RESULT_OK, intent);
					finish();

				}

			}
		}
	}

	/**银行绑定的手机号码需要更改,弹窗提示*/
	public void showChangeMobileDialog(){
		// Shows the number that needs changing; cancel closes the screen and the OK handler does
		// nothing. Outside taps cannot close it.
		CDialog dialog = new CDialog(this, R.style.dialog);
		dialog.setMsg(phoneNumber);
		dialog.setImgAboveTxt(getString(R.string.change_code_msg));
		dialog.textAboveVisible(true);
		dialog.setBtnCancelTxt(getString(R.string.change_other_mobile));
		dialog.setBtnOkTxt(getString(R.string.sure));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClickDialogListener(new CDialog.ClickDialogListener() {
			@Override
			public void onClickCancel(View v) {
				//关闭弹窗，回到上一页
				finish();
			}
			@Override
			public void onClickOk(View v) {
			}
		});
		dialog.show();
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onCountDownFinished() {
		resendButton.setEnabled(true);
		resendButton.setTextColor(0xFFffffff);
		resendButton.setText(getString(R.string.get_code_twice));
	}

	@Override
	public void onCountDownRun(int times, int time) {
		// Shows the remaining count in brackets, such as the send label followed by "(45)".
		resendButton.setText(getString(R.string.send_sms_code) + "(" + time
				+ ")");

	}

/**
 * Inner class, so startActivity runs on the enclosing activity. It draws the number in blue
 * without an underline. The ACTION_CALL intent places the call directly, which Android allows only
 * when the CALL_PHONE permission has been granted.
 */
class PhoneCallSpan extends ClickableSpan {
	String phoneNumber;

	public PhoneCallSpan(String phoneNumber){
		this.phoneNumber = phoneNumber;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFF00A0E8);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View v) {
		FocusHelper.log("Test", "DownNoteClickSpan");
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phoneNumber));
		startActivity(intent);
	}
}
}
