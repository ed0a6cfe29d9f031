/*
 * Collects the pay password for a savings-pot withdrawal and sends it through two requests in
 * order. submitPassword first asks for a salt through GetSalt. When that reply succeeds,
 * netFinishOk encrypts the typed password with the salt and sends it through
 * ValidatePayPwdAndReedeem. That reply opens RollOutResultActivity with success or failure data,
 * or shows a dialog for error codes "2" and "3". The result screen's outcome is handed back to
 * this page's caller and the page closes.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.finances.savepot.modle.ValidatePayPwdAndReedeem;
import com.valnolor.wcf.safety.mode.GetSalt;

import java.util.concurrent.ExecutorService;

import unnamed.BackgroundTask;
import unnamed.CloseClickListener;
import unnamed.CryptoHelper;
import unnamed.DialogOkListener;
import unnamed.OkClickListener;
import unnamed.PasswordActionListener;
import unnamed.RollOutFailPage;
import unnamed.RollOutSuccessPage;
import unnamed.TaskExecutor;

/**
 * 存钱罐 转出校验密码页面
 * 
 */
public class SavePotOutCheckPwdActivity extends BaseActivity {
	private CEditText pwdEdit;
	private Button okButton;
	private String productId;
	private String categoryId;

	/**
	 * Re-checks the confirm button after every edit; the other two callbacks are left empty.
	 */
	class InputWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			refreshConfirmButton();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	private ImageView closeButton;

	/**
	 * Lets code outside this class start the private submitPassword.
	 */
	public static void startSubmit(SavePotOutCheckPwdActivity activity) {
		activity.submitPassword();
	}

	/**
	 * Gives code outside this class access to the private password field.
	 */
	public static CEditText getPwdEdit(SavePotOutCheckPwdActivity activity) {
		return activity.pwdEdit;
	}

	/**
	 * Lets code outside this class run the private executeInBackground.
	 */
	public static void startBackgroundTask(SavePotOutCheckPwdActivity activity) {
		activity.executeInBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surrender_check_pwd_activity);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initData() {
		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
	}

	@Override
	public void initView() {
		okButton = (Button) this.findViewById(R.id.okBtnPwd);

		TextView tv = (TextView) findViewById(R.id.payMethodLabel);
		tv.setText(R.string.input_pay_password_note);
		pwdEdit = (CEditText) findViewById(R.id.pwdInput);
		// Sets the keyboard action to IME_ACTION_DONE with the label "完成".
		pwdEdit.setIme(EditorInfo.IME_ACTION_DONE, "完成");
		pwdEdit.addWatcher(new InputWatcher());
		// Focus goes to the inner EditText so the user can start typing at once.
		pwdEdit.getEditText().requestFocus();
		closeButton = (ImageView) findViewById(R.id.close);
	}

	@Override
	public void initEvent() {
		// Each listener gets this activity so it can call back into it.
		pwdEdit.setActionListener(new PasswordActionListener(this));
		findViewById(R.id.close).setOnClickListener(
				new CloseClickListener(this));
		findViewById(R.id.okBtnPwd).setOnClickListener(
				new OkClickListener(this));
	}

	/**
	 * Has three outcomes: empty text shows a toast; 1 to 5 characters return with no feedback; 6
	 * or more show the wait dialog and request a salt, and netFinishOk continues from there.
	 * Length is counted untrimmed here, while refreshConfirmButton trims, so "12345 " keeps the
	 * button disabled yet passes this check.
	 */
	private void submitPassword() {

		if ("".equals(pwdEdit.getText().toString())) {
			SingletonToast
					.getInstance()
					.makeTextWithSpecificGravity(getBaseContext(), "支付密码不能为空",
							Toast.LENGTH_LONG).show();

		} else if (pwdEdit.getText().toString().length() < 6) {
			return;
		} else {
			showWaitDialog("");
			GetSalt.getGetSalt(this, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs a new BackgroundTask each time the page comes to the foreground, including the
		// first time after onCreate.
		executeInBackground();
	}

	private void executeInBackground() {
		// Uses the shared executor held by the TaskExecutor singleton.
		ExecutorService executorService = TaskExecutor.getInstance().executor;
		executorService.execute(new BackgroundTask(this));
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String err_msg) {

		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			GetSalt gt = (GetSalt) res;

			// Only a successful salt reply moves on to validation; after that, the wait dialog
			// stays up until the validation reply arrives.
			if (gt.head.code == NetworkResultInfo.SUCCESS.getValue()) {

				// Only the password encrypted with this request's salt goes into the validation
				// request, never the typed text.
				String encryptedPwd = CryptoHelper.encrypt(
						pwdEdit.getText(), gt.body.salt);

				ValidatePayPwdAndReedeem.validatePayPwdAndRedeem(
						encryptedPwd, this);
			}

		} else if (RequestInfo.VALIDATE_PAY_PWD_AND_REDEEM.getOperationType()
				.equals(operationType)) {

			// Hidden as soon as validation answers, whatever its code.
			hideWaitDialog();
			ValidatePayPwdAndReedeem validatePayPwdAndReedeem = (ValidatePayPwdAndReedeem) res;
			if (validatePayPwdAndReedeem.head.code == NetworkResultInfo.SUCCESS
					.getValue()) {
				// resultCode 1 means success, and the successInfo list is passed on to the result
				// screen.
				if (validatePayPwdAndReedeem.body.resultCode == 1) {// 成功
					Intent intent = new Intent(this, RollOutResultActivity.class);
					intent.putExtra("isSucceed", true);
					intent.putExtra("resultName", RollOutSuccessPage.class.getName());
					intent.putExtra("successInfo", validatePayPwdAndReedeem.body.successInfo);
					startActivityForResult(intent, GlobalConstant.SAVE_POT_ROLL_OUT);
				} else {// 失败
					// errorCode "2" gets a plain dialog with no listener set. "3" gets an untitled
					// dialog wired to DialogOkListener. Any other code goes to the failure result
					// page.
					if ("2".equals(validatePayPwdAndReedeem.body.checkResult.errorCode)) {
						showInfoDialog(validatePayPwdAndReedeem.body.checkResult.errorMsg);
					} else if ("3".equals(validatePayPwdAndReedeem.body.checkResult.errorCode)) {
						showErrorDialog(validatePayPwdAndReedeem.body.checkResult.errorMsg);
					} else {//其它信息
						RollOutFailInfo checkResultInfo = new RollOutFailInfo();
						checkResultInfo.errorTitle = validatePayPwdAndReedeem.body.errorTitle;
						// With a failReason, isReason is 1 and the three texts are split from it;
						// with none, isReason is 0 and fixed default texts are used.
						if(validatePayPwdAndReedeem.body.failReason != null && !"".equals(validatePayPwdAndReedeem.body.failReason)) {
							checkResultInfo.isReason = 1;
							String error = validatePayPwdAndReedeem.body.failReason;
							// A missing ':' or newline leaves the affected parts empty or whole.
							// For example, "A:\nB\nC" gives text1 "A", text2 "B" and text3
							// "C".
							int colonIndex = error.indexOf(":");
							// For "X:\nY", the first and last newline are both at index 2, so
							// text1 is "X", text2 is "" and text3 is "Y".
							int firstNewline = error.indexOf("\n");
							int lastNewline = error.lastIndexOf("\n");
							checkResultInfo.text1 = colonIndex >= 0 ? error.substring(0, colonIndex) : error;
							checkResultInfo.text2 = firstNewline < lastNewline ? error.substring(firstNewline+1, lastNewline) : "";
							checkResultInfo.text3 = lastNewline >= 0 ? error.substring(lastNewline+1, error.length()) : "";
						} else {
							checkResultInfo.isReason = 0;
							checkResultInfo.text1 = "可能原因";
							checkResultInfo.text2 = "网络异常";
							checkResultInfo.text3 = "服务器异常";
						}
						Intent intent = new Intent(this, RollOutResultActivity.class);
						intent.putExtra("isSucceed", false);
						intent.putExtra("resultName", RollOutFailPage.class.getName());
						intent.putExtra("failInfo", checkResultInfo);
						startActivityForResult(intent, GlobalConstant.SAVE_POT_ROLL_OUT);
					}
				}
			}
		}
	}

	/**
	 * Hides the dialogTitle view after show(), leaving only the message and one button.
	 */
	private void showErrorDialog(String msg) {

		CDialog dialog = new CDialog(this);
		dialog.setMsg(msg);
		dialog.setBtnOkTxt(this.getString(R.string.dialog_sure));
		dialog.setClickDialogListener(new DialogOkListener(this));
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

	}

	private void showInfoDialog(String msg) {

		CDialog dialog = new CDialog(this);
		dialog.setMsg(msg);
		dialog.setBtnOkTxt("确定");
		dialog.show();
	}

	private void refreshConfirmButton() {
		// Six or more characters after trimming enable the button with white text; fewer disable
		// it with the disabled text colour.
		if (pwdEdit.getText().toString().trim().length() > 5) {
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(
					R.color.btn_disable_text_color));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 1007 result clears the typed password.
		if (requestCode == 1007) {
			pwdEdit.setText("");
		} else if (GlobalConstant.SAVE_POT_ROLL_OUT == requestCode) {
			// The roll-out result's code and data pass straight to whoever started this page, then
			// the page closes.
			setResult(resultCode, data);
			this.finish();
		}
	}

}
