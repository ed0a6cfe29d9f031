/*
 * Collects the pay password for a gold sale and submits the sale in two network rounds. The sale
 * price, grams and fee arrive as intent extras. A GET_SALT request is sent first, and its reply in
 * netFinishOk combines the typed text with the returned salt and sends AU_REDEEM. The AU_REDEEM
 * reply opens a result page or the price-change screen, or shows a dialog. Screens are started
 * under JSB_ROLL_OUT, so their result code is handed to this activity's caller and this activity
 * then finishes. The three static methods at the end expose private steps of a given instance to
 * code outside the class.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.jsb.mode.AuRedeem;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.BackgroundTask;
import unnamed.CloseClickListener;
import unnamed.CryptoHelper;
import unnamed.DialogClickListener;
import unnamed.FailResultPage;
import unnamed.OkClickListener;
import unnamed.PwdActionListener;
import unnamed.SuccessResultPage;
import unnamed.TaskExecutor;

public class SellGoldCheckPwdActivity extends BaseActivity {

	private Button okButton;
	private CEditText pwdInput;
	/**
	 * Sale parameters read from the launching intent in initData and forwarded unchanged to
	 * AuRedeem.auRedeem; each is null if its extra is absent.
	 */
	private String goldPrice;
	private String applygrams;
	private String factorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surrender_check_pwd_activity);
		// initView must run before initEvent, because initEvent dereferences pwdInput, which
		// initView assigns.
		initData();
		initView();
		initEvent();
	}

	private void executeBackgroundTask() {
		// Submits a BackgroundTask built with this activity to the executor field of
		// TaskExecutor.getInstance(); inside this class it is reached only through
		// runBackgroundTask.
		TaskExecutor.getInstance().executor.execute(new BackgroundTask(this));
	}

	/**
	 * Re-evaluates the OK button after every edit; the other two TextWatcher callbacks are left
	 * empty.
	 */
	class PasswordWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(final Editable editable) {
			updateButtonState();
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {
		}
	}

	@Override
	public void initData() {
		goldPrice = getIntent().getStringExtra("goldPrice");
		applygrams = getIntent().getStringExtra("applygrams");
		factorage = getIntent().getStringExtra("factorage");
	}

	@Override
	public void initView() {
		okButton = (Button) findViewById(R.id.okBtnPwd);
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
		pwdInput.setIme(EditorInfo.IME_ACTION_DONE, "完成");
		pwdInput.addWatcher(new PasswordWatcher());
	}

	@Override
	public void initEvent() {
		pwdInput.setActionListener(new PwdActionListener(this));
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.okBtnPwd).setOnClickListener(new OkClickListener(this));
	}

	@SuppressWarnings("unused")
	@Override
	public void netFinishOk(final String operationType, final BaseRes res, final String value) {
		// Both requests this activity sends pass it as the callback, so replies are told apart by
		// operationType.
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			final GetSalt getSalt = (GetSalt) res;
			if (getSalt.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The typed text and the server salt go into CryptoHelper.encryptPassword, and its
				// result, not the typed text, is what AuRedeem sends as payPwd.
				final String mm = CryptoHelper.encryptPassword(pwdInput.getText(), getSalt.body.salt);
				AuRedeem.auRedeem(mm, goldPrice, applygrams, factorage, this);
			}
		} else if (RequestInfo.AU_REDEEM.getOperationType().equals(operationType)) {
			// Closes the wait dialog opened in checkPasswordAndRequestSalt, which stays up across
			// both the salt and the redeem round trip.
			hideWaitDialog();
			final AuRedeem auRedeem = (AuRedeem) res;
			// orderStatus is tested before checkResult: 1 opens the success page with successInfo,
			// and 3 hands the new and old price, grams, amount and fee to the confirmation screen.
			// Only when neither holds are errorCode 2 (message dialog) and 3 (error dialog)
			// checked; any other reply opens the failure page with failInfo.
			if (auRedeem.body.orderStatus == 1) {
				final Intent intent = new Intent(this, RollOutResultActivity.class);
				intent.putExtra("resultName", SuccessResultPage.class.getName());
				intent.putExtra("successInfo", auRedeem.body.successInfo);
				intent.putExtra("isSucceed", true);
				// Every screen launched from this reply uses JSB_ROLL_OUT, so onActivityResult
				// forwards its result code and closes this activity.
				startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
			} else if (auRedeem.body.orderStatus == 3) {
				final Intent intent = new Intent(this, SellGoldPriceChangeConfirmActivity.class);
				intent.putExtra("newPrice", auRedeem.body.newPrice);
				intent.putExtra("oldPrice", auRedeem.body.oldPrice);
				intent.putExtra("applygrams", auRedeem.body.applygrams);
				intent.putExtra("amount", auRedeem.body.amount);
				intent.putExtra("factorage", auRedeem.body.factorage);
				startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
			} else if ("2".equals(auRedeem.body.checkResult.errorCode)) {// 失败
				showMessageDialog(auRedeem.body.checkResult.errorMsg);
			} else if ("3".equals(auRedeem.body.checkResult.errorCode)) {// 错误（密码错误、售卖克数请求参数不合法、交易金价请求参数不合法等）
				showErrorDialog(auRedeem.body.checkResult.errorMsg);
			} else {
				final Intent intent = new Intent(this, RollOutResultActivity.class);
				intent.putExtra("resultName", FailResultPage.class.getName());
				intent.putExtra("failInfo", auRedeem.body.failInfo);
				startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
			}
		}
	}

	@SuppressWarnings("unused")
	private void showErrorDialog(String msg) {
		// Unlike showMessageDialog, the button text comes from a string resource, and a
		// DialogClickListener bound to this activity is registered for the button.
		final CDialog cDialog = new CDialog(this);
		cDialog.setMsg(msg);
		cDialog.setBtnOkTxt(getString(R.string.dialog_sure));
		cDialog.setClickDialogListener(new DialogClickListener(this));
		cDialog.show();
	}

	private void showMessageDialog(final String message) {
		final CDialog cDialog = new CDialog(this);
		cDialog.setMsg(message);
		cDialog.setBtnOkTxt("确定");
		cDialog.show();
	}

	private void updateButtonState() {
		// Enables the button only when the trimmed text has at least 6 characters. For example,
		// "12345 " trims to 5 and stays disabled, while "123456" enables it. The text colour
		// follows the enabled state.
		if (pwdInput.getText().toString().trim().length() > 5) {
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
		}
	}

	/**
	 * 检查支付密码，非空且不少于6位时请求加密盐
	 */
	private void checkPasswordAndRequestSalt() {
		// Empty text shows a long toast, 1 to 5 characters do nothing, and 6 or more show the wait
		// dialog and request the salt. This length check uses the untrimmed text.
		if ("".equals(pwdInput.getText().toString())) {
			SingletonToast.getInstance()
					.makeTextWithSpecificGravity(getBaseContext(), "支付密码不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (pwdInput.getText().toString().length() >= 6) {
			showWaitDialog("");
			GetSalt.getGetSalt(this, null);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return under request code 1037 clears the password field so a new password must be
		// typed.
		if (requestCode == 1037) {
			pwdInput.setText("");
		} else if (requestCode == GlobalConstant.JSB_ROLL_OUT) {
			// Passes the launched screen's result code on to this activity's own caller, then
			// finishes.
			setResult(resultCode);
			finish();
		}
	}

	/**
	 * Static entry points that run the private password check, return the input field, or start
	 * the background task on the given instance.
	 */
	public static void submitPassword(final SellGoldCheckPwdActivity self) {
		self.checkPasswordAndRequestSalt();
	}

	public static CEditText getPwdInputView(final SellGoldCheckPwdActivity self) {
		return self.pwdInput;
	}

	public static void runBackgroundTask(final SellGoldCheckPwdActivity self) {
		self.executeBackgroundTask();
	}
}
