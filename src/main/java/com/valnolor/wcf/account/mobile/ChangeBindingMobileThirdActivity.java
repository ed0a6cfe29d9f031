/*
 * ID-number step of the flow. The user types up to 18 characters on a custom keyboard that offers
 * an "X" key. The input is stripped of spaces, checked by Validators.isIdCard and sent as
 * CHECK_IDENTITY_CARD. The reply opens the new-number screen, and an OK result from there is
 * passed back before this screen finishes. The back key returns to MyAccountActivity with
 * CLEAR_TOP.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.account.model.MemberSafeInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.ThirdEditListener;
import unnamed.ThirdTitleClickListener;
import unnamed.ThirdBackListener;
import unnamed.Validators;

/**
 * 换绑手机的第三个页面
 */
public class ChangeBindingMobileThirdActivity extends BaseActivity {

	private CEditText idInput;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_binding_mobile_check_id_activity);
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
		idInput = (CEditText) findViewById(R.id.idInput);
		initTitleBar();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// "X" is the text for the keyboard's extra key, since an 18-character ID number can end in
		// X. The returned keyboard is not kept.
		addKeyboard(this, idInput, "X", null);
		idInput.setHit(getString(R.string.fill_real_name_identity_number));
		// setFilters replaces any earlier filters with a single 18-character limit.
		InputFilter[] filters = { new InputFilter.LengthFilter(18) };
		idInput.getEditText().setFilters(filters);
		idInput.setOnEditListener(new ThirdEditListener(this));
	}

	private void initTitleBar() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterValue("填写身份证号");
		// The left button is hidden, although a listener is still attached to it below.
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		title.setOnClickListener(new ThirdTitleClickListener(this));
		title.setLeftBtnClick(new ThirdBackListener(this));
	}

	@Override
	public void netFinishOk(String operation, BaseRes bean, String msg) {
		// Moves on for every CHECK_IDENTITY_CARD reply without reading its body or head code.
		if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(operation)) {
			Intent intent = new Intent(this, ChangeBindingMobileFourthActivity.class);
			startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
		}
	}

	public void onSubmit(View targetView) {
		String str = idInput.getText();
		final String tempStr = " ";
		// The pattern is a single space, so for example "12 34" becomes "1234" before validation.
		str = str.replaceAll(tempStr, "");
		if (!Validators.isIdCard(str)) {
			showToast("实名有误, 请重新填写");
		} else {
			showLoading("");
			// The request takes the stripped number and an empty string as its third argument.
			MemberSafeInfo.setCheckIdentityCard(this, str, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == GlobalConstant.BIND_MOBILE) {
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// CLEAR_TOP returns to an existing MyAccountActivity, and the key event is still
			// passed on to the default handling.
			Intent intent2 = new Intent(this, MyAccountActivity.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static CEditText getIdInput(
			ChangeBindingMobileThirdActivity changeBindingMobileThirdActivity) {
		return changeBindingMobileThirdActivity.idInput;
	}
	
	public static Button getSubmitButton(
			ChangeBindingMobileThirdActivity changeBindingMobileThirdActivity) {
		return changeBindingMobileThirdActivity.submitButton;
	}
	
}
