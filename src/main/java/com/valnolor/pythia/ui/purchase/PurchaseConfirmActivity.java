/*
 * Drives the purchase confirmation screen for a portfolio. It loads a purchase summary, then lets
 * the user pick a payment method and type an amount that is cleaned as typed and checked against
 * limits, and shows the fee breakdown and protocol links. The confirm button opens a password
 * dialog. When a salt response arrives, the password is encrypted with it and the confirm request
 * is sent. An accepted order is polled for status at a growing interval until a result screen
 * opens or a dialog sends the user elsewhere. Request results arrive through onRequestResult and
 * handleResponse and update shared fields such as payMethodId, the limits, compositions and
 * pollCount.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.MemberSrvSalt;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseConfirm;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseEstimateFee;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseLoopOrderStatus;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseSummary;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.widgets.CEditText;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AmountUtils;
import unnamed.PasswordEncryptor;
import unnamed.AccountInfoHolder;
import unnamed.PollHandler;
import unnamed.ProtocolClickListener;
import unnamed.DetailHeightAnimation;
import unnamed.ConfirmCallback;
import unnamed.QuitClickListener;
import unnamed.AgreementCheckListener;
import unnamed.OrderDetailAdapter;
import unnamed.PollDelayRunnable;
import unnamed.SlowPollRunnable;
import unnamed.ResultDialogListener;
import unnamed.RecordDialogListener;
import unnamed.KnowDialogListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog2;
import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader;

/**
 * Also serves as the click listener for the payment row, the detail row and the confirm button,
 * which initViews registers and onClick tells apart by view id.
 */
public class PurchaseConfirmActivity extends BaseActivityPythia implements View.OnClickListener {
    private CTitle titleBar;
    private CRecyclerView recyclerView;
    private ImageView arrowImage;
    private RelativeLayout detailLayout;
    private TextView preFeeText;
    private TextView payTitle;
    private TextView payQuota;
    private ImageView payLogo;
    private TextView agreementText;
    private Button confirmButton;
    private CEditText amountInput;
    private ConfirmDialog2 loadingDialog;
    private CheckBox agreementCheckBox;

    /**
     * An OrderDetailAdapter built around this activity; its row count is set from compositions
     * rather than handed a list.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Kept from the accepted confirm response so the later status responses can forward it to the
     * result screen; the failure status edits it in place first.
     */
    private TradePortfolioPurchaseConfirm confirmResult;
    /**
     * Taken from the summary response and read by setupAgreement; a null one there ends up in the
     * catch block, so no agreement text or checkbox listener is set.
     */
    private TradePortfolioPurchaseSummary.Protocol poProtocol;
    private TradePortfolioPurchaseSummary.Protocol elecProtocol;
    private TradePortfolioPurchaseSummary.Protocol entrustProtocol;
    /**
     * Personal maximum purchase amount
     **/
    private String maxAmount;
    /**
     * Personal minimum purchase amount
     **/
    private String minAmount;
    /**
     * The remaining amount of this product
     **/
    private String surplusAmount;
    /**
     * Single payment limit of the bank card
     */
    private String singleLimit;
    /**
     * Purchase amount
     */
    private String feeAmount;
    /**
     * Pre fee
     **/
    private String fee;
    /**
     * Account balance
     **/
    private String balance;

    /**
     * Read from the intent extra "poCode" and sent with both the summary and the confirm requests.
     */
    private String poCode;
    /**
     * Set only from an accepted confirm response and used as the key for status polling.
     */
    private String orderNo;
    /**
     * "1" makes checkAmount test the bank card single limit, and any other value, null included,
     * makes it test the balance. showSummary sets it to method "2" when the list has one.
     */
    private String payMethodId;

    /**
     * Raised once when the confirm is accepted. Case "0" of the status response picks the next
     * step from its value: below 3 it retries fast, at 3 it asks, at 4 it retries slowly, and at 5
     * it sends the user to the records.
     */
    private int pollCount;
    /**
     * Cleared by resetAmountState. updateConfirmButton enables the button only when this and the
     * agreement checkbox are both true.
     */
    private boolean amountValid;
    /**
     * The list's laid-out height, taken on the first click on the detail row before its height is
     * forced to 0.
     */
    private int detailHeight;
    /**
     * Zero only until the first click on the detail row, so that one-time layout change runs once.
     */
    private int detailToggleCount;
    /**
     * Starts true, so the first toggleDetail flips it to false and takes the branch that animates
     * from 0 up to detailHeight.
     */
    private boolean detailExpanded = true;

    /**
     * Refilled from scratch on each fee estimate, while showSummary only appends to it.
     */
    private List<TradePortfolioPurchaseSummary.Composition> compositions = new ArrayList<>();//Expense composition
    /**
     * Filled from the summary and sent to the payment picker. onActivityResult reads the picker's
     * result code as an index into this list.
     */
    private ArrayList<TradePortfolioPurchaseSummary.PayMethod> payMethods = new ArrayList<>();//paymentlist
    /**
     * Stamped with the wall-clock time on each accepted amount edit, just before message 0 is
     * posted to handler.
     */
    private long requestTime;
    /**
     * Gets message 0 at once after an amount edit and 50 ms after a payment method change.
     */
    private Handler handler = new PollHandler(this);

    @Override
    protected void initData() {
        // titleBar and recyclerView are assigned in initViews, so that must run before this method
        // or these calls fail on null.
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new QuitClickListener(this));
        poCode = getIntent().getStringExtra("poCode");
        setupAdapter();
        initLoadingDialog();
    }

    /**
     * The LinkedHashMap keeps insertion order, so the product protocol always comes first in the
     * sentence. The two extra protocols join only when firstTrade is "1".
     */
    private void setupAgreement() {
        // On a first trade the electronic trading protocol and the entrusted payment protocol are shown too
        String firstTrade = AccountInfoHolder.getInstance().firstTrade;
        Map<String, String> map = new LinkedHashMap<>();
        try {
            map.put(poProtocol.name, poProtocol.url);
            if(TextUtils.equals("1", firstTrade)) {
                map.put(elecProtocol.name, elecProtocol.url);
                map.put(entrustProtocol.name, entrustProtocol.url);
            }
            agreementText.setText(buildAgreementText(map));
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestData() {
        // The summary response dismisses this loading dialog in handleResponse.
        showLoadingDialog();
        TradePortfolioPurchaseSummary.request(this, poCode, "init");
    }

    @Override
    protected void initViews() {
        super.initViews();

        payQuota = (TextView) findViewById(R.id.tv_pay_quota);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        // A provisional title from the intent extra; showSummary replaces it with the server's
        // poName.
        titleBar.setCenterValue("申购 " + getIntent().getStringExtra("poName"));
        detailLayout = (RelativeLayout) findViewById(R.id.rl_purchase_detail);
        payTitle = (TextView) findViewById(R.id.tv_pay_title);
        preFeeText = (TextView) findViewById(R.id.tv_pre_fee);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        recyclerView = (CRecyclerView) findViewById(R.id.crv);
        recyclerView.setHasFixedSize(true);
        // The list sits inside the page's scrolling layout, so its own nested scrolling is turned
        // off.
        recyclerView.setNestedScrollingEnabled(false);
        amountInput = (CEditText) findViewById(R.id.et_money);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        // Every edit goes through AmountWatcher, which cleans the text and starts the fee refresh.
        amountInput.addTextChangedWatcher(new AmountWatcher());
        payLogo = (ImageView) findViewById(R.id.iv_pay_logo);
        confirmButton = (Button) findViewById(R.id.btn_purchase_confirm);

        // All three targets go to onClick, which tells them apart by view id.
        detailLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.rl_pay_method).setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new OrderDetailAdapter(this, getContext(), R.layout.rv_item_order_detail);
        recyclerView.setAdapter(adapter);
    }

    //Verify order amount
    private boolean checkAmount(String amount) {
        // Checks run in this order: empty, below minAmount, then the cap for the payment method.
        // Each failure except the empty one shows a red message, and every failure calls
        // resetAmountState. For the bank card, when isGreaterThan(maxAmount, singleLimit) holds,
        // the card limit is the cap and the check uses Double, so both strings must parse. For
        // example, amount "30000" against singleLimit "20000" gives 30000.0 > 20000.0 and is
        // rejected.
        if(TextUtils.isEmpty(amount) || TextUtils.equals(amount, "")) {
            resetAmountState();
            return false;
        } else if(AmountUtils.isGreaterThan(minAmount, amount)) {
            preFeeText.setTextColor(Color.parseColor("#FF2020"));
            preFeeText.setText("申购金额不能低于" + minAmount + "元");
            resetAmountState();
            return false;
        } else if(TextUtils.equals("1", payMethodId)) {
            if(AmountUtils.isGreaterThan(maxAmount, singleLimit)) {
                if(Double.valueOf(amount) > Double.valueOf(singleLimit)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("申购金额超过了银行卡单笔限额");
                    resetAmountState();
                    return false;
                }
            } else {
                if(AmountUtils.isGreaterThan(amount, maxAmount)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("超出最大限额" + maxAmount + "元");
                    resetAmountState();
                    return false;
                }
            }
        } else {
            // For the balance method the same pattern holds: the balance is the cap when maxAmount
            // exceeds it, otherwise maxAmount is.
            if(AmountUtils.isGreaterThan(maxAmount, balance)) {
                if(AmountUtils.isGreaterThan(amount, balance)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("申购金额超过了存钱罐余额");
                    resetAmountState();
                    return false;
                }
            } else {
                if(AmountUtils.isGreaterThan(amount, maxAmount)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("超出最大限额" + maxAmount + "元");
                    resetAmountState();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Any failed check also clears the detail rows, so stale fee parts are not shown next to a
     * rejected amount.
     */
    private void resetAmountState() {
        amountValid = false;
        updateConfirmButton();
        adapter.reset();
    }

    /**
     * Both the ticked agreement and a valid amount are needed; clearing either one disables the
     * button again.
     */
    private void updateConfirmButton() {
        if(agreementCheckBox.isChecked() && amountValid)
            confirmButton.setEnabled(true);
        else confirmButton.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_confirm;
    }

    @Override
    public void onRequestResult(String url, Object result, int from, String message) {
        // Confirm responses skip the base class and go straight to handleResponse, so the branch
        // below sees the raw Res, including heads that are not 200.
        if(TextUtils.equals(url, RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType())) {
            Res res = (Res) result;
            handleResponse(url, res, message);
        } else super.onRequestResult(url, result, from, message);
    }

    @Override
    protected void handleResponse(final String url, final Res res, final String message) {
        //申购汇总
        if(TextUtils.equals(url, RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType())) {
            dismissLoadingDialog();
            TradePortfolioPurchaseSummary summary = (TradePortfolioPurchaseSummary) res.body;
            showSummary(summary);

        } else if(TextUtils.equals(url, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            // loadingDialog also holds the password field. Its text is encrypted with the server
            // salt and sent with the amount and the current payMethodId. A null body drops the
            // step silently.
            MemberSrvSalt salt = (MemberSrvSalt) res.body;
            if(salt == null) return;
            String pwd = PasswordEncryptor.encrypt(loadingDialog.getPasswordInput().getText(), salt.salt);
            TradePortfolioPurchaseConfirm.request(this, poCode, amountInput.getText(), pwd, payMethodId, "");

        } else if(TextUtils.equals(url, RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType())) {
            //Fee
            TradePortfolioPurchaseEstimateFee fees = (TradePortfolioPurchaseEstimateFee) res.body;
            if(fees == null) return;
            // Cleared first so repeated estimates replace the rows instead of adding to them.
            compositions.clear();
            compositions.addAll(fees.composition);
            adapter.setItemCount(compositions.size());
            String totalFee = String.format("预估手续费: %s元, 已经优惠了%s元", fees.totalFee, fees.cutDown);
            SpannableString ss = new SpannableString(totalFee);
            // The red span ends one character before the end, which skips the trailing "元", and
            // starts cutDown.length() before that. With cutDown "0.30", it colours exactly those
            // four characters.
            ss.setSpan(new ForegroundColorSpan(Color.RED), totalFee.length() - fees.cutDown.length() - 1, totalFee.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            preFeeText.setTextColor(Color.parseColor("#bababa"));
            preFeeText.setText(ss);

        } else if(TextUtils.equals(url, RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType())) {
            //Purchase application
            dismissLoadingDialog();
            // The order matters: a non-200 head is an error, then 1300 and 1301 show inside the
            // password dialog, then 9000 and 9001 get a modal dialog. Any other code except 1200
            // is an error, and only 1200 reaches the body.
            if(res.head.code != 200) {
                onRequestError(url, res.head.code, res.head.msg, message);
            } else if(res.head.subCode == 1300) {
                loadingDialog.showError(res.head.subMsg);

            } else if(res.head.subCode == 1301) {
                loadingDialog.showWarning(res.head.subMsg);

            } else if(res.head.subCode == 9001 || res.head.subCode == 9000) {
                showErrorDialog(res.head.subMsg);
            } else if(res.head.subCode != 1200) {
                loadingDialog.showError(res.head.subMsg);
            } else {
                loadingDialog.dismiss();
                confirmResult = (TradePortfolioPurchaseConfirm) res.body;
                if(confirmResult == null) return;
                // success "1" means the order was taken but is still pending, so polling starts.
                // Any other value goes straight to the result screen with the server time.
                if(TextUtils.equals("1", confirmResult.success)) {
                    //Start polling the order status
                    orderNo = confirmResult.orderNo;
                    TradePortfolioPurchaseLoopOrderStatus.request(this, orderNo, "");
                    // The waiting dialog is shown first and then the password dialog is hidden, so
                    // some dialog is always on screen. pollCount is 1 after this.
                    showLoadingDialog(getString(R.string.waitting));
                    pollCount++;
                    loadingDialog.hide();
                } else {
                    dismissLoadingDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("purchaseConfirm", confirmResult);
                    bundle.putString("time", res.head.serverTime);
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    openActivityForResult(getContext(), PurchaseResultActivity.class, bundle, 1003);
                }
            }
        } else if(TextUtils.equals(url, RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType())) {
            TradePortfolioPurchaseLoopOrderStatus status = (TradePortfolioPurchaseLoopOrderStatus) res.body;
            if(status == null) return;
            Bundle bundle = new Bundle();
            switch(status.result) {
                case "0":
                    //Start polling
                    if(pollCount < 3) {
                        //Normal polling
                        long delay = 1 * 1000;
                        new Handler().postDelayed(new PollDelayRunnable(this), delay);
                    } else if(pollCount == 3) {
                        showSlowResultDialog();
                    } else if(pollCount == 4) {
                        //Slow polling
                        long slowDelay = 3 * 1000;
                        new Handler().postDelayed(new SlowPollRunnable(this), slowDelay);
                    } else if(pollCount == 5) {
                        showSlowRecordDialog();
                    }

                    break;
                case "1":
                    //success    
                    dismissLoadingDialog();
                    bundle.putSerializable("purchaseConfirm", confirmResult);
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    openActivityForResult(getContext(), PurchaseResultActivity.class, bundle, 1003);
                    break;
                case "2":
                    //failure
                    dismissLoadingDialog();
                    // Turns the stored confirm result into a failure result: success "0", and the
                    // first content item relabelled and kept as the only one. content must hold at
                    // least one item.
                    confirmResult.success = "0";
                    confirmResult.content.get(0).label = "申购申请失败";
                    TradePortfolioPurchaseConfirm.Content content = confirmResult.content.get(0);
                    confirmResult.content.clear();
                    confirmResult.content.add(content);
                    bundle.putSerializable("purchaseConfirm", confirmResult);
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    openActivityForResult(getContext(), PurchaseResultActivity.class, bundle, 1003);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1003 is the result screen: RESULT_OK is passed back to the caller before finishing,
        // and 1004 just finishes. Code 1009 is the payment picker. Its result code is used as an
        // index into payMethods, and the pick is applied only when it changes the method. Message
        // 0 is then posted after 50 ms. super runs in every case.
        if(requestCode == 1003) {
            if(resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            } else if(resultCode == 1004) finish();
        } else if(requestCode == 1009 && !TextUtils.equals(payMethodId, payMethods.get(resultCode).payMethodId)) {
            applyPayMethod(payMethods.get(resultCode));
            handler.sendEmptyMessageDelayed(0, 50);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void showSummary(TradePortfolioPurchaseSummary data) {
        // A null summary leaves every field unset, so the screen stays in its first state.
        if(data == null) return;
        poProtocol = data.poTrade;
        elecProtocol = data.elecTrade;
        entrustProtocol = data.entrustPay;
        setupAgreement();

        titleBar.setCenterValue("申购 " + data.poName);
        payMethods.addAll(data.payMethodList);
        compositions.addAll(data.composition);
        // Method "2" is chosen by default. If the list lacks it, payMethodId stays null and
        // checkAmount takes the balance branch.
        for(int i = 0; i < payMethods.size(); i++) {
            if(TextUtils.equals(payMethods.get(i).payMethodId, "2")) {
                applyPayMethod(payMethods.get(i));
                break;
            }
        }
        // Reads the second composition entry, so the summary must carry at least two.
        if(data.composition.get(1).fee != null) {
            fee = data.composition.get(1).fee;
            feeAmount = data.composition.get(1).amount;
        }
        adapter.setItemCount(compositions.size());

        binding.setVariable(25, data);
        maxAmount = data.personalHighestBuyAmount;
        minAmount = data.personalLowestBuyAmount;
        surplusAmount = data.personalLimitSurplusAmount;
        // The personal maximum is replaced by the product's remaining amount, so checkAmount caps
        // purchases at surplusAmount.
        maxAmount = surplusAmount;

        // When the remaining amount is not above the minimum, the input is fully locked (disabled,
        // unfocusable, no key listener) and the button is disabled with the server's limit
        // message. Otherwise the hint shows the range min to surplus.
        if(!AmountUtils.isGreaterThan(surplusAmount, minAmount)) {
            confirmButton.setText(getString(R.string.purchase_confirm));
            confirmButton.setEnabled(false);//Limit the purchase. The confirm button is directly unavailable
            amountInput.getEditText().setEnabled(false);
            amountInput.getEditText().setFocusable(false);
            amountInput.getEditText().setFocusableInTouchMode(false);
            amountInput.getEditText().setKeyListener(null);
            amountInput.setHit(minAmount + "元起购");
            preFeeText.setText(data.exceedLimitErrorMsg);
            preFeeText.setTextColor(Color.parseColor("#ff2020"));
        } else {
            amountInput.setHit("申购限额" + minAmount + "~" + surplusAmount + "元");
        }
    }

    /**
     * Select payment
     */
    private void applyPayMethod(TradePortfolioPurchaseSummary.PayMethod pay) {
        // Copies the limits and id that checkAmount reads, so the amount check follows the chosen
        // method from the next check on.
        payTitle.setText(pay.title);
        payQuota.setText(pay.hint);
        singleLimit = pay.singleUtmost;
        balance = pay.balance;
        payMethodId = pay.payMethodId;
        ImageLoader.with(this).load(pay.logo).centerCrop().into(payLogo);
    }

    /**
     * The user cannot dismiss it by touching outside or pressing back, so one of the two buttons
     * must be chosen. The title is hidden after show().
     */
    private void showSlowResultDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage("结果返回较慢，是否继续等待？");
        dialog.setCancelText("继续等待");
        dialog.setConfirmText("查看交易记录");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setOnDialogClickListener(new ResultDialogListener(this, dialog));
        dialog.show();
        //Hide the original Title
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    //Shown when polling still has no result after the slow polling
    private void showSlowRecordDialog() {
        // Offers only the records button and blocks outside touch and back; it is shown at
        // pollCount 5, after which no more polls are made.
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setMessage("结果返回较慢，请到交易记录查看结果");
        dialog.setConfirmText("查看交易记录");
        dialog.setOnDialogClickListener(new RecordDialogListener(this));
        dialog.show();
        //Hide the original Title
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void showErrorDialog(String subMsg) {
        // Shows the server's subMsg with a single button. Back is blocked, but an outside touch is
        // not set here.
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage(subMsg);
        dialog.setConfirmText("知道了");
        dialog.setBackCancelable(false);
        dialog.setOnDialogClickListener(new KnowDialogListener(this));
        dialog.show();
        //Hide the original Title
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    //Builds the agreement text with clickable protocol names
    private SpannableString buildAgreementText(Map<String, String> maps) {
        // Joins the names in Chinese list style. Trace with three names A, B, C: index 1 gives
        // 3-1=2, so "A、"; index 2 gives 3-2=1, so "B和"; index 3 gives "C". Two names give "A和B",
        // and one name gives just "A".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("我已阅读并同意");
        int index = 0;
        for(Map.Entry agreement : maps.entrySet()) {
            index++;
            if(maps.size() > 1) {
                if(maps.size() - index == 1) stringBuilder.append(agreement.getKey() + "和");
                else if(index != maps.size()) stringBuilder.append(agreement.getKey() + "、");
                else stringBuilder.append(agreement.getKey());
            } else
                stringBuilder.append(agreement.getKey());
        }

        Iterator<Map.Entry<String, String>> iterator = maps.entrySet().iterator();
        SpannableString s = new SpannableString(stringBuilder.toString());
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            ProtocolClickListener protocolClickListener = new ProtocolClickListener(this, entry);
            // Each span covers the first place the name occurs in the built text.
            int startIndex = stringBuilder.toString().indexOf(entry.getKey());
            s.setSpan(new ClickableLinkSpan(protocolClickListener), startIndex, startIndex + entry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    private void launchWebPage(String url, String title) {
        // Opens the web page screen with the given URL and title and asks it to hide its right
        // title button.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.rl_pay_method:
                //Select payment
                Bundle bundle = new Bundle();
                // The full list and the current id are passed so the picker can mark the current
                // choice; the pick comes back under request code 1009.
                bundle.putSerializable("payMethodList", payMethods);
                bundle.putString("payMethodId", payMethodId);
                openActivityForResult(getContext(), SelectPayMethodActivity.class, bundle, 1009);
                break;

            case R.id.rl_purchase_detail:
                // One-time setup on the first click: record the natural list height, force the
                // height to 0, put line_5 below the list and make it visible, so toggleDetail has
                // a height to animate toward.
                if(detailToggleCount == 0) {
                    detailHeight = recyclerView.getHeight();
                    ViewGroup.LayoutParams ps = recyclerView.getLayoutParams();
                    ps.height = 0;
                    recyclerView.setLayoutParams(ps);
                    detailToggleCount++;
                    View view = findViewById(R.id.line_5);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.crv);
                    view.setLayoutParams(layoutParams);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                toggleDetail();

                break;
            case R.id.btn_purchase_confirm:
                //Pop-up password box
                loadingDialog.show();
                loadingDialog.setAmountText(amountInput.getText() + "元");
                loadingDialog.setProductName(getIntent().getStringExtra("poName"));
                break;

            default:
                break;
        }
    }

    /**
     * Trace with detailHeight 300: the first call flips to false and animates from 0 to 300 with
     * the arrow turning 0 to 90 degrees. The next call flips to true and passes from 300 and to
     * -300, turning the arrow back.
     */
    private void toggleDetail() {
        detailExpanded = !detailExpanded;
        int fromHeight = 0, toHeight;
        fromHeight = detailExpanded ? detailHeight : 0;

        if(detailExpanded) {
            toHeight = 0 - fromHeight;
            RotateAnimation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowImage.setAnimation(animation);
        } else {
            toHeight = detailHeight;
            RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowImage.startAnimation(animation);
        }

        DetailHeightAnimation resizeAnimation = new DetailHeightAnimation(this, fromHeight, toHeight);
        resizeAnimation.setDuration(300);
        detailLayout.startAnimation(resizeAnimation);

    }

    /**
     * Cleans the amount as typed: bad edits are rolled back to the previous text, and an accepted
     * change refreshes the fee line.
     */
    class AmountWatcher implements TextWatcher {
        private StringBuilder lastText;

        private AmountWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A copy of the text before each change, used to roll back and to detect a text that
            // did not change.
            lastText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            preFeeText.setTextColor(Color.parseColor("#bababa"));
            String temp = s.toString();
            // A lone "0" is cleared, so an amount cannot start with a bare zero.
            if(temp.length() == 1 && "0".equals(temp)) {
                s.clear();
                return;
            }
            int dotCount = 0;
            int posDot = -1;
            // Counts the dots and keeps the index of the last one.
            for(int i = 0; i < temp.length(); i++) {
                if('.' == temp.charAt(i)) {
                    dotCount++;
                    posDot = i;
                }
            }
            //There are multiple dots
            boolean isMultiDot = dotCount > 1;
            //There are more than two digits after the decimal point
            boolean hasDot = temp.contains(".");
            // More than two decimals: for "1.234", posDot 1 < 5-3 holds and the edit is rejected;
            // for "1.23", 1 < 1 fails and it passes.
            boolean isMultiFen = hasDot && posDot < temp.length() - 3;
            //Only a point
            boolean isOnlyDot = ".".equals(temp);
            //There are multiple beginning 0
            int zeroCount = 0;
            // Only the first two characters are looked at, so "00" is rejected while "05" passes
            // this check.
            if(temp.length() > 1) {
                if(temp.charAt(0) == '0')
                    zeroCount++;

                if(temp.charAt(1) == '0') {
                    zeroCount++;
                }
            }
            boolean isMoreZero = zeroCount > 1;

            //Illegal input situation
            if(isMultiDot || isMultiFen || isOnlyDot || isMoreZero) {
                //Return to the last text entered
                amountInput.setText(lastText.toString());
                // Moves the cursor to the end after the rollback so typing goes on from there.
                amountInput.setSelection(amountInput.getText().length());
            }
            // A rolled-back or unchanged text matches lastText and stops here, so no fee refresh
            // starts.
            if(TextUtils.equals(amountInput.getText(), lastText)) {
                return;
            } else {
                // Empty input shows a zero fee text; otherwise the line shows a calculating text
                // and message 0 goes to handler.
                if(TextUtils.equals(amountInput.getText(), "")) {
                    SpannableString ss = new SpannableString("预估手续费: 0.00元, 已经优惠了0.00元");
                    ss.setSpan(new ForegroundColorSpan(Color.RED), ss.length() - 4, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    preFeeText.setText(ss);
                    preFeeText.setText("预估手续费: 0.00元, 已经优惠了0.00元");
                } else {
                    preFeeText.setText("计算中...");
                    requestTime = System.currentTimeMillis();
                    handler.sendEmptyMessage(0);
                    preFeeText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A link span with its own colour and no underline that passes clicks to the
     * ProtocolClickListener built for each protocol entry.
     */
    public class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            drawState.setColor(Color.parseColor("#ff00a0e8"));
            drawState.setUnderlineText(false);
        }
    }

    private void initLoadingDialog() {
        // One ConfirmDialog2 is made per activity and reused for password entry, errors, warnings
        // and waiting.
        loadingDialog = new ConfirmDialog2(this);
        loadingDialog.setCallback(new ConfirmCallback(this));
    }

}
