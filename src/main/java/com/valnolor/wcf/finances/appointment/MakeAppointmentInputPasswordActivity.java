/*
 * Asks for the payment password to close a reservation, using the ids passed in the intent extras.
 * Confirming with the button or the keyboard's Done key first requests a salt (GET_SALT). On
 * success, netFinishOk encrypts the typed password with that salt and sends the cancel request.
 * The cancel reply either shows a lock or error dialog and clears the input, or returns
 * operateResult's code and message to the caller as RESULT_OK and finishes.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.appointment.model.CancelReserveRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;

import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;

/**
 * 预约关闭页面
 */
public class MakeAppointmentInputPasswordActivity extends BaseActivity {
	private String templateId;
	private String categoryId;
	private String reserveId;
	private TextView btnOK;
	private CEditText pwdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password_pay_activity);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initView() {

		((TextView) findViewById(R.id.payMethodLabel)).setText("关闭预约购买");
		btnOK = (TextView) findViewById(R.id.btnOK);
		btnOK.setText("确定关闭预约");
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
	}

	@Override
	public void initData() {
		// Requires an extras bundle on the intent; a missing key gives null.
		templateId = getIntent().getExtras().getString("templateId");
		categoryId = getIntent().getExtras().getString("categoryId");
		reserveId = getIntent().getExtras().getString("reserveId");
	}

	/**
	 * Enables confirm when the input is hidden or holds at least 6 characters. It is called only
	 * from PwdWatch, so the button's state before any typing comes from the layout.
	 */
	private void btnEnable() {
		if (pwdInput.getVisibility() == View.GONE) {
			btnOK.setEnabled(true);
		} else {
			if (pwdInput.getText().length() >= 6) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
		}
	}

	@Override
	public void initEvent() {
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {// 返回
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {// 确定关闭预约

					@Override
					public void onClick(View v) {
						showLoading("");
						// Only the salt is requested here; the cancel call is sent from
						// netFinishOk once the salt arrives. The click itself does not check the
						// length and relies on btnEnable.
						GetSalt.getSalt(MakeAppointmentInputPasswordActivity.this, null);
					}
				});
		pwdInput.addTextWatcher(new PwdWatch());

		// 设置密码长度和完成按钮文字
		pwdInput.setLengthAndHint(6, getString(R.string.complete));
		// 键盘完成事件
		pwdInput.setActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done with fewer than 6 characters is consumed without any request.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (pwdInput.getText().length() >= 6) {
						showLoading("");
						GetSalt.getSalt(MakeAppointmentInputPasswordActivity.this, null);
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	class PwdWatch implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			btnEnable();
		}

	};

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String ret, boolean isCanError) {
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The loading indicator stays up across both calls and is hidden on the cancel
				// reply, or here if the salt call fails.
				CancelReserveRes.applyReserve(this, reserveId, categoryId, templateId, PasswordEncryptor.encrypt(pwdInput
						.getText().toString(), ((GetSalt) baseRes.body).salt));
			}else{
				hideLoading();
			}
		} else if (RequestInfo.CANCEL_RESERVE.getOperationType().equals(operationType)) {
			hideLoading();
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// errorCode "2" shows the lock dialog and "3" the error dialog. Both return
				// without setting a result, so the user can retry; any other code falls through to
				// operateResult.
				if (((CancelReserveRes) baseRes.body).checkResult != null) {
					if (PayGlobalInfo.checkString(((CancelReserveRes) baseRes.body).checkResult.errorCode)
							.equals("2")) {
						pwdLock(((CancelReserveRes) baseRes.body).checkResult.errorMsg);
						return;
					} else if (PayGlobalInfo.checkString(((CancelReserveRes) baseRes.body).checkResult.errorCode).equals(
							"3")) {
						pwdError(((CancelReserveRes) baseRes.body).checkResult.errorMsg);
						return;
					}
				}
				// If operateResult is null, the page stays open with no result set.
				if (((CancelReserveRes) baseRes.body).operateResult != null) {
					Intent intent = new Intent();
					intent.putExtra("code", ((CancelReserveRes) baseRes.body).operateResult.errorCode); // 返回结果码给上个页面
					intent.putExtra("errorMsg", ((CancelReserveRes) baseRes.body).operateResult.errorMsg);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}

	}

	/**
	 * 密码错误
	 * 
	 * @param msg1
	 *            提示信息
	 */
	private void pwdError(String msg1) {
		hideLoading();
		// Clearing the input fires PwdWatch, which disables confirm until 6 characters are typed
		// again.
		pwdInput.setText("");
		MessageDialog errorDialog = new MessageDialog(MakeAppointmentInputPasswordActivity.this, R.style.dialog);
		errorDialog.setBottomMessage(msg1);
		errorDialog.setOkText(getString(R.string.sure));
		errorDialog.setButtonListener(new MessageDialog.ButtonListener() {

			@Override
			public void OkClick() {
			}

			@Override
			public void CancelClick() {
			}
		});
		errorDialog.show();
		errorDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/**
	 * 密码锁定
	 * 
	 * @param msg1
	 *            提示信息
	 */
	private void pwdLock(String msg1) {
		hideLoading();
		pwdInput.setText("");
		// Unlike pwdError, this uses the default style and sets no button listener.
		MessageDialog lockDialog = new MessageDialog(MakeAppointmentInputPasswordActivity.this);
		lockDialog.setBottomMessage(msg1);
		lockDialog.setOkText(getString(R.string.sure));
		lockDialog.show();
		lockDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

}
