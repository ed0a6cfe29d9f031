/*
 * A screen for reserving a purchase against a reservation template. It reads the template and
 * category ids from the intent, requests the template details, and fills in product items, expiry,
 * balances, amount limits and agreement links from the reply. On submit, checkSubmit validates the
 * form against the balance and limits that the reply stored in fields, then requests a salt. The
 * salt reply sends the reservation with the password encrypted by that salt. The reservation reply
 * either shows a password dialog or opens the result container, and a cancelled result closes this
 * screen too.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.appointment.model.ApplyReserveRes;
import com.valnolor.wcf.finances.appointment.model.GetReserveTmpDetailInfoRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ResultContainerActivity;
import com.valnolor.wcf.finances.trade.model.GetPaymentMode;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;

/**
 * 预购买页面
 */
public class MakeAppointmentBuyActivity extends BaseActivity
{
	/** 类别id */
	private String fCategoryId;

	/** 模板id */
	private String templateId;

	/** 模板名称 */
	private String mTemplateName;

	/** 预约协议 */
	private CheckBox agreementProtocol;

	/** 服务协议名称 */
	private String serviceAgreeName;

	/** 服务协议Url */
	private String serviceAgreeUrl;

	/** 产品合同 */
	private CheckBox agreement_product_contract;

	/** 产品合同 名称 */
	private String productAgreeName;

	/** 产品合同 Url */
	private String productAgreeUrl;

	/** 买入金额 */
	private CEditText money;

	/** 支付密码 */
	private CEditText payPwd;

	/** 买入金额键盘 */
	private CustomKeyboard fKeyboard;

	/** 存钱罐余额 */
	private String savingPotBalance;

	/** 最大预约金额 */
	private double maxAmount;

	/** 最小预约金额 */
	private double minAmount;

	/** 断网 */
	private NoNetView noNetView;

	/** 是否为1V多 */
	private boolean mIsOneToMany;

	/** 单笔最小投资限额 */
	private double minInvestAmount;

	/** 单笔最大投资限额 */
	private double maxInvestAmount;

	/** 单笔限额输入框 */
	private CEditText mSingleLimitCeT;

	/** 是否有单笔限额 */
	private boolean mIsSingleLimitRange;

	/** 根布局 */
	private ScrollView mRootScrollView;

	/** 单笔限额输入时延长的布局底部处理 */
	private ImageView mBottomIv;

	/** 单笔限额输入键盘 */
	private CustomKeyboard mKeyboardSingleMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.make_appointment_buy_activity);
		super.onCreate(savedInstanceState);
		// The order matters: initView uses mTemplateName from initData for the title, and
		// initEvent registers listeners on the two keyboards that initView creates through
		// initAmountInput.
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData()
	{
		// getExtras() must be non-null here, so callers have to put at least one extra;
		// templateName may be absent, which leaves the title text null.
		templateId = getIntent().getExtras().getString("templateId");
		fCategoryId = getIntent().getExtras().getString("categoryId");
		mTemplateName = getIntent().getStringExtra("templateName");
	}

	@Override
	public void initView()
	{
		money = (CEditText) findViewById(R.id.money);

		payPwd = (CEditText) findViewById(R.id.payPwd);

		mSingleLimitCeT = (CEditText) findViewById(R.id.ct_single_investment_limit_money);

		((CTitle) findViewById(R.id.title)).setCenterText(mTemplateName);

		agreementProtocol = (CheckBox) findViewById(R.id.agreementProtocol);
		agreement_product_contract = (CheckBox) findViewById(R.id.agreement_product_contract);

		mRootScrollView = (ScrollView) findViewById(R.id.mRootScrollView);
		mBottomIv = (ImageView) findViewById(R.id.iv_bottom);
		// Creates fKeyboard and mKeyboardSingleMoney, which initEvent dereferences, so this must
		// stay inside initView.
		initAmountInput();
	}

	@Override
    public void request() {
        // The loading indicator is hidden again in netFinishOk or netErr when the
        // GET_RESERVE_TMP_DETAIL_INFO reply arrives.
        showLoading("");
        GetReserveTmpDetailInfoRes.getReserveTmpDetailInfo(this, templateId, fCategoryId);
    }

	/**
	 * 显示服务协议以及产品合同界面
	 * 
	 * @param url
	 *            　连接地址
	 */
	public void startWebViewH5Activity(String url, String title)
	{
		// The url and name fields stay null until the detail reply sets them, so an early tap
		// opens the page with this default title and a null URL.
		if (title == null)
		{
			title = "预约合同";
		}
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", title);
		intent.putExtra("URL", url);
		startActivity(intent);
	}
	
    /**
     * 提交数据检测
     */
	public void checkSubmit(){
		// Both agreement boxes are checked before any amount check, so no field message appears
		// until both are ticked.
		if (agreementProtocol.isChecked() && agreement_product_contract.isChecked()) {
			if (TextUtils.isEmpty(money.getText())) {
				showToast("请输入购买金额");
			} else if (savingPotBalance == null || Float.parseFloat(savingPotBalance) < Float.parseFloat(money.getText().toString())) {
				showToast("存钱罐余额不足");
			} else if (maxAmount < Float.parseFloat(money.getText().toString()) || minAmount > Float.parseFloat(money.getText().toString())) {
				showToast("预约金额限制为");
			} else if (mIsOneToMany && mIsSingleLimitRange) {
				if (mSingleLimitCeT.getText().toString().equals("")) {
					showToast("请输入单笔投资金额");
				}else if(minInvestAmount > Float.parseFloat(mSingleLimitCeT.getText().toString()) || maxInvestAmount < Float.parseFloat(mSingleLimitCeT.getText().toString())){
					showToast("最高单笔投资限额为");
				}else if (TextUtils.isEmpty(payPwd.getText())) {
					showToast("请输入支付密码");
				} else {
					showLoading("");
					// Second step: the GET_SALT reply in netFinishOk carries on with the
					// reservation, and the loading shown here stays up until the APPLY_RESERVE
					// reply hides it.
					GetSalt.getSalt(this, null);
				}
			}else {
				if (TextUtils.isEmpty(payPwd.getText())) {
					showToast("请输入支付密码");
				} else {
					showLoading("");
					GetSalt.getSalt(this, null);
				}
			}
		} else {
			showToast("请确认并勾选同意相关协议");
		}
	}

	@Override
	public void initEvent()
	{
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogUtils.logInfo("tag123", "提交预约");
				checkSubmit();
			}
		});

		payPwd.setActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The Done action is always consumed, but it submits only once the password has at
				// least 6 characters.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (payPwd.getText().length() >= 6) {
						checkSubmit();
					}
					handled = true;
				}
				return handled;
			}
		});

		/** 显示服务协议 */
		findViewById(R.id.serviceAgreeName).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startWebViewH5Activity(serviceAgreeUrl, serviceAgreeName);
			}
		});
		/** 显示产品合同 */
		findViewById(R.id.productAgreeName).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startWebViewH5Activity(productAgreeUrl, productAgreeName);
			}
		});
		
		// When the amount keyboard appears, the scroll is posted so it runs after layout; the
		// system soft input for payPwd is hidden first so it does not stack with the custom
		// keyboard.
		fKeyboard.setMoveViewShowEditText(new CustomKeyboard.MoveViewListener() {
            @Override
            public void moveShowEditText(View view) {
                mRootScrollView.post(new Runnable() {
                    @Override
                    public void run() {
						PayGlobalInfo.hideSoftInputFromWindow(MakeAppointmentBuyActivity.this,payPwd);
                        mRootScrollView.smoothScrollTo(0, fKeyboard.getMeasuredHeight() + money.getMeasuredHeight());
                    }
                });
            }
        });
		
		mKeyboardSingleMoney.setMoveViewShowEditText(new CustomKeyboard.MoveViewListener() {
            @Override
            public void moveShowEditText(View view) {
                // The bottom image is shown before scrolling to add height below the field, so the
                // scroll view has room to lift the single-limit field above the keyboard; the hide
                // listener below removes it again.
                mBottomIv.setVisibility(View.VISIBLE);
                mRootScrollView.post(new Runnable() {
                    @Override
                    public void run() {
						LogUtils.logInfo("tag123","KeyboardAppear");
						PayGlobalInfo.hideSoftInputFromWindow(MakeAppointmentBuyActivity.this,payPwd);
                        mRootScrollView.smoothScrollTo(0, mSingleLimitCeT.getMeasuredHeight() + mRootScrollView.getMeasuredHeight());
                    }
                });
            }
        });
		
		mKeyboardSingleMoney.setKeyBoardHideListener(new CustomKeyboard.KeyBoardHideListener() {
            @Override
            public void keyBoardHide() {
				LogUtils.logInfo("tag123","KeyboardHide");
                mBottomIv.setVisibility(View.GONE);
            }
        });
		
	}

	/** 断网 */
	@Override
	public void netErr(String operationtype, int resultStatus, String resultMsg, String rself, boolean isTimeOut)
	{
		// Only the detail request gets the no-network view; all other operations and statuses go
		// to the base handling.
		if (RequestInfo.GET_RESERVE_TMP_DETAIL_INFO.getOperationType().equals(operationtype))
		{
			hideLoading();
			if (resultStatus == 1)
			{
				// The view is created and attached once, with a refresh that repeats request();
				// later failures only make it visible again.
				if (noNetView == null)
				{
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							request();
						}
					});
					noNetView.showIn(this);
				}
				else
				{
					noNetView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				super.netErr(operationtype, resultStatus, resultMsg, rself, isTimeOut);
			}
		}
		else
		{
			super.netErr(operationtype, resultStatus, resultMsg, rself, isTimeOut);
		}
	}

	/** 正常接口连接 */
	@SuppressWarnings("deprecation")
	@Override
	public void netFinishOk(String operation, BaseRes res, String msg, boolean isHaveMore)
	{
		// Replies are dispatched by operation type; each branch handles one step of the load or
		// submit chain.
		if (RequestInfo.GET_PAYMENT_MODE.getOperationType().equals(operation))
		{
			hideLoading();
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue())
			{
				// Overwrites the balance used by checkSubmit, the same field the detail reply
				// fills.
				savingPotBalance = ((GetPaymentMode) res.body).savingPotBalance;
			}

		}
		else if (RequestInfo.GET_SALT.getOperationType().equals(operation))
		{
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue())
			{
				// The single-limit amount is sent only when both flags are set, otherwise null;
				// the password is encrypted with the salt just received.
				if (mIsOneToMany && mIsSingleLimitRange) {
					ApplyReserveRes.applyReserve(this, money.getEditText().getText().toString(), fCategoryId, templateId,
							PasswordEncryptor.encrypt(payPwd.getText(), ((GetSalt) res.body).salt),mSingleLimitCeT.getText().toString());
				}else {
					ApplyReserveRes.applyReserve(this, money.getEditText().getText().toString(), fCategoryId, templateId,
							PasswordEncryptor.encrypt(payPwd.getText(), ((GetSalt) res.body).salt),null);
				}
			}
		}
		else if (RequestInfo.APPLY_RESERVE.getOperationType().equals(operation))
		{
			hideLoading();
			// errorCode "2" shows the lock dialog and "3" the password-error dialog; both return
			// early, so no result page opens.
			if (((ApplyReserveRes) res.body).checkResult != null)
			{
				if (PayGlobalInfo.checkString(((ApplyReserveRes) res.body).checkResult.errorCode).equals("2"))
				{
					pwdLock(((ApplyReserveRes) res.body).checkResult.errorMsg);
					return;
				}
				else if (PayGlobalInfo.checkString(((ApplyReserveRes) res.body).checkResult.errorCode).equals("3"))
				{
					pwdError(((ApplyReserveRes) res.body).checkResult.errorMsg);
					return;
				}
			}
			// The result container gets the success and failure screen class names, the result
			// code and the message. Its return is handled in onActivityResult under request code
			// 1020.
			if (((ApplyReserveRes) res.body).operateResult != null)
			{
				Intent intent = new Intent(this, ResultContainerActivity.class);
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(((ApplyReserveRes) res.body).operateResult.errorMsg);
				intent.putExtra("succName", MakeAppointmentResultSucc.class.getName());
				intent.putExtra("failureName", MakeAppointmentResultFailure.class.getName());
				intent.putExtra("code", ((ApplyReserveRes) res.body).operateResult.errorCode);
				intent.putStringArrayListExtra("body", arrayList);
				startActivityForResult(intent, 1020);
			}
		}
		else if (RequestInfo.GET_RESERVE_TMP_DETAIL_INFO.getOperationType().equals(operation))
		{
			hideLoading();
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue())
			{

				// Every item is visited, but only the first four fill the title1..4 and value1..4
				// views; any further items are not shown.
				for (int i = 0; i < ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.size(); i++)
				{
					if (i == 0)
					{
						setProductItems(R.id.title1, ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).title, R.id.value1,
								((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).value);
					}

					if (i == 1)
					{
						setProductItems(R.id.title2, ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).title, R.id.value2,
								((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).value);
					}
					if (i == 2)
					{
						setProductItems(R.id.title3, ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).title, R.id.value3,
								((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).value);
					}
					if (i == 3)
					{
						setProductItems(R.id.title4, ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).title, R.id.value4,
								((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productItems.get(i).value);
					}
				}

				TextView vExpireTime = (TextView) findViewById(R.id.expireTime);
				String nExpireTime = PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.expireTime);
				// "--" or a day count above 3 is shown in red; e.g. "5" is red "5天", "2" keeps its
				// color as "2天", and "99" is red but shown as "暂无".
				if (TextUtils.equals(nExpireTime, "--") || (!"".equals(nExpireTime) && Integer.parseInt(nExpireTime) > 3))
				{
					vExpireTime.setTextColor(0xffff0000);
				}

				if (TextUtils.equals(nExpireTime, "--") || TextUtils.equals(nExpireTime, "99"))
				{
					vExpireTime.setText("暂无");
				}
				else
				{
					vExpireTime.setText(nExpireTime + "天");
				}

				((TextView) findViewById(R.id.balance)).setText(getDigitalCommaFormat(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.balance)
						+ "元");
				// The total balance, not availableBalance, is what checkSubmit compares the amount
				// against.
				savingPotBalance = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.balance;

				((TextView) findViewById(R.id.availableBalance)).setText(getDigitalCommaFormat(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.availableBalance)
						+ "元");

				((TextView) findViewById(R.id.minMaxAmount)).setText(PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.minAmount) + "~"
						+ PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.maxAmount) + "元");

				// maxAmount also sets how many integer digits AmountWatch accepts in either input
				// field.
				minAmount = PayGlobalInfo.sToD(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.minAmount);
				maxAmount = PayGlobalInfo.sToD(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.maxAmount);

				((TextView) findViewById(R.id.minimum)).setText("当剩余金额小于"
						+ PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.minAmount) + "元时，视为预约完成。");
				// A name value of "1" pre-checks the matching agreement box.
				if (PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.serviceAgreeName).equals("1"))
				{
					agreementProtocol.setChecked(true);
				}
				if (PayGlobalInfo.checkString(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productAgreeName).equals("1"))
				{
					agreement_product_contract.setChecked(true);
				}
				productAgreeName = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productAgreeName;
				productAgreeUrl = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.productAgreeUrl;
				serviceAgreeName = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.serviceAgreeName;
				serviceAgreeUrl = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.serviceAgreeUrl;
				if(serviceAgreeName != null){
					((TextView) findViewById(R.id.serviceAgreeName)).setText(PayGlobalInfo.checkString(serviceAgreeName));
				}
				if(productAgreeName != null){
					((TextView) findViewById(R.id.productAgreeName)).setText(PayGlobalInfo.checkString(productAgreeName));
				}
				// For one-to-many templates the single-limit inputs are shown; mIsSingleLimitRange
				// is set only when the reply carries minInvestAmount, and otherwise those inputs
				// are hidden again.
				mIsOneToMany = ((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.one2many;
				if (mIsOneToMany) {
					findViewById(R.id.ct_single_investment_limit_money).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.VISIBLE);
					
					if (((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.minInvestAmount != null) {
						minInvestAmount = Double.parseDouble(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.minInvestAmount);
						maxInvestAmount = Double.parseDouble(((GetReserveTmpDetailInfoRes) res.body).reservationDetailVo.maxInvestAmount);
						((TextView) findViewById(R.id.tv_limit_single_money_value)).setText(minInvestAmount + "~" + maxInvestAmount + "元");
						mIsSingleLimitRange = true;
					}else {
						mSingleLimitCeT.setVisibility(View.GONE);
						findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.GONE);
					}
				}
				
			}
			else
			{
				// A failed detail reply shows the server message from the response head.
				hideLoading();
				networkResultErr(res.head.msg);
			}

		}
		else
		{
			// Any other operation only hides the loading indicator.
			hideLoading();
		}
	}

	/** 提示密码错误 */
	private void pwdError(String msg)
	{
		hideLoading();
		// The password is cleared so the user has to type it again; the dialog title is hidden
		// after show(), leaving only the message and the OK button.
		payPwd.setText("");
		MessageDialog dialog = new MessageDialog(this);

		dialog.setBottomMessage(msg);
		dialog.setOkText(getString(R.string.sure));
		dialog.setButtonListener(new MessageDialog.ButtonListener()
		{
			@Override
			public void OkClick()
			{

			}

			@Override
			public void CancelClick()
			{

			}
		});
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/** 提示密码已锁定 */
	private void pwdLock(String msg)
	{
		hideLoading();
		// Same handling as pwdError, but without a button listener.
		payPwd.setText("");
		MessageDialog dialog = new MessageDialog(this);
		dialog.setBottomMessage(msg);
		dialog.setOkText(getString(R.string.sure));
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/**
	 * The first id and text go to the item's title view and the second pair to its value view.
	 */
	private void setProductItems(int valueId, String value, int contentId, String content)
	{
		((TextView) findViewById(valueId)).setText(value);
		((TextView) findViewById(contentId)).setText(content);

	}

	/** 结果页以 0 返回时，传回结果并关闭当前页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled result from the result page is passed back to this screen's caller with its
		// data, and this screen closes; other result codes leave it open.
		if (resultCode == RESULT_CANCELED)
		{
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化买入金额输入框
	 */
	private void initAmountInput()
	{
		// Each amount field gets a custom keyboard with a "." key and its own watcher, so edits
		// are reverted per field.
		fKeyboard = addKeyboard(this, money, ".", null);
		money.addTextWatcher(new AmountWatch(money));
		mKeyboardSingleMoney = addKeyboard(this, mSingleLimitCeT, ".", null);
		mSingleLimitCeT.addTextWatcher(new AmountWatch(mSingleLimitCeT));
	}

	
	 /**
     * 输入数字逗号的格式转换，格式为 #,##0.00，空值返回 "0"
     */
    public String getDigitalCommaFormat(String numberString) {
        // For example "12345.6" becomes "12,345.60"; null or "" returns "0" without parsing.
        String sReturn = "0";
        if (numberString != null && !numberString.equals("")) {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            sReturn = df.format(Double.parseDouble(numberString));
        }
        return sReturn;
    }

    /**
     * 输入框数据监控
     */
	class AmountWatch implements TextWatcher {
		/**
		 * Snapshot of the text before each edit, restored when the new text breaks any rule.
		 */
		private StringBuilder beforeText;
		private CEditText mCEditText;

		public AmountWatch(CEditText ceditText) {
			mCEditText = ceditText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
			beforeText = new StringBuilder(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
			int count) {
			
		}

		@Override
		public void afterTextChanged(Editable mEdit) {
			String text = mEdit.toString();
			// The rules are checked in order and any failure reverts the whole edit; the cursor
			// goes to the end because setText replaces the content.
			if (isPointTooMany(text) || isDecimalsTooMany(text)
				|| isIntegerTooMany(text) || isPointStart(text)
				|| isTooMuchZero(text)) {
				mCEditText.setText(beforeText.toString());
				mCEditText.moveCursorToEnd();
			}
		}

		private boolean isPointTooMany(String str) {
			// True when the first and last "." differ, i.e. there are two or more.
			return str.indexOf(".") != str.lastIndexOf(".");
		}

		private boolean isDecimalsTooMany(String str) {
			// The part from the dot onward may be at most 3 characters; "12.34" passes, while
			// "12.345" gives ".345" (length 4) and is rejected, so at most two decimals are
			// allowed.
			return str.indexOf(".") != -1
				&& str.subSequence(str.indexOf("."), str.length()).length() >= 4;
		}

		/**
		 * 整数位是否超过最大预约金额整数部分的位数
		 */
		protected boolean isIntegerTooMany(String str) {
			// The integer part may not be longer than (int) maxAmount in digits; with max 50000 (5
			// digits), "123456" and "123456.1" are rejected and "12345.6" passes. Before the
			// detail reply maxAmount is 0, so only one integer digit is allowed.
			return str.indexOf(".") > String.format("" + (int) maxAmount).length()
				|| (str.indexOf(".") == -1 && str.length() > String.format("" + (int) maxAmount).length());
		}

		/**
		 * 一开始就是点
		 */
		private boolean isPointStart(String str) {
			// Only the text "." alone is rejected, which is enough to keep a dot from being typed
			// first.
			return str.equals(".");
		}

		/**
		 * 前两位是否都是零
		 */
		private boolean isTooMuchZero(String str) {
			// Counts zeros only in the first two characters; "00" or "005" is rejected, while
			// "0.5" and "05" pass.
			int count = 0;
			if (str.length() > 1) {
				if (str.charAt(0) == '0')
					count++;
				if (str.charAt(1) == '0')
					count++;
			}
			return count > 1;
		}

	};
}
