/*
 * Collects an ID card number during password reset. onSubmit strips spaces, validates the number
 * and sends the identity check. A reply tagged CHECK_IDENTITY_CARD opens ResetPasswordContainer.
 * OK results from request 1 or 1027 are passed back and finish this screen, and result code 2
 * finishes it without setting a result.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

import unnamed.IdentityCheckHandler;
import unnamed.Validators;
import unnamed.IdInputEditListener;
import unnamed.ResetIdTitleClickListener;
import unnamed.ResetIdBackClickListener;

public class ResetpasswordRealNameIdentificationActivity extends BaseActivity {
	private Button submitButton;
	private CEditText idInput;
	/**
	 * The request code used to start ResetPasswordContainer.
	 */
	private int requestCode = 1;
	/**
	 * A result code of 2 closes this screen without passing anything back.
	 */
	private int resultBackCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_binding_mobile_check_id_activity);
		submitButton = (Button) findViewById(R.id.submit);
		idInput = (CEditText) findViewById(R.id.idInput);
		idInput.setEditTextTypeface();
		addKeyboard(this, idInput, "X",null);
		idInput.setHit(getString(R.string.fill_real_name_identity_number));
		// At most 18 characters fit in the field, and the limit counts every character, spaces
		// included.
		idInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(18) });
		idInput.setOnEditListener(new IdInputEditListener(
				this));
		CTitle title=(CTitle) findViewById(R.id.title);
		title.setCenterValue("填写身份证号");
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		title.setOnClickListener(new ResetIdTitleClickListener(this));
		title.setLeftBtnClick(new ResetIdBackClickListener(
		        this));
	}

	public static CEditText getIdInput(ResetpasswordRealNameIdentificationActivity app) {
		return app.idInput;
	}

	public static Button getSubmitButton(ResetpasswordRealNameIdentificationActivity app) {
		return app.submitButton;
	}

	@Override
  public void netFinishOk(String tag, BaseRes ret, String param) {
		// The wait dialog is hidden only for this tag; replies with other tags are ignored.
		if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(tag)) {
			hideWaitDialog();
			Intent intent = new Intent(this, ResetPasswordContainer.class);
			startActivityForResult(intent, requestCode);
		}

	}

	public void onSubmit(View view) {
		// Spaces are stripped before validation, and the stripped value is what gets sent.
		String id_ = idInput.getText().replaceAll(" ", "");
		if (Validators.isIdCard(id_)) {
			showWaitDialog("");
			// The handler class name is passed as the param string of the request.
			MemberSafeInfo.setCheckIdentityCard(this, id_, IdentityCheckHandler.class.getName());
		} else {
			SingletonToast
					.getInstance()
					.makeText(this, "实名有误, 请重新填写",
							Toast.LENGTH_LONG).show();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are neither OK nor 2 leave this screen open.
		if(resultCode == RESULT_OK){
			if(requestCode==1027||requestCode==this.requestCode){
				
				setResult(RESULT_OK, data);
				finish();
			}
		}else if(resultCode==resultBackCode){
			finish();
		}
		
	}
}
