/*
 * Collects the payment password needed to unbind a wallet bank card and runs two requests in a
 * chain. submitPayPwd shows a wait dialog and asks GetSalt for a salt. netFinishOk receives the
 * salt, encodes the typed password with it through CryptoHelper, and sends RemoveBankCard with the
 * bankcardId from the launching intent. The remove reply hides the wait dialog and branches on its
 * checkResult error code. A text watcher keeps the next button in step with the input length, and
 * the keyboard is reopened after returning from another activity.
 */
package com.valnolor.wcf.bankcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.RemoveBankCard;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.CryptoHelper;

public class CardUnbingInputPayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private Button nextButton;
	private CEditText pwdInput;
	private CTitle titleView;
	private String payPwd;
	/**
	 * Salt from the latest GET_SALT reply; it is used only for the encoding that immediately
	 * follows it.
	 */
	private String salt;
	private CDialog dialog;
	private String errorMsg;
	/**
	 * Both are copied from the last remove reply's checkResult, and errorCode picks the outcome
	 * branch in netFinishOk.
	 */
	private String errorCode;
	/** 钱包内银行卡的标识 */
	private String bankcardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_unbing_input_pay_pwd_activity);
		initViews();
	}

	/**
	 * The launching intent must carry extras, because the getExtras() result is dereferenced
	 * directly; bankcardId is null if that key is absent.
	 */
	private void initViews() {
		Bundle b = getIntent().getExtras();
		bankcardId = b.getString("bankcardId");
		titleView = (CTitle) findViewById(R.id.title);

		titleView.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pwdInput = (CEditText) findViewById(R.id.card_input_pwd);
		pwdInput.requestFocus();
		nextButton = (Button) findViewById(R.id.btn_input_pwd_next);
		// The button starts disabled; PwdTextWatcher enables it once the trimmed text is longer
		// than five characters.
		nextButton.setEnabled(false);
		pwdInput.addWatcher(new PwdTextWatcher());
		pwdInput.setEditTextSingleLine(true);
		pwdInput.setIme(6, "完成");
		// The keyboard's action key takes the same path as the next button.
		pwdInput.setActionListener(new CEditText.IMEEventListener() {

			@Override
			public void onIMESend() {
				submitPayPwd();
			}
		});
		nextButton.setOnClickListener(this);
		pwdInput.getEditText().setInputType(129);
	}

	/**
	 * Empty input shows a toast, and input shorter than six characters does nothing, so only six
	 * or more characters start the salt request. The wait dialog shown here stays up until the
	 * remove reply arrives.
	 */
	private void submitPayPwd() {
		payPwd = pwdInput.getText().toString();
		if ("".equals(payPwd)) {
			SingletonToast
					.getInstance()
					.makeTextWithSpecificGravity(getBaseContext(), "支付密码不能为空",
							Toast.LENGTH_LONG).show();
		} else {
			if (payPwd.length() >= 6) {
				showWaitDialog("");
				GetSalt.getGetSalt(this,
						CardUnbingInputPayPwdActivity.class.getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_input_pwd_next:
			submitPayPwd();
			break;

		default:
			break;
		}
	}

	private void updateNextButton() {
		// Counts the trimmed text, so "12345 " (five digits and a space) keeps the button
		// disabled, while submitPayPwd checks the untrimmed length.
		if (pwdInput.getText().toString().trim().length() > 5) {
			nextButton.setEnabled(true);
			nextButton.setTextAppearance(this, R.style.font_white_16);
		} else {
			nextButton.setEnabled(false);
			nextButton.setTextColor(getResources().getColor(
					R.color.btn_disable_text_color));
		}
	}

	class PwdTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			updateNextButton();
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

	/**
	 * Dispatches on the request tag: the salt reply leads straight into the remove request, and
	 * only the remove reply ends the wait dialog.
	 */
	@Override
	public void netFinishOk(String tag, BaseRes obj, String message) {
		if (RequestInfo.GET_SALT.getOperationType().equals(tag)) {
			GetSalt saltRes = (GetSalt) obj;
			if (saltRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				salt = saltRes.body.salt;
				// Encodes the field's current text, not the payPwd snapshot, with the fresh salt
				// and sends it together with bankcardId.
				RemoveBankCard.removeBankCard(bankcardId, CryptoHelper.encodePassword(
						pwdInput.getText(), salt), this);
			} else {
				showNoteDialog(null, saltRes.head.msg);
			}
		}

		else if (RequestInfo.REMOVE_BANK_CARD.getOperationType().equals(tag)) {
			hideWaitDialog();

			RemoveBankCard removeBankCard = (RemoveBankCard) obj;
			if (removeBankCard.head.code == NetworkResultInfo.SUCCESS
					.getValue()) {

				RemoveBankCard.CheckResult checkResult = removeBankCard.body.checkResult;
				errorCode = checkResult.errorCode;
				errorMsg = checkResult.errorMsg;
				// Code "1" means the card was unbound: CardListActivity is brought forward with
				// CLEAR_TOP, which clears the activities above an existing instance in the task,
				// and then a success toast is shown. Codes other than "1" to "3" give no feedback.
				if(errorCode.equals("1")){
					Intent intent = new Intent(this, CardListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					SingletonToast
							.getInstance()
							.makeTextWithSpecificGravity(getBaseContext(), "解绑成功",
									Toast.LENGTH_LONG).show();
				}else if(errorCode.equals("2")){
					// Code "2" shows the server message with a single confirm button that
					// dismisses the dialog; the password stays in the field.
					dialog = new CDialog(this,R.style.dialog);
					dialog.setContentView(R.layout.custom_dialog);
					dialog.setTitle("提示");
					dialog.setMsg(errorMsg);
					dialog.setBtnOkTxt("确定");
					dialog.setClickDialogListener(new CDialog.CDialogClickAdapter() {
						@Override
						public void btnOk(View view) {
							CDialog.CDialogClickAdapter.super.btnOk(view);
							dialog.dismiss();
						}
					});
					dialog.show();
				}else if(errorCode.equals("3")){
					// Code "3" clears the typed password, which also disables the next button
					// through the watcher, and shows the message with two buttons whose handlers
					// both dismiss the dialog.
					pwdInput.setText("");
					dialog = new CDialog(this, R.style.dialog);
					dialog.setContentView(R.layout.custom_dialog);
					dialog.setTitle("提示");
					dialog.setMsg(errorMsg);
					dialog.setBtnCancelTxt("重置密码");
					dialog.setBtnOkTxt("确定");
					dialog.setClickDialogListener(new CDialog.CDialogClickAdapter() {
						@Override
						public void btnCancel(View view) {
							CDialog.CDialogClickAdapter.super.btnCancel(view);
							dialog.dismiss();
						}

						@Override
						public void btnOk(View view) {
							CDialog.CDialogClickAdapter.super.btnOk(view);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result, whatever its request or result code, puts focus back on the
		// password field and toggles the keyboard.
		refocusInput();
	}
	public void refocusInput() {
		pwdInput.getEditText().requestFocus();
		// Focus is requested at once, but the keyboard toggle is posted 200 ms later on the input
		// view; toggleSoftInput flips the current keyboard state rather than forcing it open.
		pwdInput.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) CardUnbingInputPayPwdActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, 0);
			}
		}, 200);
	}
}
