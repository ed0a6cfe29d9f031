/*
 * Collects a pay password, fetches a salt from the server, and then sends the password with that
 * salt in a combined validate-and-redeem request. Every network reply arrives in netFinishOk,
 * which branches on the operation type. A successful salt reply starts the redeem call. The redeem
 * reply either opens the result screen or shows an error dialog. The result screen is started
 * under FUND_REDEMPTION, and its outcome is handed unchanged to this activity's caller before it
 * closes. Listener classes reach the private input and submit logic through the static helpers.
 */
package com.valnolor.wcf.finances.fund.redemption;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.valnolor.wcf.finances.fund.redemption.mode.ValidatePayPwdAndRedeemFundRes;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.TaskExecutor;
import unnamed.RollOutFailPage;
import unnamed.PayPwdActionListener;
import unnamed.CloseClickListener;
import unnamed.OkClickListener;
import unnamed.SaltTask;
import unnamed.DialogClickListener;
import unnamed.RollOutSuccessPage;

public class FundRedeemPayPwdActivity extends BaseActivity {

	/**
	 * Enabled only while the trimmed input has at least six characters; PayPwdWatcher calls
	 * updateButtonState after every edit to keep this in sync.
	 */
	private Button okButton;
	private CEditText payPwdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.surrender_check_pwd_activity);

		// 初始化View
		initView();

		// 初始化事件
		initEvent();
	}

	@Override
	public void initView() {
		/************************* 初始化输入框控件 ***************************/
		// 初始化输入框label
		TextView textPayMethodLabel = (TextView) findViewById(R.id.payMethodLabel);
		textPayMethodLabel.setText(R.string.input_pay_password_note);
		// 获取支付密码
		okButton = (Button) findViewById(R.id.okBtnPwd);
		payPwdInput = (CEditText) findViewById(R.id.pwdInput);
		payPwdInput.getEditText().requestFocus();
		payPwdInput.setIme(6, "完成");
		payPwdInput.addWatcher(new PayPwdWatcher());
		okButton.setText(getResources().getString(R.string.sure));
		// Starts disabled because the input is empty when the screen opens.
		okButton.setEnabled(false);
	}

	@Override
	public void initEvent() {
		payPwdInput.setActionListener(new PayPwdActionListener(this));
		// 关闭按钮
		findViewById(R.id.close).setOnClickListener(
				new CloseClickListener(this));

		// 确定按钮
		findViewById(R.id.okBtnPwd).setOnClickListener(new OkClickListener(this));
	}

	/**
	 * Static bridge so listener objects such as OkClickListener and PayPwdActionListener can
	 * trigger the private submit logic.
	 */
	public static void submitFromStatic(FundRedeemPayPwdActivity activity) {
		activity.submitPayPwd();
	}

	public static CEditText getPayPwdInput(FundRedeemPayPwdActivity activity) {
		return activity.payPwdInput;
	}

	/**
	 * 检测输入的密码
	 */
	private void submitPayPwd() {
		// 如果输入的密码为空
		if ("".equals(payPwdInput.getText().toString())) {
			// An empty field gets a toast and stops here, so no salt request is made.
			SingletonToast.getInstance()
					.makeTextWithSpecificGravity(getBaseContext(), "支付密码不能为空",
							Toast.LENGTH_LONG).show();
			return;
		} else if (payPwdInput.getText().toString().length() >= 6) {
			// Reached only when the untrimmed input has six or more characters; one to five
			// characters match neither branch, so nothing is sent. The wait dialog stays up until
			// netFinishOk hides it after the redeem reply or after a failed salt reply.
			showWaitDialog("");
			// 获取盐值
			GetSalt.getGetSalt(FundRedeemPayPwdActivity.this, null);
		}
	}

	/**
	 * 更新button状态
	 */
	private void updateButtonState() {
		// Example: "  12345 " trims to five characters, so the button stays disabled; "123456"
		// enables it.
		if (payPwdInput.getText().toString().trim().length() >= 6) {
			okButton.setEnabled(true);
			okButton.setTextColor(getResources().getColor(R.color.white));
			okButton.setTextAppearance(getApplicationContext(),
					R.style.font_white_16);
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(getResources().getColor(
					R.color.btn_disable_text_color));
			okButton.setTextColor(getResources().getColor(
					R.color.btn_disable_text_color));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any wait dialog left from before the activity was paused, and starts a salt task
		// again on every resume.
		hideWaitDialog();
		startSaltTask();
	}

	private void startSaltTask() {
		TaskExecutor.getInstance().executor.execute(new SaltTask(
				FundRedeemPayPwdActivity.this));
	}

	@Override
	public void netFinishOk(String requestInfo, BaseRes response, String jsonRaw) {
		// 检测结果
		if (RequestInfo.GET_SALT.getOperationType().equals(requestInfo)) {

			// 请求成功
			if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
				// 获取盐值成功
				ValidatePayPwdAndRedeemFundRes
						.validatePayPwdAndRedeemFund(
								this,
								((GetSalt) response).body.salt,
								payPwdInput.getText().toString());
			} else {
				// The salt request failed, so the dialog is closed and no redeem request follows.
				hideWaitDialog();
			}
		} else if (RequestInfo.VALIDATE_PAYPWD_AND_REDEEMFUND.getOperationType()
				.equals(requestInfo)) {
			// Hidden before the reply code is checked, so the dialog also closes when the redeem
			// call fails.
			hideWaitDialog();
			if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
				ValidatePayPwdAndRedeemFundRes res = (ValidatePayPwdAndRedeemFundRes) response;

				// errorCode "1" leads to the result screen. "2" and "3" both show the server's
				// errorMsg. Any other code, or a reply with a non-success head code, produces no
				// visible response.
				if (res.body.checkResult.errorCode.equals("1")) {
					// 判断成功失败
					if (res.body.orderStatus != null) {
						// orderStatus "1" opens the success page and "0" the failure page; any
						// other value opens nothing.
						navigateToResult(res.body.orderStatus, res.body);
					}
				} else if (res.body.checkResult.errorCode.equals("3")) {
					showMessageDialog(res.body.checkResult.errorMsg);
				} else if (res.body.checkResult.errorCode.equals("2")) {
					showMessageDialog(res.body.checkResult.errorMsg);
				}

			}
		}

	}

	// 跳转到成功页或失败页
	private void navigateToResult(String status,
			ValidatePayPwdAndRedeemFundRes.Body responseBody) {
		// Extra key that tells RollOutResultActivity which page class to display.
		final String ANDROID_RESULT = "resultName";

		if (status.equals("1")) {
			Intent goResuleActivity = new Intent(
					FundRedeemPayPwdActivity.this, RollOutResultActivity.class);
			goResuleActivity.putExtra("isSucceed", true);
			goResuleActivity.putExtra(ANDROID_RESULT,
					RollOutSuccessPage.class.getName());
			goResuleActivity.putExtra("successInfo", responseBody.successInfo);
			startActivityForResult(goResuleActivity, GlobalConstant.FUND_REDEMPTION);
		} else if (status.equals("0")) {
			RollOutFailInfo failInfo = new RollOutFailInfo();

			// With no failInfo from the server, the page gets isReason 0 and three fixed texts
			// listing possible causes.
			if (responseBody.failInfo == null
					|| "".equals(responseBody.failInfo)) {
				failInfo.isReason = 0;
				failInfo.text1 = "可能原因";
				failInfo.text2 = "网络异常";
				failInfo.text3 = "服务器异常";
			} else {
				// Server-provided failure texts are copied over, and isReason is set to 1.
				failInfo.errorTitle = responseBody.failInfo.errorTitle;
				failInfo.isReason = 1;
				failInfo.text1 = responseBody.failInfo.text1;
				failInfo.text2 = responseBody.failInfo.text2;
				failInfo.text3 = responseBody.failInfo.text3;
			}

			Intent goResuleActivity = new Intent(
					FundRedeemPayPwdActivity.this, RollOutResultActivity.class);

			goResuleActivity.putExtra(ANDROID_RESULT,
					RollOutFailPage.class.getName());
			goResuleActivity.putExtra("isSucceed", false);
			goResuleActivity.putExtra("failInfo", failInfo);
			startActivityForResult(goResuleActivity, GlobalConstant.FUND_REDEMPTION);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result page's outcome up unchanged and closes, so the caller (for example
		// MonetaryFundRedemptionsActivity, which started this screen with request 10007) receives
		// it.
		if (requestCode == GlobalConstant.FUND_REDEMPTION) {
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * 交易错误信息
	 */
	private void showMessageDialog(String errMsg) {
		CDialog cDialog = new CDialog(this);
		cDialog.setBtnOkTxt("确定");
		cDialog.setMsg(errMsg);
		cDialog.show();
		// The dialog shows only a message and a single OK button; the title view is hidden after
		// show(), and DialogClickListener handles the click.
		cDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
		cDialog.setClickDialogListener(new DialogClickListener(this));
	}

	/**
	 * Only afterTextChanged does any work; it refreshes the OK button after each edit.
	 */
	class PayPwdWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// 更新确定按钮状态
			updateButtonState();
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
}
