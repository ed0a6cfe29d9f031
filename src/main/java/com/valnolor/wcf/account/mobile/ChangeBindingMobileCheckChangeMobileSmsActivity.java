/*
 * Verifies an SMS code before the bound mobile number is changed. onCreate asks for a code for the
 * number in the "mobile" extra, and the resend link repeats that request. A successful send starts
 * a timer created with 60 and started with a 1000 ms period; while it ticks the link is disabled
 * and shows the remaining time, and onFinish enables it again. Confirm sends a six-character code
 * for checking. On success the space-free number is saved to UserPrefs and RESULT_OK is returned.
 * netFinishOk tells the two requests apart by operation type.
 */
package com.valnolor.wcf.account.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.mobile.model.UnbindAndBindingMobile;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.CountdownTimer;
import unnamed.UserPrefs;

public class ChangeBindingMobileCheckChangeMobileSmsActivity extends BaseActivity implements CountdownTimer.CountdownListener {

	private String mobile;

	private TextView sendCodeView;

	private CEditText smsInput;

	private CountdownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mobile_check_sms);
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData() {
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initView() {
		CTitle titleBar = (CTitle) findViewById(R.id.title);
		titleBar.setLeftTextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_phone)).setText(mobile);
		// The number is displayed as passed, but spaces are removed before it is sent or saved, so
		// "123 4567" is sent as "1234567".
		mobile = mobile.replace(" ", "");
		sendCodeView = (TextView) findViewById(R.id.tv_send_code);
		sendCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});

		smsInput = (CEditText) findViewById(R.id.et_sms);

		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNext();
			}
		});
		// Only creates the timer, which starts only after a successful send response. onCreate
		// calls request() after initView, so the timer exists before any response can arrive.
		startCountdown();
	}

	@Override
	public void request() {
		showLoading();
		UnbindAndBindingMobile.sendUnbindAndBindingMobileSmsCode(this, mobile, "");
	}

	private void startCountdown() {
		countDownTimer = new CountdownTimer(60);
		countDownTimer.setListener(this);
	}

	@Override
	public void onFinish() {
		sendCodeView.setEnabled(true);
		sendCodeView.setText(getString(R.string.send_sms));
		sendCodeView.setTextColor(getResources().getColor(R.color.color_61AED7));
	}

	@Override
	public void onTick(int leftType, int leftTime) {
		// Disables resending and greys the link on every tick; onFinish restores it.
		sendCodeView.setEnabled(false);
		sendCodeView.setText("发送验证码(" + leftTime + ")");
		sendCodeView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
	}

	private void onNext() {
		String smsCode = smsInput.getText();
		// Empty codes and codes of the wrong length are rejected on the device with a toast. For
		// example, "12345" gets the length message, and only exactly six characters reach the
		// server.
		if (TextUtils.isEmpty(smsCode)) {
			showToast("验证码不能为空");
		} else if (smsCode.length() != 6) {
			showToast("验证码长度不正确");
		} else {
			showLoading();
			UnbindAndBindingMobile.checkUnbindAndBindingMobileSmsCode(this, smsCode, "");
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String failedMsg, boolean isCacheData) {
		// Hides the loading indicator first, for either kind of response.
		hideLoading();
		if (RequestInfo.SendUnbindAndBindingMobileSmsCode.getOperationType().equals(operationType)) {
			if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				UnbindAndBindingMobile responseBody = (UnbindAndBindingMobile) response.body;
				// Success needs both a success head code and errorCode "0" in the body. A failed
				// head uses head.msg, and a failed body uses the body's errorMsg, each with its
				// own fallback text.
				if ("0".equals(responseBody.checkResult.errorCode)) {
					showToast("验证码已发送");
					countDownTimer.startPeriodic(1000);
				} else {
					showError(responseBody.checkResult.errorMsg, "验证码发送失败");
				}
			} else {
				showError(response.head.msg, "验证码发送失败");
			}

		} else if (RequestInfo.CheckUnbindAndBindingMobileSmsCode.getOperationType().equals(operationType)) {
			if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				UnbindAndBindingMobile responseBody = (UnbindAndBindingMobile) response.body;
				if ("0".equals(responseBody.checkResult.errorCode)) {
					showToast("手机换绑成功");
					// Saves the space-free number, so code that later reads UserPrefs sees the new
					// mobile number.
					UserPrefs prefs = UserPrefs.getInstance(this);
					prefs.setMobile(mobile);
					prefs.commit();
					setResult(RESULT_OK);
					finish();
				} else {
					showError(responseBody.checkResult.errorMsg, "换绑失败");
				}
			} else {
				showError(response.head.msg, "换绑失败");
			}
		}
	}

	/**
	 * Shows the server message when it is not null or empty, and otherwise the given default.
	 */
	private void showError(String errorInfo, final String defVal) {
		if (!TextUtils.isEmpty(errorInfo)) {
			showToast(errorInfo);
		} else {
			showToast(defVal);
		}
	}

}
