/*
 * Shows a fund holding's redemption info and lets the user enter a share amount to redeem into
 * either the saving pot or a bank card. The info comes from the launching intent; if it is absent,
 * it comes from a GET_FUND_RANSOM_INFO request. bindRansomInfo stores the info, parses the holding
 * and the minimums, renders the screen, and locks the input to the whole holding when the holding
 * does not exceed the minimum. onOkClick validates the amount, then submitRedeem sends the redeem
 * request. Its reply opens FundRedeemPayPwdActivity (request 10007) or the result screen (10008).
 * Either result is forwarded to the caller before this screen finishes.
 */
package com.valnolor.wcf.finances.fund.redemption;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.finances.fund.redemption.mode.GetFundRansomInfoRes;
import com.valnolor.wcf.finances.fund.redemption.mode.RedeemFundRes;
import com.valnolor.wcf.finances.fund.redemption.mode.ValidatePayPwdAndRedeemFundRes;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsDetailActivity;

import java.util.ArrayList;

import unnamed.JsonUtil;
import unnamed.RollOutFailPage;
import unnamed.RollOutSuccessPage;
import unnamed.TitleBackListener2;
import unnamed.AllAmountClickListener;
import unnamed.SelectCardListener;
import unnamed.AmountWatcherImpl;
import unnamed.RefreshListener2;
import unnamed.AmountInputWatcher;

public class MonetaryFundRedemptionsActivity extends BaseActivity {

	private CEditText amountInput;
	/**
	 * Null until it arrives from the intent or the server; hasBindedCardFlag and renderRansomInfo
	 * dereference it without checking, so they must only run after bindRansomInfo.
	 */
	private GetFundRansomInfoRes.Body ransomBody;
	private TextView dateNote;
	private String flowId;
	private String isMonetary;
	/**
	 * Same list object as ransomBody.outTypes. Index 0 is shown as the saving pot; index 1 is
	 * expected to carry a bankCard.
	 */
	private ArrayList<GetFundRansomInfoRes.OutType> outTypes;
	/**
	 * 0 selects the saving-pot display; setOutType maps any other value to 1, the bank card.
	 */
	private int outTypeIndex = 0;
	private String placeholder = "";
	private NoNetView noNetView;
	private double netValue;
	/**
	 * Minimum shares for a single redemption and also the minimum that must remain after a partial
	 * redemption.
	 */
	private double minRansom;
	/**
	 * Appears only in the toast texts of validateAmount.
	 */
	private double miniShares = 0.00;
	/**
	 * When true, onOkClick skips both the minimum check and validateAmount.
	 */
	private boolean isAllRedeem = false;
	private String productId;
	/**
	 * Parsed from the first showInfo value; it stays 0 when showInfo is null or empty.
	 */
	private double holdingAmount;
	private String businessId;

	/**
	 * Returns the index it stores, so a listener can set the index and use it in one expression.
	 */
	public static int setOutTypeIndex(MonetaryFundRedemptionsActivity activity, int index) {
		activity.outTypeIndex = index;
		return index;
	}

	public static GetFundRansomInfoRes.Body getRansomBody(MonetaryFundRedemptionsActivity activity) {
		return activity.ransomBody;
	}

	public static CEditText getAmountInput(MonetaryFundRedemptionsActivity activity) {
		return activity.amountInput;
	}

	public static void selectOutType(MonetaryFundRedemptionsActivity activity, int index) {
		activity.setOutType(index);
	}

	public static ArrayList getOutTypes(MonetaryFundRedemptionsActivity activity) {
		return activity.outTypes;
	}

	public static boolean hasBindedCard(MonetaryFundRedemptionsActivity activity) {
		return activity.hasBindedCardFlag();
	}

	public static int getOutTypeIndex(MonetaryFundRedemptionsActivity activity) {
		return activity.outTypeIndex;
	}

	public static boolean checkAllAmount(MonetaryFundRedemptionsActivity activity) {
		return activity.isAllAmount();
	}

	public static void refreshOkButton(MonetaryFundRedemptionsActivity activity) {
		activity.updateSavePotState();
	}

	public static void reloadRansomInfo(MonetaryFundRedemptionsActivity activity) {
		activity.loadRansomInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monetary_fund_redemptions_activity);
		flowId = getIntent().getStringExtra("flowId");
		isMonetary = getIntent().getStringExtra("isMonetary");
		productId = getIntent().getStringExtra("productId");
		businessId = getIntent().getStringExtra("businessId");
		// Extras are checked for null before the serializable body is read; the string extras
		// above simply read as null if missing.
		if (getIntent().getExtras() != null) {
			ransomBody = (GetFundRansomInfoRes.Body) (getIntent().getExtras()
					.getSerializable("getFundRansomInfoRes"));
		}
		initTitle();
		initAmountInput(placeholder);
		if (ransomBody == null) {
			// With no body passed in, the screen is bound later, from netFinishOk.
			loadRansomInfo();
		} else {
			bindRansomInfo(ransomBody);
		}
	}

	private boolean isAllAmount() {

		// Example: holding 100 and minRansom 100 gives 0 ≤ 0, so only full redemption is allowed;
		// holding 150 gives false.
		return (holdingAmount - minRansom) <= 0;
	}

	/**
	 * Returns true when the amount is invalid, after showing a toast. Example with holding 1000
	 * and minRansom 100: 1200 leaves -200 (over holding), 950 leaves 50 (too little left), 900
	 * leaves exactly 100 (also rejected), and 500 leaves 400 and passes.
	 */
	private boolean validateAmount() {
		boolean reFlag = false;
		// Checks run only when holding exceeds the minimum; an amount equal to the whole holding
		// always passes.
		if ((holdingAmount > minRansom) && (holdingAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) != 0)) {
			if (holdingAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) < 0) {
				SingletonToast.getInstance().makeTextWithSpecificGravity(
						getBaseContext(), "赎回份额不能大于持有份额", Toast.LENGTH_LONG).show();
				reFlag = true;
			} else if (holdingAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) > minRansom) {
				// 剩余份额大于最低赎回份额，校验通过
			} else if (holdingAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) < minRansom) {
				SingletonToast.getInstance().makeTextWithSpecificGravity(
						getBaseContext(), "赎回后剩余份额小于"+miniShares+"份，请修改份额或全部赎回", Toast.LENGTH_LONG).show();
				reFlag = true;
			} else {
				// Reached only when the remainder exactly equals minRansom; the remainder must be
				// strictly greater to pass.
				SingletonToast.getInstance().makeTextWithSpecificGravity(
						getBaseContext(), "赎回后持有份额不能少于"+miniShares+"份，你可以选择全部赎回", Toast.LENGTH_LONG).show();
				reFlag = true;
			}
		}
		return reFlag;
	}

	private void loadRansomInfo() {
		// The dialog is closed in netFinishOk, or in netErr if the request fails.
		showWaitDialog("");
		// 获取货币基金赎回信息
		GetFundRansomInfoRes.getFundRansomInfo(MonetaryFundRedemptionsActivity.this, businessId, productId);
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftTextClick(new TitleBackListener2(this));
	}

	private void initAmountInput(String placeholder) {
		amountInput = (CEditText) findViewById(R.id.amountInput);
		amountInput.setEditTextTypeface();
		addKeyboard(this, amountInput, ".", null).setVisibility(View.GONE);
		amountInput.addWatcher(createAmountWatcher());
		amountInput.setHit("请输入转出份额");
		amountInput.setRightIamgeTV("全部取出");
		amountInput.setRightIamgeClick(new AllAmountClickListener(this));
		amountInput.getEditText().requestFocus();
		dateNote = (TextView) findViewById(R.id.dateNote);
		amountInput.getLableW(getString(R.string.amount_input_lable));
	}

	private boolean hasBindedCardFlag() {
		return ransomBody.bindedCard.equals("1");
	}

	private void renderRansomInfo() {
		TextView ts = (TextView) this.findViewById(R.id.gold_and_silver_paper_cat);
		StringBuffer title = new StringBuffer();
		// Builds the title as "fullName（fundCode）", or the bare name when there is no code.
		if (!PayGlobalInfo.checkString(ransomBody.fundCode).equals("")) {
			title.append(ransomBody.fullName).append("（")
					.append(ransomBody.fundCode).append("）");
		} else {
			title.append(ransomBody.fullName);
		}

		ts.setText(title.toString());
		/*
		 * 第一个单元格取列表中第一个元素
		 * 第二个单元格取列表中第二个元素
		 * */
		if( ransomBody.showInfo != null && ransomBody.showInfo.size() >0 ){
			// showInfo entry 0 fills the first cell and also supplies the holding amount; entry 1
			// fills the second cell.
			TextView redeemSharesNameTextView =(TextView)findViewById(R.id.remaining_amount_to_invest_name_id);
			redeemSharesNameTextView.setText(ransomBody.showInfo.get(0).title);
			TextView redeemShares = (TextView) this.findViewById(R.id.remaining_amount_to_invest_id);
			redeemShares.setTypeface(TypefaceSingle.getInstance().arialTypeface());
			redeemShares.setText(ransomBody.showInfo.get(0).value);

			TextView remainingRedeemAmountNameTextView =(TextView)findViewById(R.id.purchase_amount_name_id);
			remainingRedeemAmountNameTextView.setText(ransomBody.showInfo.get(1).title);
			TextView remainingRedeemAmount = (TextView) this.findViewById(R.id.purchase_amount_id);
			remainingRedeemAmount.setTypeface(TypefaceSingle.getInstance().arialTypeface());
			remainingRedeemAmount.setText(ransomBody.showInfo.get(1).value);

			//transfer the holdAmount into double
			if(ransomBody.showInfo.get(0).value.indexOf(",")!=-1){
				// Strips thousands separators before parsing. Example: "1,234.56" becomes 1234.56.
				holdingAmount = PayGlobalInfo.sToD(ransomBody.showInfo.get(0).value.replace(",", ""));
			}else{
				holdingAmount = PayGlobalInfo.sToD(ransomBody.showInfo.get(0).value);				
			}
		}

		// The same "3" test in submitRedeem routes the request to the saving pot.
		if (ransomBody.defaultOutType.equalsIgnoreCase("3")) {
			outTypeIndex = 0;
		} else {
			outTypeIndex = 1;
		}

		this.setOutType(outTypeIndex);


		RelativeLayout lg = (RelativeLayout) this.findViewById(R.id.selectCard);
		
		// The channel switcher gets a click handler only when there are at least two out types.
		if (outTypes.size()>=2) {
			// 如果选项大于2则显示切换转出渠道的链接
			lg.setOnClickListener(new SelectCardListener(this));
		}

	}

	/**
	 * 设置转出方式
	 * 
	 * @param index
	 */
	private void setOutType(int index) {
		if (index == 0) {
			outTypeIndex = 0;
			showSavingPot();
		} else {
			outTypeIndex = 1;
			showBankCard();
		}
	}

	/**
	 * 获取转出卡的卡数据
	 * 
	 * @param index
	 * @return
	 */
	private GetFundRansomInfoRes.BankCard getBankCard(int index) {
		// Returns null when the body or its list is missing, when the index is out of range, or
		// when that entry has no bankCard.
		return (ransomBody == null || ransomBody.outTypes == null) ? null
				: (ransomBody.outTypes.size() > index && ransomBody.outTypes
						.get(index).bankCard != null) ? ransomBody.outTypes
						.get(index).bankCard : null;
	}

	/**
	 * 设置转出方式为银行卡
	 */
	private void showBankCard() {
		// Assumes the selected entry has a bankCard; the label reads as the bank name followed by
		// " 尾号" and the last digits.
		GetFundRansomInfoRes.BankCard card = outTypes.get(outTypeIndex).bankCard;
		TextView cardInfo = (TextView) findViewById(R.id.cardInfo);
		StringBuffer str = (new StringBuffer(card.bankName)).append(" 尾号")
				.append(card.last);
		cardInfo.setText(str.toString());
	}

	/**
	 * 设置转出方式为存钱罐
	 */
	private void showSavingPot() {
		TextView cardInfo = (TextView) findViewById(R.id.cardInfo);
		cardInfo.setText("存钱罐");

	}

	public void onOkClick(View view) {
		// 最低赎回金额
		if (PayGlobalInfo.sToD(amountInput.getText().toString()) < minRansom && !isAllRedeem) {
			SingletonToast.getInstance().makeTextWithSpecificGravity(
					getBaseContext(), "最低赎回份额为" + minRansom + "份",
					Toast.LENGTH_LONG).show();
		} else if (!validateAmount() || isAllRedeem) {
			// 判断分额是否超过可转出总额				
			submitRedeem();
		}
	}

	private void submitRedeem() {
		if (ransomBody != null) {

			showWaitDialog("");
			// defaultOutType "3" always redeems to the saving pot, whatever is selected. Otherwise
			// the selected entry's savingpot flag decides; if it is not set, the request uses
			// flowId and the card id.
			if (ransomBody.defaultOutType.equalsIgnoreCase("3")) {
				// 存钱罐
				RedeemFundRes.redeemFund("savingPotFundRedeem", null, productId,
						amountInput.getText(), MonetaryFundRedemptionsActivity.this);
			} else {
				// 是否指定存钱罐
				if (outTypes.get(outTypeIndex).savingpot != null
						&& outTypes.get(outTypeIndex).savingpot
								.equalsIgnoreCase("SAVINGPOT")) {
					RedeemFundRes.redeemFund("savingPotFundRedeem", null,
							productId, amountInput.getText(),
							MonetaryFundRedemptionsActivity.this);
				} else {
					RedeemFundRes.redeemFund(flowId, getBankCard(outTypeIndex).bankcardId,
							productId, amountInput.getText(),
							MonetaryFundRedemptionsActivity.this);
				}
			}
		}
	}

	private AmountInputWatcher createAmountWatcher() {
		return new AmountWatcherImpl(this);
	}

	private void updateSavePotState() {
		// The OK button is enabled only for non-empty text that parses to a number above zero.
		if (amountInput.getText().toString().length() > 0
				&& Double.parseDouble(amountInput.getText().toString()) > 0) {
			findViewById(R.id.okBtnSavePot).setEnabled(true);
		} else {
			findViewById(R.id.okBtnSavePot).setEnabled(false);
		}
	}

	@Override
	public void netErr(String request, int errCode, String errMsg) {
		hideWaitDialog();
		// Only the saving-pot instruction request gets the no-network view. For errCode 1 the view
		// is created once with a refresh handler, and later calls just show it again. Other codes
		// hide the view and defer to the base class.
		if (RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType()
				.equals(request)) {
			if (errCode == 1) {
				if (noNetView == null) {
					noNetView = new NoNetView(this);
					noNetView
							.setRefresh(new RefreshListener2(this));
					noNetView.show(this);
				} else {
					noNetView.setVisibility(View.VISIBLE);
				}
			} else {
				if (noNetView != null) {
					noNetView.setVisibility(View.GONE);
				}
				super.netErr(request, errCode, errMsg);
			}
		} else {
			super.netErr(request, errCode, errMsg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1005 with RESULT_OK means a new flow was chosen: the flowId is re-read, the
		// index resets to the saving pot, and the info is reloaded. Results for 10007 and 10008
		// are passed to the caller unchanged.
		if (1005 == requestCode) {
			if (resultCode == BaseActivity.RESULT_OK) {
				// 更改flowId后重新获取赎回详情
				flowId = WealthMyFundsDetailActivity.getFlowId(isMonetary);
				outTypeIndex = 0;
				loadRansomInfo();
			}
		} else if (10007 == requestCode
				|| 10008 == requestCode) {
			this.setResult(resultCode, data);
			this.finish();
		}
	}

	private void bindRansomInfo(GetFundRansomInfoRes.Body body) {
		this.ransomBody = body;
		outTypes = this.ransomBody.outTypes;
		TextView cardInfo = (TextView) findViewById(R.id.cardInfo);
		// Only "1" shows a card label here. renderRansomInfo then rewrites this view through
		// setOutType.
		if ("1".equals(body.defaultOutType)) {
			cardInfo.setText(outTypes.get(1).bankCard.bankName + outTypes.get(1).bankCard.last);
		} else {
			cardInfo.setText("存钱罐");
		}
		// These values are parsed before rendering, because the isAllAmount check below needs
		// minRansom together with the holdingAmount that renderRansomInfo sets.
		miniShares = PayGlobalInfo.sToD(body.miniShares);
		netValue = PayGlobalInfo.sToD(body.net);
		minRansom = PayGlobalInfo.sToD(body.minRansom);
		renderRansomInfo();
		// 持有份额不超过最低赎回份额时只能全部赎回
		if (isAllAmount()) {
			// Example: holding 80 with minRansom 100 fills the input with 80, disables it and
			// marks the screen as full redemption.
			amountInput.setText("" + PayGlobalInfo.dF(holdingAmount));
			amountInput.enabled(false);
			isAllRedeem = true;
		} else {
			isAllRedeem = false;
		}
	}

	@Override
	public void netFinishOk(String requestInfo, BaseRes response, String jsonRaw) {
		// 查看交易详情
		if (RequestInfo.GET_FUND_RANSOM_INFO.getOperationType().equals(
				requestInfo)) {
			// The dialog and the no-network view are hidden before the code is checked; a
			// non-success reply leaves the screen unbound.
			hideWaitDialog();
			if (noNetView != null) {
				noNetView.setVisibility(View.GONE);
			}
			if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				GetFundRansomInfoRes getFundRansomInfoRes = (GetFundRansomInfoRes) response;
				bindRansomInfo(getFundRansomInfoRes.body);
			}
		} else if (RequestInfo.REDEEM_FUND.getOperationType()
				.equals(requestInfo)) {
			hideWaitDialog();
			RedeemFundRes redeemFundRes = (RedeemFundRes) response;
			if (redeemFundRes.head.code == NetworkResultInfo.SUCCESS
					.getValue()) {
				// showType "1" means a pay password is required, so the password screen opens.
				// Otherwise resultCode 1 shows the success page, and any other value shows the
				// failure page.
				if (redeemFundRes.body.showType.equals("1")) {
					startActivityForResult(new Intent(this,
							FundRedeemPayPwdActivity.class),
							10007);
				}else {
					if (redeemFundRes.body.resultCode == 1) {

						Intent intent = new Intent(this, RollOutResultActivity.class);
						intent.putExtra("resultName", RollOutSuccessPage.class.getName());
						intent.putExtra("isSucceed", true);
						Bundle bundle = new Bundle();

						JsonUtil jsonUtil = new JsonUtil();
						// The redeem body is re-mapped into ValidatePayPwdAndRedeemFundRes.Body by
						// serializing it to JSON and parsing it back. The result page then gets
						// the same body type that the password flow produces.
						ValidatePayPwdAndRedeemFundRes.Body body = (ValidatePayPwdAndRedeemFundRes.Body) jsonUtil.fromJson(
										jsonUtil.toJson(redeemFundRes.body), ValidatePayPwdAndRedeemFundRes.Body.class);
						bundle.putSerializable("body", body);
						bundle.putSerializable("successInfo", body.successInfo);
						intent.putExtras(bundle);
						startActivityForResult(intent, 10008);
					} else {
						Intent intent = new Intent(this, RollOutResultActivity.class);
						intent.putExtra("resultName", RollOutFailPage.class.getName());
						intent.putExtra("isSucceed", false);
						// Only errorTitle and text1 are set; isReason keeps its default value.
						RollOutFailInfo failInfo = new RollOutFailInfo();
						failInfo.errorTitle = redeemFundRes.body.errorTitle;
						failInfo.text1 = redeemFundRes.body.failReason;
						intent.putExtra("failInfo", failInfo);
						Bundle bundle = new Bundle();
						JsonUtil jsonUtil = new JsonUtil();
						bundle.putSerializable("body",
								(ValidatePayPwdAndRedeemFundRes.Body) jsonUtil.fromJson(
										jsonUtil.toJson(redeemFundRes.body), ValidatePayPwdAndRedeemFundRes.Body.class));
						intent.putExtras(bundle);
						startActivityForResult(intent, 10008);
					}
				}
			}
		}
	}
}
