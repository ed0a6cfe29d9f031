/*
 * Identity card number step. A CEditText with a custom keyboard and a watcher enables the confirm
 * button from 15 characters. onNext sends the number to ValidateIdentityCard with a loading
 * indicator. netFinishOk handles only that request's response and calls the onIdentifyValid hook
 * when the body's yesNo is "1"; other answers show a toast or the server message.
 */
package com.valnolor.wcf.login.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.ValidateIdentityCard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

public class VerifyIdBaseActivity extends LoginBaseActivity {

	private CEditText idInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_verify_identity_activity);
		setupTitle();
		initViews();
	}

	protected void setupTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterText("填写身份证号");
		title.setLeftTextClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initViews() {
		idInput = (CEditText) findViewById(R.id.idInput);
		// The keyboard gets "X" as its extra key text, and its instance is not kept, so no
		// left-key listener is attached here.
		this.addKeyboard(this, idInput, "X", null);

		idInput.addTextWatcher(new IdInputWatcher());
	}

	public void onNext(View v) {
		// Rejects fewer than 15 characters, matching the length that enables the confirm button.
		if (idInput.getText().length() < 15) {
			showToast(getString(R.string.wrong_identify));
		} else {
			showLoading("");
			ValidateIdentityCard.validateIdentityCard(this, idInput.getText(), "");
		}
	}

	class IdInputWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			updateButtonState();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	private void updateButtonState() {
		Button confirm = (Button) findViewById(R.id.btn_confirm);
		int len = idInput.getText().length();
		// Enabled from 15 characters, for example 15 and 18 enable it and 14 does not.
		if (len >= 15) {
			confirm.setEnabled(true);
			confirm.setTextColor(0xFFFFFFFF);
		} else {
			confirm.setEnabled(false);
			confirm.setTextColor(0xFFFFE5B0);
		}
	}

	/**
	 *  身份证验证通过
	 */
	protected void onIdentifyValid() {
	}


	@Override
	public void netFinishOk(String requestName, BaseRes result, String operationType, boolean isProtol) {

		// Only the response whose requestName equals the identity card operation type is handled;
		// other requests pass through this method with no effect.
		if (RequestInfo.VALIDATE_IDENTIFY_CARD.getOperationType().equals(requestName)) {
			hideLoading();
			// A success code with any yesNo other than "1" means the number was rejected and shows
			// the wrong-identity toast. A non-success code shows head.msg in a note dialog.
			if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				ValidateIdentityCard validate = (ValidateIdentityCard) result.body;
				if ("1".equals(validate.yesNo)) {
					onIdentifyValid();
				} else {
					showToast(getString(R.string.wrong_identify));
				}
			} else {
				showNoteDialog(result.head.msg);
			}
		} 
	}

}
