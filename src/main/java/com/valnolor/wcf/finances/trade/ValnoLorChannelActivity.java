/*
 * Shows a payment-channel sheet for one trade, lets the user choose a channel and submits the
 * trade. onCreate reads the trade parameters from the launching Intent, binds the views and
 * listeners, then asks the server for the allowed payment modes. netFinishOk dispatches on the
 * operation type: the payment-mode reply shows channels and preselects one, a salt reply builds
 * the password-bearing trade request, and the trade reply is routed by error code and order status
 * to the H5 pay, result or gold-price confirmation screen. paymentMethod, savingPotBalance and
 * isGetPaymentMode are shared between the click handlers and these replies, and non-cancelled
 * child results are passed to this screen's caller in onActivityResult before it finishes.
 */
package com.valnolor.wcf.finances.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.NetThreadPool;
import com.valnolor.wcf.finances.jsb.BuyGoldPriceChangeConfirmActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.finances.trade.model.GetPaymentMode;
import com.valnolor.wcf.finances.trade.model.ValnoLorResult;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.util.HashMap;

import unnamed.PreYingmiChecker;
import unnamed.LogUtils;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;
import unnamed.JsonParser;

/**
 * Payment-channel sheet for one trade. It fetches the allowed channels, lets the user pick the
 * saving pot (password required) or VALNOLOR (no password), then submits the trade and routes on
 * the returned status.
 */
public class ValnoLorChannelActivity extends BaseActivity {
	/**
	 * Request code for the result and gold-price confirmation screens; onActivityResult compares
	 * against it, so it must stay distinct from 1004, 1028, 1037 and 10000.
	 */
	public static int REQUEST_CODE = 1001;
	private String amountMoney;
	private String amountShow;
	private String productName;
	private String fCategoryId; // 分类Id
	private String fProductId; // 产品id
	private String fundCode;
	private String tradeType; // 交易类型 p
	private String extension;
	private String redpacketId;
	private String paymentMethod; // 支付方式
	private String isBindCard;
	private String buyType; // 购买方式

	private CEditText pwdInput;

	private String wealthType;
	private String inOrOutMoney;
	private String succName;
	private String failureName;
	private String orderNo;
	private String from;

	private String goldPrice; // 金价
	private String applygrams; // 黄金克数
	private String withDrawType; // 提现方式目标类型
	/** 选择支付方式 */
	private ImageView savePaySelectFlg, valnoLorSelectFlg;
	private Button btnOK;
	private ImageView closePayChannel;
	/**
	 * False until the payment-mode reply succeeds; both channel handlers return early before then,
	 * so paymentMethod stays unset until the server has answered.
	 */
	private boolean isGetPaymentMode;

	/**
	 * Kept as the server's string and parsed with Float.parseFloat in onBuy.
	 */
	private String savingPotBalance; // 存钱罐余额

	private RelativeLayout rootLayout;
	private RelativeLayout allContent;

	/** 是否显示储蓄罐支付（0不显示，1显示） **/
	public String isShowSavingPotPay;

	/**
	 * Set in initEvent to a third of the display height; a layout change larger than this is taken
	 * as the soft keyboard appearing or disappearing.
	 */
	private int keyHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_way_activity);
		// Order matters: initView reads productName and amountShow loaded here, and initEvent
		// attaches listeners to views that initView looks up.
		initData();
		initView();
		initEvent();
		request();

	}

	@Override
	public void initData() {
		// Any extra may be absent and come back null; amountShow falls back to amountMoney in
		// initView.
		amountMoney = getIntent().getStringExtra("amountMoney");
		amountShow = getIntent().getStringExtra("amountShow");
		redpacketId = getIntent().getStringExtra("redpacketId");
		fProductId = getIntent().getStringExtra("fProductId");
		fundCode = getIntent().getStringExtra("fundCode");
		fCategoryId = getIntent().getStringExtra("fCategoryId");
		productName = getIntent().getStringExtra("productName");
		extension = getIntent().getStringExtra("extension");

		wealthType = getIntent().getStringExtra("wealthType");
		inOrOutMoney = getIntent().getStringExtra("inOrOutMoney");
		succName = getIntent().getStringExtra("succName");
		failureName = getIntent().getStringExtra("failureName");

		goldPrice = getIntent().getStringExtra("goldPrice");
		applygrams = getIntent().getStringExtra("applygrams");

		tradeType = getIntent().getStringExtra("tradeType");
		withDrawType = getIntent().getStringExtra("withDrawType");
		isBindCard = getIntent().getStringExtra("isBindCard");
		buyType = getIntent().getStringExtra("buyType");
	}

	@Override
	public void initEvent() {
		pwdInput.setActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is consumed, even with fewer than six characters typed, in
				// which case nothing is submitted.
				boolean isOK = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					isOK = true;
					if (pwdInput.getText().length() >= 6) {
						onBuy();
					}

				}
				return isOK;
			}
		});
		closePayChannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBuy();

			}
		});
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {

				// A bottom edge that rises by more than keyHeight pins the sheet to the bottom,
				// above the keyboard; one that drops by more than keyHeight recentres it in the
				// else branch; smaller changes, or a first layout with a zero bottom, fall into
				// the empty branch and leave it alone. Example: keyHeight 640 and bottom going
				// from 1920 to 1100 is a rise of 820, so the sheet is bottom-aligned.
				if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					allContent.setLayoutParams(lp);
				} else if (!(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight)) {
				} else {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					allContent.setLayoutParams(lp);
				}
			}
		});
	}

	@Override
	public void request() {
		showLoading("");
		// The loading indicator stays up until netFinishOk handles the GET_PAYMENT_MODE reply.
		GetPaymentMode.getPaymentMode(this, fCategoryId);
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		allContent = (RelativeLayout) findViewById(R.id.allContent);
		allContent.startAnimation(getAnimation());
		TextView buyProductForMoney = (TextView) findViewById(R.id.buyProductForMoney);

		TextView buyProductNam = (TextView) findViewById(R.id.buyProductName);
		buyProductNam.setText(productName);
		if ("".equals(amountShow) || amountShow == null) {
			amountShow = amountMoney;
		}
		// Pads the shown amount to two decimals. The substring runs from the dot to one before the
		// end, so "12.5" gives "." (length 1) and becomes "12.50", "12.50" gives ".5" and is kept,
		// and "12" becomes "12.00".
		if (amountShow.contains(".")) {
			if (amountShow.substring(amountShow.indexOf("."), amountShow.length() - 1).length() < 2) {
				amountShow += "0";
			}
		} else {
			amountShow += ".00";
		}

		// The padded amountShow is also the figure onBuy compares against the saving-pot balance.
		buyProductForMoney.setText("¥" + amountShow);

		savePaySelectFlg = (ImageView) findViewById(R.id.savePaySelectFlg);
		valnoLorSelectFlg = (ImageView) findViewById(R.id.valnoLorSelectFlg);
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
		pwdInput.setHit("支付密码");
		// Each edit recomputes whether OK is enabled.
		pwdInput.addTextWatcher(new PwdWatch());
		pwdInput.setEnterAction(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
		btnOK = (Button) findViewById(R.id.btnOK);
		closePayChannel = (ImageView) findViewById(R.id.close);
	}

	private void onBuy() {
		// A visible password field means the saving pot is selected, so the balance must cover the
		// shown amount first: balance "100.00" against amount "120.00" only shows the toast and
		// submits nothing.
		if (pwdInput.getVisibility() == View.VISIBLE) {
			if (Float.parseFloat(savingPotBalance) >= Float.parseFloat(amountShow)) {
				tradeProcess();
			} else {
				showToast("存钱罐余额不足，请充值");
			}
		} else {
			tradeProcess();
		}
	}

	private void tradeProcess() {
		showLoading("");
		// 密码满6位时先走获取盐值接口
		if (pwdInput.getText().length() >= 6) {
			GetSalt.getSalt(this, null);
		} else {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("productId", fProductId);
			paramsMap.put("fundCode", fundCode);
			paramsMap.put("redpacketId", redpacketId);
			paramsMap.put("amount", amountMoney);

			paramsMap.put("extension", extension);
			paramsMap.put("goldPrice", goldPrice);
			paramsMap.put("applygrams", applygrams);
			paramsMap.put("withDrawType", withDrawType);
			paramsMap.put("isBindCard", isBindCard);
			TradeProcess.tradeProcess(this, fCategoryId, tradeType, paymentMethod, paramsMap);
		}

	}

	private Animation getAnimation() {
		return AnimationUtils.loadAnimation(this, R.anim.pay_activity_open);
	}

	/**
	 * Called from a layout click and with null from netFinishOk. The field is cleared, so
	 * btnEnable then disables OK until six characters are entered.
	 */
	public void onSavePayChannel(View v) {
		if (!isGetPaymentMode) {
			return;
		}
		paymentMethod = "SAVINGPOT";
		savePaySelectFlg.setImageResource(R.drawable.select_s);
		valnoLorSelectFlg.setImageResource(R.drawable.select_n);
		pwdInput.setVisibility(View.VISIBLE);
		pwdInput.getEditText().setText("");

		openInput();
		btnEnable();

	}

	/**
	 * Hiding and clearing the field makes btnEnable enable OK at once and makes tradeProcess take
	 * the direct path without a salt request.
	 */
	public void onValnoLorChannel(View v) {
		if (!isGetPaymentMode) {
			return;
		}
		paymentMethod = "VALNOLOR";
		savePaySelectFlg.setImageResource(R.drawable.select_n);
		valnoLorSelectFlg.setImageResource(R.drawable.select_s);
		pwdInput.setVisibility(View.GONE);
		pwdInput.getEditText().setText("");
		closeInput();
		btnEnable();

	}

	/**
	 * 按钮使能判断
	 */
	private void btnEnable() {
		// A hidden password field means VALNOLOR, which needs no password, so OK is always enabled.
		if (pwdInput.getVisibility() == View.GONE) {
			btnOK.setEnabled(true);
		} else {
			// The six-character minimum matches the checks in the Done action and in tradeProcess.
			if (pwdInput.getText().length() >= 6) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
		}

	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String requestInfo,
			boolean isFromCache) {
		// Replies for any other operation type are ignored.
		if (RequestInfo.GET_PAYMENT_MODE.getOperationType().equals(operationType)) {
			hideLoading();
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				isGetPaymentMode = true;
				isShowSavingPotPay = ((GetPaymentMode) baseRes.body).isShowSavingPotPay;
				savingPotBalance = ((GetPaymentMode) baseRes.body).savingPotBalance;
				String isShowValnoLor = ((GetPaymentMode) baseRes.body).isShowValnoLor;
				// A missing flag is treated as "0", hiding the saving-pot channel.
				if (isShowSavingPotPay == null) {
					isShowSavingPotPay = "0";
				}
				// With "0" and VALNOLOR shown, only VALNOLOR is visible and it is preselected;
				// with "0" and any other VALNOLOR flag, nothing is changed or selected here. With
				// "1", the saving pot appears with its balance, VALNOLOR is shown or hidden by its
				// flag, and the saving pot is preselected.
				if (isShowSavingPotPay.equals("0")) {
					if (isShowValnoLor.equals("1")) {
						findViewById(R.id.savePayChannel).setVisibility(View.GONE);
						findViewById(R.id.valnoLorChannel).setVisibility(View.VISIBLE);
						onValnoLorChannel(null);
					}
				} else if (isShowSavingPotPay.equals("1")) {
					findViewById(R.id.savePayChannel).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.balance)).setText("¥" + savingPotBalance);
					if (isShowValnoLor.equals("1")) {
						findViewById(R.id.valnoLorChannel).setVisibility(View.VISIBLE);
					} else if (isShowValnoLor.equals("0")) {
						findViewById(R.id.valnoLorChannel).setVisibility(View.GONE);
					}
					onSavePayChannel(null);
				}

			}

		} else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			// payPwd is PasswordEncryptor.encrypt applied to the typed text and the salt from this
			// reply; the rest repeats the trade fields read from the Intent.
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("productId", fProductId);
				paramsMap.put("fundCode", fundCode);
				paramsMap.put("redpacketId", redpacketId);
				paramsMap.put("amount", amountMoney);
				paramsMap.put("extension", extension);
				paramsMap.put("payPwd",
						PasswordEncryptor.encrypt(pwdInput.getText(), ((GetSalt) baseRes.body).salt));
				paramsMap.put("goldPrice", goldPrice);
				paramsMap.put("applygrams", applygrams);
				paramsMap.put("withDrawType", withDrawType);
				paramsMap.put("buyType", buyType);
				TradeProcess.tradeProcess(this, fCategoryId, tradeType, paymentMethod, paramsMap);
			}
		} else if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationType)) {

			hideLoading();
			// If the launcher passed a non-empty "yingmiUrl" extra, a side request is sent before
			// the trade reply is examined, whatever its outcome.
			String yingmiCheckUrl = getIntent().getStringExtra("yingmiUrl");
			if (!TextUtils.isEmpty(yingmiCheckUrl))
				preYingmiCheck(yingmiCheckUrl);
			CheckResult checkResult = ((TradeProcess) baseRes.body).checkResult;

			// A missing checkResult or errorCode "1" counts as passed; "2" shows the lock notice,
			// "3" the retry dialog, and any other code a toast of errorMsg.
			if (checkResult != null && !"1".equals(checkResult.errorCode)) {
				if ("2".equals(checkResult.errorCode)) {
					pwdLockNote(checkResult.errorMsg);

				} else if ("3".equals(checkResult.errorCode)) {
					pwdErrNote(checkResult.errorMsg);

				} else {
					showToast(checkResult.errorMsg);
				}
			} else {
				// Order status picks the next screen: "1" goes to the H5 page for VALNOLOR with a
				// redirect form, otherwise to the result page; "2" and "0" go to the result page;
				// "3" to the gold-price confirmation; anything else shows titleMsg. A non-empty
				// voucherNo is always preferred, e.g. voucherNo "" and orderNo "A1" passes "A1".
				TradeProcess.TradeResult result = ((TradeProcess) baseRes.body).tradeResult;

				// 1，新浪支付走H5支付页面，否则跳转到交易结果页面
				if (result.orderStatus.equals("1")) {
					// 到新浪H5支付页面
					if (paymentMethod.equals("VALNOLOR") && !TextUtils.isEmpty(result.redirectForm)) {
						if (TextUtils.isEmpty(result.voucherNo)) {
							gotoH5Pay(result.redirectForm, result.orderNo);
						} else {
							gotoH5Pay(result.redirectForm, result.voucherNo);
						}
					} else {
						// 到交易结果界面
						if (TextUtils.isEmpty(result.voucherNo)) {
							gotoPayResult(result.orderNo);
						} else {
							gotoPayResult(result.voucherNo);
						}
					}

				}
				// 2，跳转到交易结果页面
				else if (result.orderStatus.equals("2")) {
					showLoading("");
					if (TextUtils.isEmpty(result.voucherNo)) {
						gotoPayResult(result.orderNo);
					} else {
						gotoPayResult(result.voucherNo);
					}
				}
				// 3，跳转到金价变动页面
				else if (result.orderStatus.equals("3")) {
					gotoGoldPriceConfirm(result);

				}
				// 0，跳转到交易结果页面
				else if (result.orderStatus.equals("0")) {
					if (TextUtils.isEmpty(result.voucherNo)) {
						gotoPayResult(result.orderNo);
					} else {
						gotoPayResult(result.voucherNo);
					}
					// 其它状态，显示提示信息
				} else {
					showToast(result.titleMsg);
				}
			}
		}
	}

	/**
	 * Confirming clears the field and reopens the keyboard for another attempt.
	 */
	private void pwdErrNote(String pError) {
		MessageDialog lockDialog = new MessageDialog(this);
		lockDialog.setBottomMessage((CharSequence) pError);
		lockDialog.setOkText(getString(R.string.dialog_sure));
		lockDialog.setButtonListener(new MessageDialog.ButtonListener() {

			@Override
			public void OkClick() {
				pwdInput.setText("");
				openInput();
			}

			@Override
			public void CancelClick() {
			}

		});
		lockDialog.show();
		// The title view is looked up after show(), once the dialog's content exists.
		lockDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/**
	 * The lock notice has no listener, so confirming only closes it and the field is left as it
	 * was.
	 */
	private void pwdLockNote(String pError) {
		MessageDialog lockDialog = new MessageDialog(this);
		lockDialog.setBottomMessage((CharSequence) pError);
		lockDialog.setOkText("确定");
		lockDialog.show();
	}

	/**
	 * 获得焦点,输入软键盘
	 */
	private void openInput() {
		// The 200 ms wait runs on a pool thread so the UI thread is not blocked; the keyboard call
		// is posted back with runOnUiThread because views may only be touched there.
		NetThreadPool.instance().thPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(200);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							openSoftInput(pwdInput.getEditText());

						}
					});
				} catch (Exception e) {
					LogUtils.logError(getClass().getName(), e.toString());
				}
			}
		});
	}

	/**
	 * 关闭输入法,失去焦点
	 */
	private void closeInput() {
		// Same delayed hop as openInput, here hiding the keyboard.
		NetThreadPool.instance().thPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(200);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							closeSoftInput(pwdInput.getEditText());

						}
					});
				} catch (Exception e) {
					LogUtils.logError(getClass().getName(), e.toString());
				}
			}
		});
	}

	/**
	 * 盈米交易预检查请求
	 * 
	 * @param url
	 */
	private void preYingmiCheck(String url) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("fundCode", fundCode);
		String memberId = UserPrefs.getInstance(App.instance()).getCurrent();
		// The member id is capped at 160 characters: a 200-character id keeps its first 160, a
		// shorter one is unchanged.
		memberId = memberId.substring(0, Math.min(160, memberId.length()));
		paramMap.put("memberId", memberId);
		paramMap.put("id", "0");
		paramMap.put("amount", amountMoney);
		paramMap.put("tradeType", "P");
		JniEncryptI jniEncrypt = JniEncryptI.a();
		// sig is jniEncrypt.a over fundCode, memberId, "0", amountMoney and a fixed suffix in that
		// order, so it uses the same id "0", amount and truncated memberId that go into the map.
		String sig = jniEncrypt.a(fundCode + memberId + "0" + amountMoney + "weicaifu_yingmi");
		paramMap.put("sig", sig);
		PreYingmiChecker.requestPreYingmiCheck(paramMap, url);

	}

	/**
	 * 跳转到h5支付页面
	 * 
	 * @param url
	 *            h5页面url地址
	 * @param orderNO
	 *            订单号
	 * */
	private void gotoH5Pay(String url, String orderNO) {
		Intent intent = new Intent(this, WebViewH5Pay.class);
		// Forwards the routing and display extras so the H5 page can pass them on to the result
		// screen.
		intent.putExtra("savePotJumpToMakeAppointBuy",
				getIntent().getStringExtra("savePotJumpToMakeAppointBuy")); // 存钱罐预约买入返回时跳转标识
		intent.putExtra("url", url);
		intent.putExtra("orderNo", orderNO);
		intent.putExtra("wealthType", wealthType);
		intent.putExtra("inOrOutMoney", inOrOutMoney);
		intent.putExtra("succName", succName);
		intent.putExtra("failureName", failureName);

		// This screen stays open under the H5 page, so that the page's result comes back under 1004
		// and is handed on to the caller.
		startActivityForResult(intent, 1004);
	}

	/**
	 * 新浪支付页面
	 * 
	 * @param from
	 * @param orderNo
	 */
	private void gotoValnoLor(String from, String orderNo) {
		// 截取签名提交地址
		String newUrl = from.substring(from.indexOf("https://"));
		String urlheader = newUrl.substring(0, newUrl.indexOf(".html") + ".html".length());
		// 截取签名值
		String sign = from.substring(from.indexOf("value=\"") + "value=\"".length());
		String signStr = sign.substring(0, sign.indexOf("\""));
		// 拼接签名请求字串
		String sigHeaderStr = urlheader + "?ft=" + signStr;
		LogUtils.logInfo("newUrl", "newUrl: " + sigHeaderStr);
		// Stored because the 10000 branch of onActivityResult uses orderNo and from to open the
		// result or H5 page.
		this.orderNo = orderNo;
		this.from = from;
		GotoCheckStand jumpToCheckstand = new GotoCheckStand(sigHeaderStr, this,
				"create_hosting_collect_trade");
		jumpToCheckstand.JumpToCheckstand(new GotoCheckStand.GotoH5Pay() {

			@Override
			public void gotoH5Pay() {
				// The callback opens the H5 page with the whole form string as its url.
				ValnoLorChannelActivity.this.gotoH5Pay(from, orderNo);

			}
		});
	}

	/**
	 * 跳转到，交易结果返回页面
	 * 
	 * @param orderNO
	 */
	private void gotoPayResult(String orderNO) {
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("savePotJumpToMakeAppointBuy",
				getIntent().getStringExtra("savePotJumpToMakeAppointBuy")); // 存钱罐预约买入返回时跳转标识
		intent.putExtra("wealthType", wealthType);
		intent.putExtra("inOrOutMoney", inOrOutMoney);
		intent.putExtra("orderNo", orderNO);
		intent.putExtra("succName", succName);
		intent.putExtra("failureName", failureName);

		// The hint is forwarded only when the launcher supplied a non-empty one.
		String hint = getIntent().getStringExtra("hint");
		if (!TextUtils.isEmpty(hint)) {
			intent.putExtra("hint", hint);
		}
		startActivityForResult(intent, ValnoLorChannelActivity.REQUEST_CODE);
	}

	/**
	 * 跳转到,金价变动确认页面
	 */
	private void gotoGoldPriceConfirm(TradeProcess.TradeResult result) {
		Intent intent = new Intent(ValnoLorChannelActivity.this,
				BuyGoldPriceChangeConfirmActivity.class);
		// The whole TradeResult goes along with the product, category, trade type, buy type and
		// payment method; that screen's outcome returns under REQUEST_CODE.
		intent.putExtra("result", result);
		intent.putExtra("productId", fProductId);
		intent.putExtra("categoryId", fCategoryId);
		intent.putExtra("extension", extension);
		intent.putExtra("succName", succName);
		intent.putExtra("failureName", failureName);
		intent.putExtra("tradeType", tradeType);
		intent.putExtra("buyType", buyType);
		intent.putExtra("paymentMethod", paymentMethod);
		startActivityForResult(intent, ValnoLorChannelActivity.REQUEST_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// REQUEST_CODE and 1004 both pass any non-cancelled result and its data to this screen's
		// caller and close; a cancel keeps the sheet open for another try.
		if (requestCode == REQUEST_CODE) {
			// 取消不处理
			if (resultCode != RESULT_CANCELED) {
				setResult(resultCode, data);
				finish();
			}

		} else if (requestCode == 1028) {
			// An OK here resubmits through onBuy with the current channel and password.
			if (resultCode == RESULT_OK) {
				onBuy();
			}
		} else if (requestCode == 1037) {
			if (resultCode == RESULT_OK) {
				pwdInput.setText("");
			}
		}

		// h5支付页面返回
		else if (requestCode == 1004) {
			if (resultCode != RESULT_CANCELED) {
				setResult(resultCode, data);
				finish();
			}
		}

		// A separate if rather than else-if, but the codes differ so only one branch runs. An OK
		// result's JSON is parsed: resCode "1000" or "1001" opens the result page, "1002" reports
		// a cancel, other codes show resMsg, and an unparsable result still opens the result page.
		if (requestCode == 10000) {
			if (resultCode == RESULT_OK) {
				String jsonResult = data.getStringExtra("result");
				ValnoLorResult valnoLorResult = new JsonParser().fromJson(jsonResult, ValnoLorResult.class);
				if (valnoLorResult != null) {
					LogUtils.logInfo("PayResult: ", "resCode: " + valnoLorResult.resCode);
					if (TextUtils.equals(valnoLorResult.resCode, "1000")
							|| TextUtils.equals(valnoLorResult.resCode, "1001")) {
						gotoPayResult(orderNo);
					} else if (TextUtils.equals(valnoLorResult.resCode, "1002")) {
						showToast("用户取消操作");
					} else {
						showToast(valnoLorResult.resMsg);
					}
				} else {
					LogUtils.logInfo("PayResult: ", "valnoLorResult == null");
					gotoPayResult(orderNo);
				}

			} else if (resultCode == RESULT_CANCELED) {
				showToast("用户取消操作");
			} else {
				showToast("新浪支付失败");
				// Any other result code reopens the H5 page with the form and order number saved
				// by gotoValnoLor.
				gotoH5Pay(from, orderNo);
			}
		}
		// The superclass is called last, after every branch above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 密码监听
	 * 
	 */
	class PwdWatch implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Only the after-change callback is used, so the OK state follows every edit,
			// including clears made in code.
			btnEnable();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}
}
