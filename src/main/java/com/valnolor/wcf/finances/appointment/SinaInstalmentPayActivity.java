/*
 * Collects the pay password for a reservation whose amount, category, template and single limit
 * arrive as intent extras. The confirm button stays disabled until six or more characters are
 * typed. Pressing it first fetches a salt; when the salt reply arrives, netFinishOk encrypts the
 * password with it and sends the reservation request. That reply either keeps the page open with a
 * password message or opens a result page. When the result page closes, its result is passed back
 * to whoever started this page.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.appointment.model.ApplyReserveRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ResultContainerActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;

import java.util.ArrayList;

import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;

/**
 * 分期预约支付页面: asks the pay password for the instalment reservation that
 * SinaInstalmentActivity has filled in, then applies for the reservation and shows its result.
 */
public class SinaInstalmentPayActivity extends BaseActivity {
	private String money;
	private String categoryId;
	private String templateId;
	/** the single investment amount, only for one-to-many templates with a limit range */
	private String singleLimit;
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
	public void initData() {
		// getStringExtra gives null for a missing extra, and each value is passed on to the
		// request unchanged.
		money = getIntent().getStringExtra("money");
		categoryId = getIntent().getStringExtra("category");
		templateId = getIntent().getStringExtra("templateId");
		singleLimit = getIntent().getStringExtra("singleLimit");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.payMethodLabel)).setText("预约金额 " + money + "元");
		btnOK = (TextView) findViewById(R.id.btnOK);
		btnOK.setText("确认预约");
		// The button starts disabled; afterTextChanged enables it once the password is long
		// enough.
		btnOK.setEnabled(false);
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
	}

	@Override
	public void initEvent() {
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading indicator stays up until netFinishOk hides it, either for a failed
				// salt or for the reservation reply.
				showLoading("");
				// The salt comes first; netFinishOk then applies with the password encrypted by it.
				GetSalt.getSalt(SinaInstalmentPayActivity.this, null);
			}
		});
		pwdInput.addTextWatcher(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole field on each change, so the button follows the current length
				// in both directions.
				btnOK.setEnabled(pwdInput.getText().length() >= 6);
			}
		});
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String ret, boolean isCanError) {
		// Both the salt and the reservation requests report here, told apart by operationType.
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				ApplyReserveRes.applyReserve(this, money, categoryId, templateId,
						PasswordEncryptor.encrypt(pwdInput.getText(), ((GetSalt) baseRes.body).salt), singleLimit);
			} else {
				// A failed salt only hides the loading indicator; the typed password stays for
				// another try.
				hideLoading();
			}
		} else if (RequestInfo.APPLY_RESERVE.getOperationType().equals(operationType)) {
			hideLoading();
			ApplyReserveRes result = (ApplyReserveRes) baseRes.body;
			// errorCode "2" means the password is locked and "3" that it is wrong; the page stays.
			if (result.checkResult != null) {
				String errorCode = PayGlobalInfo.checkString(result.checkResult.errorCode);
				if ("2".equals(errorCode) || "3".equals(errorCode)) {
					// showPasswordNote clears the typed password before showing the server's
					// message.
					showPasswordNote(result.checkResult.errorMsg);
					return;
				}
			}
			// When neither result is present, the loading indicator is the only thing hidden and
			// the page stays as it is.
			if (result.operateResult != null) {
				Intent intent = new Intent(this, ResultContainerActivity.class);
				ArrayList<String> body = new ArrayList<String>();
				body.add(result.operateResult.errorMsg);
				intent.putExtra("succName", MakeAppointmentResultSucc.class.getName());
				intent.putExtra("failureName", MakeAppointmentResultFailure.class.getName());
				// The outcome code and message travel as extras, along with the class names of
				// both result views.
				intent.putExtra("code", result.operateResult.errorCode);
				intent.putStringArrayListExtra("body", body);
				// Request code 1020 is the one onActivityResult matches to close this page.
				startActivityForResult(intent, 1020);
			}
		}
	}

	private void showPasswordNote(String msg) {
		pwdInput.setText("");
		MessageDialog dialog = new MessageDialog(this);
		dialog.setBottomMessage(msg);
		dialog.setOkText(getString(R.string.sure));
		dialog.show();
		// The title is hidden after show(), once the dialog's layout exists.
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the result page closes this page too and hands the result on.
		if (requestCode == 1020) {
			// The result page's resultCode and data reach this page's caller unchanged.
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
