/*
 * Asks users who have a real name on file to enter their ID number. The submit button is enabled
 * when the field holds 15 to 18 characters once spaces are removed. Submit checks the number with
 * Validators.isIdCard and sends it through MemberSafeInfo.setCheckIdentityCard. A success head
 * code returns RESULT_OK, which ChangeBindingMobileActivity uses to open the new-number step. A
 * failure hides the loading indicator and shows the server message or a fixed fallback. Tapping
 * the title bar or pressing back brings MyAccountActivity forward with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.account.model.MemberSafeInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.Validators;

public class ChangeBindingMobileCheckRealNameActivity extends BaseActivity {

	private CEditText idNumberInput;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_real_name);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView() {
		super.initView();
		submitButton = (Button) findViewById(R.id.submit);
		idNumberInput = (CEditText) findViewById(R.id.idInput);
		setupTitle();
	}

	@Override
	public void initEvent() {
		super.initEvent();

		addKeyboard(this, idNumberInput, "X", null);

		idNumberInput.setHit(getString(R.string.fill_real_name_identity_number));
		// The cap of 18 characters matches the upper bound of the enable check below.
		idNumberInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(18) });
		idNumberInput.setOnEditListener(new CEditText.OnEditListener() {
			@Override
			public void onEdit(boolean hasFocus) {

				// ID numbers are 15 or 18 characters long
				if (idNumberInput.getText().replace(" ", "").length() >= 15
						&& idNumberInput.getText().replace(" ", "").length() <= 18) {
					// Spaces are removed before counting, so 16 or 17 characters also enable the
					// button; isIdCard makes the final check at submit.
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

	}

	private void setupTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterText("填写身份证号");
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeBindingMobileCheckRealNameActivity.this,
						MyAccountActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
				// MyAccountActivity in the task instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		title.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String failedMsg, boolean isCacheData) {
		if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(operationType)) {
			// A null response or head counts as failure, and so does a non-success code.
			if (response != null && response.head != null
					&& NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
				setResult(RESULT_OK);
				finish();
			} else {
				hideLoading();
				if (response != null && response.head != null && !TextUtils.isEmpty(response.head.msg)) {
					showToast(response.head.msg);
				} else {
					showToast("实名有误, 请重新填写");
				}
			}
		}
	}

	public void onSubmit(View v) {
		// Removes spaces in the same way as the enable check, so the validated number matches what
		// was counted.
		String number = idNumberInput.getText().replaceAll(" ", "");
		if (!Validators.isIdCard(number)) {
			showToast("实名有误, 请重新填写");
		} else {
			showLoading("");
			MemberSafeInfo.setCheckIdentityCard(this, number, "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After MyAccountActivity is started, super.onKeyDown still runs, so the default back
		// handling also applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MyAccountActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
