/*
 * Runs the purchase screen for one product, whose ids come from the Intent extras. onCreate wires
 * the inputs and requests buy instructions, and netFinishOk then branches on the operation type.
 * The instruction reply stores instructionBody and fills the labels, the agreement row and the
 * payment channels. onOkClick checks the limit and the balance, then creates the order: directly,
 * or through a salt request when the password field is visible. The order reply leads to an error
 * dialog, the hosted H5 pay page or PayResultActivity, and onActivityResult handles what they
 * return. instructionBody, payChannel and savingPotBalance are shared by these steps, and
 * instructionBody is null until the first reply arrives.
 */
package com.valnolor.wcf.navigation.comm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.checkstand.PayResultActivity;
import com.valnolor.wcf.checkstand.TrusteeshipH5Pay;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.finances.savepot.modle.CreateOrder;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.navigation.NavigationActivity;
import com.valnolor.wcf.navigation.model.GetCommonBuyInstruction;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.AgreementCheckedListener;
import unnamed.CryptoHelper;
import unnamed.LeftBtnClickListener;
import unnamed.ResetPasswordDialogListener;

/**
 * 通用的理财产品购买页面
 */
public class BuyActivity extends BaseActivity {
	private CEditText amountInput;
	private CEditText pwdInput;
	private CheckBox agreementCheckBox;
	/**
	 * Holds the GET_COMMON_BUY_INSTRUCTION reply body, which supplies the limit, its description,
	 * the agreement URL and the channel flags; refreshOkButton checks it for null because the
	 * watchers can fire before the reply.
	 */
	private GetCommonBuyInstruction.Body instructionBody;
	private String productId, categoryId, extension;
	/**
	 * Set by onSavePayChannel and onValnoLorChannel and sent with every createOrder; only the
	 * SAVINGPOT value triggers the balance check in onOkClick.
	 */
	private String payChannel = "SAVINGPOT";
	private ImageView savePayFlag, valnoLorFlag;
	private CustomKeyboard keyboard;
	/**
	 * Parsed from the reply's savingPotBalance string with PayGlobalInfo.sToD, and set only when
	 * the saving-pot channel is shown.
	 */
	private double savingPotBalance;

	/**
	 * The order matters: pwdInput must be found before initAmountInput attaches its watcher,
	 * amountInput must exist before initLimitNotePadding measures its label, and initData must
	 * fill productId, categoryId and extension before the request is sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_activity);
		savePayFlag = (ImageView) findViewById(R.id.savePaySelectFlg);
		valnoLorFlag = (ImageView) findViewById(R.id.valnoLorSelectFlg);
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
		initAgreementCheckBox();
		initSavePotHeader();
		initData();
		initAmountInput();
		initLimitNotePadding();
		showWaitDialog("");
		initTitleBar();
		GetCommonBuyInstruction.getCommonBuyInstruction(this, productId, categoryId, extension);
	}

	private void initTitleBar() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftBtnClick(new LeftBtnClickListener(this));
	}

	@Override
	public void initData() {
		productId = getIntent().getExtras().getString("productId");
		categoryId = getIntent().getExtras().getString("categoryId");
		extension = getIntent().getExtras().getString("extension");
	}

	/**
	 * 加载存钱罐头部
	 */
	protected void initSavePotHeader() {
		ViewStub savePotHeaderStub = (ViewStub) findViewById(R.id.fund_header);
		savePotHeaderStub.setLayoutResource(R.layout.savepot_header);
		// Making the stub visible inflates savepot_header in its place, so
		// savepot_header_container can be found only after this line.
		savePotHeaderStub.setVisibility(View.VISIBLE);
		findViewById(R.id.savepot_header_container).setEnabled(false);
	}

	public void onGotoDes(View v) {

	}

	public void onViewProtocol(View v) {
		// Opens the agreement page only when the instruction reply gave a URL; otherwise the tap
		// does nothing.
		String url = instructionBody.agreementUrl;
		if (url != null) {
			Intent viewServiceIntent = new Intent(this, WebViewH5Activity.class);
			viewServiceIntent.putExtra("isHitTitleRightBtn", true);
			viewServiceIntent.putExtra("title", getString(R.string.save_pot));
			viewServiceIntent.putExtra("URL", url);
			startActivity(viewServiceIntent);
			GAMethod.gaEvent(this, "App_CheckAgreement_Openaccount");
		}
	}

	private void initLimitNotePadding() {
		TextView limitNote = (TextView) findViewById(R.id.limitNote);
		// Indents the limit note by the width of the amount label, so the note lines up with the
		// typed amount.
		int padding = amountInput.getLableW(getString(R.string.amount_input_lable));
		limitNote.setPadding(padding, 0, 0, 0);
	}

	private void initAgreementCheckBox() {
		agreementCheckBox = (CheckBox) findViewById(R.id.agreementProtocol);
		agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckedListener(this));
	}

	private void initAmountInput() {
		amountInput = (CEditText) findViewById(R.id.amountInput);
		amountInput.setEditTextTypeface();
		amountInput.getEditText().requestFocus();
		keyboard = addKeyboard(this, amountInput, ".", null);
		AmountWatcher amountWatcher = new AmountWatcher();
		amountInput.addWatcher(amountWatcher);
		pwdInput.addWatcher(new ButtonStateWatcher());
	}

	/**
	 * 点击ok后
	 */
	public void onOkClick(View v) {
		// The same string is used for the limit check, the balance check and the direct
		// createOrder call.
		String amount = amountInput.getText();
		if (!checkAmountLimit(amount)) {
			// checkAmountLimit returns true when the amount is over the limit, so this branch runs
			// only for amounts within it. The balance check applies only to SAVINGPOT;
			// savingPotBalance stays 0 when that channel is hidden, but VALNOLOR is then forced.
			if ("SAVINGPOT".equals(payChannel) && savingPotBalance < PayGlobalInfo.sToD(amount)) {
				SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), getString(R.string.save_pot_balance_less), Toast.LENGTH_LONG).show();
			} else {
				showWaitDialog("");
				if (pwdInput.getVisibility() == View.VISIBLE) {
					// With the password field shown, the order is not created here; the GET_SALT
					// reply in netFinishOk creates it with the encrypted password.
					GetSalt.getSalt(this, null);
				} else {
					// Without a password, the order goes out at once with an empty third argument
					// and null password and trailing fields.
					CreateOrder.createOrder(productId, categoryId, "", amount, extension, payChannel, null, null, null, this);
				}
			}
		}
	}

	/**
	 * 检查额度限制
	 */
	protected boolean checkAmountLimit(String amount) {
		// A null limit means no cap. Example: with limit "50000", the amount "50000.01" gives a
		// difference above 0, so a toast shows and true is returned, while "50000" itself passes.
		if (instructionBody.amountLimit != null && Double.parseDouble(amount) - Double.parseDouble(instructionBody.amountLimit) > 0) {
			SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), "申购限额为"+instructionBody.amountLimit+"元", Toast.LENGTH_LONG).show();
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 改变ok按钮状态
	 */
	public void refreshOkButton() {
		TextView limitNote = (TextView) findViewById(R.id.limitNote);
		// Each flag starts true and is tightened only when its view is visible, so a hidden
		// checkbox or password field never blocks the button.
		boolean isCheck = true;
		boolean isPwOk = true;
		boolean isAmountOk = true;
		if (agreementCheckBox.getVisibility() == View.VISIBLE) {
			isCheck = agreementCheckBox.isChecked();
		}
		if (pwdInput.getVisibility() == View.VISIBLE) {
			if(pwdInput.getText().length()>0){
				isPwOk = true;
			}else{
				isPwOk = false;
			}
		}
		if(amountInput.getText().toString().length()>0){
			// The text has passed the AmountWatcher filters, so "0", "0.00" or "12." parse; zero
			// amounts keep the button disabled.
			double amount = Double.parseDouble(amountInput.getText().toString());
			isAmountOk = amount>0;
		}else{
			isAmountOk = false;
		}
		if (isCheck && isAmountOk && isPwOk) {
			findViewById(R.id.okBtn).setEnabled(true);
		} else {
			findViewById(R.id.okBtn).setEnabled(false);
			// While the button is disabled, the note is reset to the limit description from the
			// reply.
			if (instructionBody != null) {
				limitNote.setText(instructionBody.amountLimitDesc);
			}
		}
	}

	/**
	 * Colours the text before the first "《" dark grey and the rest blue; for "阅读并已同意《用户服务协议》" the
	 * index is 6, so characters 0 to 5 are grey and the bracketed title is blue.
	 */
	protected SpannableString colorizeProtocolText(String source) {
		SpannableString result = new SpannableString(source);
		int index = source.indexOf("《");
		ForegroundColorSpan agreementBlack = new ForegroundColorSpan(0xFF333333);
		ForegroundColorSpan agreementBlue = new ForegroundColorSpan(0xFF00A0E8);
		result.setSpan(agreementBlack, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		result.setSpan(agreementBlue, index, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}

	/**
	 * Choosing the saving pot shows the password field, which switches onOkClick to the
	 * salt-then-order path and makes a password required for the OK button.
	 */
	public void onSavePayChannel(View v) {
		payChannel = "SAVINGPOT";
		savePayFlag.setImageResource(R.drawable.select_s);
		valnoLorFlag.setImageResource(R.drawable.select_n);
		pwdInput.setVisibility(View.VISIBLE);
		refreshOkButton();
	}

	public void onValnoLorChannel(View v) {
		payChannel = "VALNOLOR";
		savePayFlag.setImageResource(R.drawable.select_n);
		valnoLorFlag.setImageResource(R.drawable.select_s);
		pwdInput.setVisibility(View.GONE);
		refreshOkButton();
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String requestRawData) {
		if (RequestInfo.GET_COMMON_BUY_INSTRUCTION.getOperationType().equals(operationType)) {
			hideWaitDialog();
			instructionBody = ((GetCommonBuyInstruction) response).body;
			TextView limitNote = (TextView) findViewById(R.id.limitNote);
			limitNote.setText(instructionBody.amountLimitDesc);
			TextView name = (TextView) findViewById(R.id.name);
			name.setText(instructionBody.productName);

			if (instructionBody.extensionInfo != null  && !"".equals(instructionBody.extensionInfo)) {
				TextView note = (TextView) findViewById(R.id.note);
				note.setText(instructionBody.extensionInfo);
			}
			// 协议文字
			TextView viewProtocol = (TextView) findViewById(R.id.viewProtocol);
			// isFirstTime 0 shows the plain view-protocol text and leaves the checkbox as it is;
			// any other value shows an unchecked checkbox, so OK stays disabled until the user
			// agrees.
			if (instructionBody.isFirstTime == 0) {
				viewProtocol.setText(getString(R.string.look_over_protocol));
			} else {
				agreementCheckBox.setChecked(false);
				agreementCheckBox.setVisibility(View.VISIBLE);
				viewProtocol.setText(colorizeProtocolText("阅读并已同意《用户服务协议》"));
			}
			// Only the first two entries are shown, as rate and income; further entries are
			// ignored.
			if (instructionBody.productInfo != null) {
				if (instructionBody.productInfo.size() > 0) {
					TextView rateLable = (TextView) findViewById(R.id.rateLable);
					rateLable.setText(instructionBody.productInfo.get(0).title);
					TextView rate = (TextView) findViewById(R.id.rate);
					rate.setTypeface(TypefaceSingle.getInstance().arialTypeface());
					rate.setText(instructionBody.productInfo.get(0).value);
				}
				if (instructionBody.productInfo.size() > 1) {
					TextView incomeLable = (TextView) findViewById(R.id.incomeLable);
					incomeLable.setText(instructionBody.productInfo.get(1).title);
					TextView income = (TextView) findViewById(R.id.income);
					income.setTypeface(TypefaceSingle.getInstance().arialTypeface());
					income.setText(instructionBody.productInfo.get(1).value);
				}
			}

			// Without the saving-pot channel, payment switches to VALNOLOR, which also hides the
			// password field.
			if (instructionBody.isShowSavingPotPay == 0) {
				findViewById(R.id.savePayChannel).setVisibility(View.GONE);
				onValnoLorChannel(null);
			} else {
				TextView balance = (TextView) findViewById(R.id.balance);
				balance.setText("余额：" + instructionBody.savingPotBalance + "元");
				savingPotBalance = PayGlobalInfo.sToD(instructionBody.savingPotBalance);
			}
		} else if (RequestInfo.CREATE_ORDER.getOperationType().equals(operationType)) {
			hideWaitDialog();
			CreateOrder createOrder = (CreateOrder) response;
			CreateOrder.Body resBody = createOrder.body;
			// Error code "3" offers a password reset and "2" shows a plain message; both stop here
			// without navigating, and other codes fall through to the redirect check.
			if (resBody.checkResult != null) {
				if ("3".equals(resBody.checkResult.errorCode)) {
					showResetPasswordDialog(resBody.checkResult.errorMsg);
					return;
				} else if ("2".equals(resBody.checkResult.errorCode)) {
					showOkDialog(resBody.checkResult.errorMsg);
					return;
				}
			}
			// A non-empty redirectForm sends the user to the hosted H5 pay page, and otherwise to
			// the result page by order number; both use COMM_BUY, so onActivityResult handles
			// either return.
			if (resBody.redirectForm != null && !"".equals(resBody.redirectForm)) {
				startTrusteeshipPay(resBody);
			} else {
				Intent intent = new Intent(this, PayResultActivity.class);
				intent.putExtra("orderNo", resBody.orderNo);
				startActivityForResult(intent, GlobalConstant.COMM_BUY);
			}

		} else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			GetSalt saltRes = (GetSalt) response.body;
			// 加密密码
			String saltPassword = CryptoHelper.encrypt(pwdInput.getText(), saltRes.salt);
			// The amount is read again from the field rather than taken from the value checked in
			// onOkClick.
			CreateOrder.createOrder(productId, categoryId, "", amountInput.getText(), extension, payChannel, saltPassword, null, null, this);
		}
	}

	/**
	 * 显示提示信息
	 */
	private void showOkDialog(String dialogMessage) {
		hideWaitDialog();
		// Clears the password so the user must type it again before retrying.
		pwdInput.setText("");
		final CDialog customDialog = new CDialog(this, R.style.dialog);
		customDialog.setContentView(R.layout.custom_dialog);
		customDialog.setMsg(dialogMessage);
		customDialog.setBtnOkTxt(getString(R.string.sure));
		customDialog.show();
	}

	/**
	 * 提示用户重设支付密码
	 */
	private void showResetPasswordDialog(String dialogMessage) {
		hideWaitDialog();
		pwdInput.setText("");
		final CDialog customDialog = new CDialog(this, R.style.dialog);
		customDialog.setContentView(R.layout.custom_dialog);
		customDialog.setMsg(dialogMessage);
		customDialog.setBtnCancelTxt(getString(R.string.reset_password));
		customDialog.setBtnOkTxt(getString(R.string.sure));
		// The listener handles the reset choice; a reset that returns with request code 1028 and
		// RESULT_OK makes onActivityResult run onOkClick again.
		customDialog.setClickDialogListener(new ResetPasswordDialogListener(this));
		customDialog.show();
	}

	/**
	 * 进入托管流程
	 */
	private void startTrusteeshipPay(CreateOrder.Body resBody) {
		Intent trusteeshipPayIntent = new Intent(this,TrusteeshipH5Pay.class);
		trusteeshipPayIntent.putExtra("url", resBody.redirectForm);
		trusteeshipPayIntent.putExtra("orderNo", resBody.orderNo);
		startActivityForResult(trusteeshipPayIntent,GlobalConstant.COMM_BUY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付流程返回
		if (requestCode == GlobalConstant.COMM_BUY) {
			// For result code 100003 the user goes back to NavigationActivity;
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of it.
			if (resultCode == 100003) {
				Intent mainPage = new Intent(this, NavigationActivity.class);
				mainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainPage);
			}
			// 金额输入页点击重设密码
		} else if (requestCode == 1028) {
			if (resultCode == Activity.RESULT_OK) {
				// resetPwd操作成功，触发点OK按钮
				onOkClick(null);
			}
		}

	}

	/**
	 * Returns the count of digits before the dot in the limit, or 8 for null; "50000.00" and
	 * "50000" both give 5.
	 */
	protected int integerLength(String amountLimit) {
		if (amountLimit == null && amountLimit == null) {
			return 8;
		}
		return (amountLimit.indexOf(".") == -1) ? amountLimit.length() : amountLimit.indexOf(".");
	}

	/**
	 * Re-evaluates the OK button on every password change.
	 */
	class ButtonStateWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshOkButton();
		}

	}

	/**
	 * Takes a snapshot of the text before each edit and restores it when the result breaks any
	 * format rule, so the field only ever holds an accepted amount.
	 */
	class AmountWatcher implements TextWatcher {

		private StringBuilder buffer;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			buffer = new StringBuilder(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 格式检查，只能输入小数点和两位数字
			String inputText = s.toString();
			if (isDotAtEnd(inputText) || hasTooManyDecimals(inputText) || exceedsIntegerLimit(inputText) 
					|| isLoneDot(inputText) || hasLeadingZeros(inputText)) {
				// Reverts the edit to the snapshot taken in beforeTextChanged.
				amountInput.setText(buffer.toString());
			}
			// An empty amount brings the custom keyboard back.
			if (amountInput.getText().length()==0) {
				keyboard.setVisibility(View.VISIBLE);
			}
			refreshOkButton();
		}

		private boolean isDotAtEnd(String amount) {
			// This is true for any second dot, wherever it is typed. "1.2." and "12..5" are
			// rejected, while "12." and "" pass.
			return amount.indexOf(".") != amount.lastIndexOf(".");
		}

		private boolean hasTooManyDecimals(String amount) {
			// Allows at most two digits after the dot: "1.234" has the dot at 1, below 5 - 3 = 2,
			// so it is rejected, while "1.23" gives 1 < 1, which is false, so it is kept.
			return amount.indexOf(".") != -1 && amount.indexOf(".") < amount.length() - 3;
		}

		private boolean exceedsIntegerLimit(String amount) {
			// Example with limit "50000": the maximum is 6, so "12345" and "12345.6" pass, while
			// "123456" (length 6 > 5) and "123456.1" (dot at 6) are rejected.
			int maxIntegerLength = integerLength(instructionBody.amountLimit) + 1;
			return amount.indexOf(".") >= maxIntegerLength
					|| (amount.indexOf(".") == -1 && amount.length() > maxIntegerLength - 1);
		}
		
		private boolean isLoneDot(String amount){
			// A lone "." is rejected, though a trailing dot after digits is allowed.
			return ".".equals(amount);
		}
		
		private boolean hasLeadingZeros(String amount){
			// Only the first two characters are checked, so "00" and "001" are rejected while "0",
			// "05" and "0.5" pass.
			int zeroCount = 0;
			if (amount.length()>1) {
				if (amount.charAt(0)=='0') {
					zeroCount++;
				}
				if (amount.charAt(1)=='0') {
					zeroCount++;
				}
			}
			return zeroCount>1;
		}

	}

}
