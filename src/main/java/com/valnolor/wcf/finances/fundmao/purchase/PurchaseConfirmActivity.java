/*
 * Drives a fund-portfolio purchase screen: it loads a purchase summary for the portfolio code from
 * the intent, lets the user type an amount and pick a payment method, and asks the server for a
 * fee estimate once typing pauses. Server replies come back through callBack and netFinishOk,
 * which branch on the operation type and fill shared fields such as summary, compositions,
 * payMethodId and feeReady. updateConfirmButton enables the confirm button only when the agreement
 * box is checked and feeReady is set by a passing amount check. Confirming opens a password
 * dialog, which leads to a salt request, an encrypted order submission and a bounded series of
 * order-status polls before the result screen opens.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstantPythia;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSrvSalt;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseConfirm;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseEstimateFee;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseLoopOrderStatus;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DecimalUtils;
import unnamed.QueryEncryptor;
import unnamed.FinanceJsonCache;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

/**
 * Purchase confirmation activity
 */
public class PurchaseConfirmActivity extends BaseActivity implements View.OnClickListener {
    /** Detail view height */
    private int detailHeight;
    /** Detail view state */
    private int expandState;
    /** Detail view expanded state */
    private boolean detailExpanded = true;
    /** Title bar */
    private CTitle titleBar;
    /** Detail view */
    private RelativeLayout detailLayout;
    /** Payment title */
    private TextView payTitleText;
    /** Payment hint */
    private TextView payQuotaText;
    /** Payment method logo */
    private ImageView payLogo;
    /** Single transaction limit */
    private String singleUtmost;
    /** Account balance */
    private String balance;
    /** Estimated fee */
    private TextView preFeeText;
    /** Loop count */
    private int loopCount;
    /** Agreement text */
    private TextView agreementText;
    /** RecyclerView */
    private CRecyclerView recyclerView;
    /** RecyclerView Adapter */
    private BaseRecyclerAdapter adapter;
    /** Purchase amount input */
    private CEditText moneyEdit;
    /** Last input time */
    private long lastInputTime;

    /** Debounces the fee estimation after input */
    private Handler handler = new Handler() {
        // Handles message 0 on the main looper. afterTextChanged sends one right away, and this
        // handler reposts itself every 50 ms until more than 500 ms have passed since
        // lastInputTime. The fee request therefore goes out only after the user stops typing.
        @Override
        public void handleMessage(final Message msg) {
            // Example: a key pressed at t=1000 ms is handled at 1000 and reposted; the check
            // passes around t=1550, when the gap is 550 ms.
            if (System.currentTimeMillis() - lastInputTime > 500) {
                String input = moneyEdit.getText();
                // A trailing dot such as "12." is cut to "12", so the checks and the estimate
                // request get a plain number; "12.5" is left as it is.
                if (input.contains(".") && (input.indexOf(".") == input.length() - 1)) {
                    input = input.substring(0, input.length() - 1);
                }
                // On failure checkAmount has already shown the red message and cleared feeReady,
                // so nothing more is done here.
                if (checkAmount(input)) {
                    feeReady = true;
                    // The estimate reply lands in netFinishOk, which replaces the composition rows
                    // and rewrites the fee line.
                    TradePortfolioPurchaseEstimateFee.request(PurchaseConfirmActivity.this, poCode, input, "", false);
                    // Drops any queued duplicate of message 0, so one pause in typing yields one
                    // estimate request.
                    removeMessages(0);
                    updateConfirmButton();
                }
            } else {
                sendEmptyMessageDelayed(0, 50);
            }
        }
    };

    /** Password dialog */
    private PasswordDialog passwordDialog;
    /** Summary data */
    private TradePortfolioPurchaseSummary summary;
    /** Payment method ID */
    private String payMethodId;
    /** Fund list data */
    private List<TradePortfolioPurchaseSummary.Composition> compositions = new ArrayList<TradePortfolioPurchaseSummary.Composition>();
    /** Payment method data */
    private ArrayList<TradePortfolioPurchaseSummary.PayMethod> payMethods = new ArrayList<TradePortfolioPurchaseSummary.PayMethod>();
    /** Confirm purchase button */
    private Button confirmButton;
    /** Agreement checkbox */
    private CheckBox agreementCheck;
    /** Fee calculation ready */
    private boolean feeReady;
    /** Purchase fee */
    private String fee;
    /** Purchase amount */
    private String amount;
    /** Portfolio code */
    private String poCode;
    /** Order number */
    private String orderNo;
    /** Arrow icon */
    private ImageView arrowView;
    /** Purchase confirm result */
    private TradePortfolioPurchaseConfirm purchaseConfirm;

    /**
     * Layout that onCreate inflates through data binding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_confirm;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The binding is kept in mViewDataBinding so fillSummary can later bind the summary object
        // to the layout.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Order matters: initView finds the views that initData then uses (titleBar,
        // recyclerView), and request runs after the adapter and password dialog exist, so a reply
        // never meets null fields.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initData() {
        // The "hint" extra is the fund description, also passed on to the result screen later;
        // poCode must be read here before request() sends it.
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        // Every request on this screen is keyed by this portfolio code.
        poCode = getIntent().getStringExtra("poCode");
        initOrderDetailList();
        initPasswordDialog();
    }

    /**
     * Setup agreement text
     */
    private void setupAgreement() {
        // firstTrade from the cached account info decides how many agreements are listed: the
        // portfolio trade agreement always, plus two more when it equals "1".
        String isFirst = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo().firstTrade;
        // LinkedHashMap keeps insertion order, so the sentence lists agreements in the order
        // added; two agreements with the same name would collapse into one entry.
        Map<String, String> agreementMap = new LinkedHashMap<String, String>();
        // If any agreement object on the summary is null, reading its name throws, the exception
        // is printed, and the agreement text and checkbox listener are left unset.
        try {
            if (summary != null) {
                agreementMap.put(summary.poTrade.name, summary.poTrade.url);
                if (TextUtils.equals("1", isFirst)) {
                    agreementMap.put(summary.elecTrade.name, summary.elecTrade.url);
                    agreementMap.put(summary.entrustPay.name, summary.entrustPay.url);
                }
                agreementText.setText(buildAgreementSpan(agreementMap));
                agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                // Ticking or unticking the box re-runs the button check, which still also needs
                // feeReady.
                agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        updateConfirmButton();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request() {
        // The loading indicator stays up until the summary reply reaches netFinishOk.
        showLoading();
        TradePortfolioPurchaseSummary.request(PurchaseConfirmActivity.this, poCode, "", true);
    }

    @Override
    protected void initView() {
        super.initView();
        payQuotaText = (TextView) findViewById(R.id.tv_pay_quota);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        // Shows the poName extra until fillSummary replaces it with the name from the summary.
        titleBar.setCenterText("申购 " + getIntent().getStringExtra("poName"));
        detailLayout = (RelativeLayout) findViewById(R.id.rl_purchase_detail);
        payTitleText = (TextView) findViewById(R.id.tv_pay_title);
        preFeeText = (TextView) findViewById(R.id.tv_pre_fee);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        recyclerView = (CRecyclerView) findViewById(R.id.crv);
        // Fixed size tells the RecyclerView that adapter changes do not change its own size; with
        // nested scrolling off, the surrounding scroll container does the scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        moneyEdit = (CEditText) findViewById(R.id.et_money);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        // Every edit to the amount goes through AmountTextWatcher, which checks the characters and
        // starts the debounce.
        moneyEdit.addTextChangedListener(new AmountTextWatcher());
        payLogo = (ImageView) findViewById(R.id.iv_pay_logo);
        confirmButton = (Button) findViewById(R.id.btn_purchase_confirm);
        // These three views share this activity's onClick, which switches on the view id.
        detailLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.rl_pay_method).setOnClickListener(this);
    }

    /**
     * Initialize order detail list
     */
    private void initOrderDetailList() {
        // The adapter reads the compositions list directly, so code that changes the list calls
        // notifyItemCountChanged with the new size.
        adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_order_detail) {
            @Override
            protected void bindItem(final RecyclerViewHolder holder, final int pos) {
                ViewDataBinding binding = holder.getBinding();
                // While no estimate is ready, rows after row 0 get the fee and amount that
                // fillSummary took from summary item 1; row 0 is never overwritten.
                if (!feeReady && pos != 0) {
                    if (compositions != null && compositions.get(pos) != null) {
                        compositions.get(pos).fee = fee;
                        compositions.get(pos).amount = amount;
                    }
                }
                binding.setVariable(6, compositions.get(pos));
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Validate purchase amount
     */
    private boolean checkAmount(final String amount) {
        // Returns false before the summary has arrived or when the input is empty; every failing
        // branch also calls resetConfirmState.
        if (summary == null || TextUtils.isEmpty(amount) || TextUtils.equals(amount, "")) {
            resetConfirmState();
            return false;
        }
        // First rule: the input fails when DecimalUtils.isGreater reports the personal lowest buy
        // amount as greater than the input, and the message quotes that lowest amount.
        if (DecimalUtils.isGreater(summary.personalLowestBuyAmount, amount)) {
            preFeeText.setTextColor(Color.parseColor("#FF2020"));
            preFeeText.setText("申购金额不能低于" + summary.personalLowestBuyAmount + "元");
            resetConfirmState();
            return false;
        }
        // For method id "1" the input is checked against the method's singleUtmost, for any other
        // id (null included) against its balance. In each case, when the personal highest amount
        // is greater than the method's figure, that figure is the ceiling; otherwise the personal
        // highest amount is.
        if (TextUtils.equals("1", payMethodId)) {
            // Example: personal highest 50000, single limit 20000, input 30000: the first test
            // holds, 30000 exceeds 20000, and the bank-card limit message is shown.
            if (DecimalUtils.isGreater(summary.personalHighestBuyAmount, singleUtmost)) {
                // This comparison parses both strings as doubles, unlike the other checks, which
                // go through DecimalUtils.
                if (Double.valueOf(amount) > Double.valueOf(singleUtmost)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("申购金额超过了银行卡单笔限额");
                    resetConfirmState();
                    return false;
                }
            } else if (DecimalUtils.isGreater(amount, summary.personalHighestBuyAmount)) {
                preFeeText.setTextColor(Color.parseColor("#FF2020"));
                preFeeText.setText("超出最大限额" + summary.personalHighestBuyAmount + "元");
                resetConfirmState();
                return false;
            }
        } else {
            // Example: personal highest 50000, balance 800, input 1000: the balance message is
            // shown; with balance 80000, the same input is checked against 50000 instead.
            if (DecimalUtils.isGreater(summary.personalHighestBuyAmount, balance)) {
                if (DecimalUtils.isGreater(amount, balance)) {
                    preFeeText.setTextColor(Color.parseColor("#FF2020"));
                    preFeeText.setText("申购金额超过了存钱罐余额");
                    resetConfirmState();
                    return false;
                }
            } else if (DecimalUtils.isGreater(amount, summary.personalHighestBuyAmount)) {
                preFeeText.setTextColor(Color.parseColor("#FF2020"));
                preFeeText.setText("超出最大限额" + summary.personalHighestBuyAmount + "元");
                resetConfirmState();
                return false;
            }
        }
        // Passing all checks leaves the fee line as it is; the caller then sets feeReady and sends
        // the estimate request.
        return true;
    }

    /**
     * Reset confirmation button state
     */
    private void resetConfirmState() {
        // Clearing feeReady disables the button, and the refresh makes bindItem copy the summary
        // fee and amount back into the rows.
        feeReady = false;
        updateConfirmButton();
        adapter.notifyDataChanged();
    }

    /**
     * Update confirmation button state
     */
    private void updateConfirmButton() {
        // Both conditions are required; feeReady alone, after a valid amount, leaves the button
        // off until the agreement is ticked.
        if (agreementCheck.isChecked() && feeReady) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void callBack(final String operationType, final Object result, final int flag, final String errorMsg,
                         final boolean isNetWorkLoading) {
        // Only purchase-confirm replies are sent straight to netFinishOk, which reads their head
        // codes itself; other operation types go to super.callBack.
        try {
            if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType())) {
                netFinishOk(operationType, (BaseRes) result, errorMsg, isNetWorkLoading);
            } else {
                super.callBack(operationType, result, flag, errorMsg, isNetWorkLoading);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            netErr(operationType, flag, "", errorMsg, isNetWorkLoading);
        } finally {
            // Runs for every reply, including after an exception.
            onNetCompleted(operationType, errorMsg);
        }
    }

    @Override
    public void netFinishOk(final String operationType, final BaseRes result, final String message,
                            final boolean isNetWorkLoading) {
        // The summary reply hides loading and fills the whole screen from the body.
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType())) {
            hideLoading();
            summary = (TradePortfolioPurchaseSummary) result.body;
            fillSummary();
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            // The salt reply combines the password typed into the dialog with the returned salt
            // through QueryEncryptor, then submits the order with the amount text and the current
            // payMethodId; a null body sends nothing.
            if ((MemberSrvSalt) result.body != null) {
                String password = QueryEncryptor.buildEncryptedQuery(passwordDialog.getPwdInput().getText(),
                        ((MemberSrvSalt) result.body).salt);
                TradePortfolioPurchaseConfirm.request(PurchaseConfirmActivity.this, poCode, moneyEdit.getText(),
                        password, payMethodId, "", false);
            }
        } else if (TextUtils.equals(operationType,
                RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType())) {
            // The estimate reply replaces every composition row with the estimate's rows.
            TradePortfolioPurchaseEstimateFee estimateFee = (TradePortfolioPurchaseEstimateFee) result.body;
            if (estimateFee != null) {
                compositions.clear();
                compositions.addAll(estimateFee.composition);
                adapter.notifyItemCountChanged(compositions.size());
                String text = "预估手续费: " + estimateFee.totalFee + "元, 已经优惠了" + estimateFee.cutDown + "元";
                SpannableString s = new SpannableString(text);
                // The red span covers the cutDown value, which sits just before the final
                // character. Example: cutDown "1.50" gives a text ending "1.50元", so the span runs
                // from length-5 to length-1 and colors only "1.50".
                s.setSpan(new ForegroundColorSpan(Color.RED), text.length() - estimateFee.cutDown.length() - 1,
                        text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                preFeeText.setTextColor(Color.parseColor("#bababa"));
                preFeeText.setText(s);
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType())) {
            hideLoading();
            // Head codes are checked in order: 1800 goes to sessionTimeout, 1300 and 1301 to
            // dialogs on the password dialog, 9001 and 9000 to showErrorDialog, any other
            // non-success code to netErr. Each returns before the password dialog is dismissed.
            if (result.head.code == 1800) {
                sessionTimeout("", result.head.msg);
                return;
            }
            if (result.head.code == 1300) {
                passwordDialog.showErrorDialog(result.head.msg);
                return;
            }
            if (result.head.code == 1301) {
                passwordDialog.showAlertDialog(result.head.msg);
                return;
            }
            if (result.head.code == 9001) {
                showErrorDialog(result.head.msg);
                return;
            }
            if (result.head.code == 9000) {
                showErrorDialog(result.head.msg);
                return;
            }
            if (result.head.code != NetworkResultInfo.SUCCESS.getValue()) {
                netErr(operationType, result.head.code, result.head.msg, message, isNetWorkLoading);
                return;
            }
            // Only a successful head reaches this point and closes the password dialog.
            passwordDialog.dismiss();
            purchaseConfirm = (TradePortfolioPurchaseConfirm) result.body;
            if (purchaseConfirm != null) {
                // success "1" starts polling: loopCount counts status requests sent, and this
                // first one makes it 1. Any other value opens the result screen at once with the
                // server time.
                if (TextUtils.equals("1", purchaseConfirm.success)) {
                    orderNo = purchaseConfirm.orderNo;
                    TradePortfolioPurchaseLoopOrderStatus.request(PurchaseConfirmActivity.this, orderNo, "", false);
                    showLoading(getString(R.string.waitting));
                    loopCount++;
                    passwordDialog.hide();
                } else {
                    hideLoading();
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("purchaseConfirm", purchaseConfirm);
                    bundle.putString("time", result.head.serverTime);
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    // Request code 1003 is handled in onActivityResult.
                    launchActivity(getBaseActivity(), PurchaseResultActivity.class, bundle, 1003);
                }
            }
        } else if (TextUtils.equals(operationType,
                RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType())) {
            // Status "0" means still pending. Trace: 1 sent here, then at count 1 and 2 a new
            // request after 1 s (counts 2 and 3), at 3 the keep-waiting dialog, whose cancel
            // button sends request 4, at 4 a request after 3 s (count 5), at 5 the slow-result
            // dialog. At most five status requests go out.
            TradePortfolioPurchaseLoopOrderStatus orderStatus = (TradePortfolioPurchaseLoopOrderStatus) result.body;
            if (orderStatus != null) {
                final Bundle bundle = new Bundle();
                // A null result throws here; any status other than "0", "1" or "2" does nothing.
                switch (orderStatus.result) {
                    default:
                        break;
                    case "0":
                        if (loopCount < 3) {
                            // The delayed runnable posts to a new Handler on the main thread and
                            // keeps a reference to this activity until it runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading(getString(R.string.waitting));
                                    TradePortfolioPurchaseLoopOrderStatus.request(PurchaseConfirmActivity.this,
                                            orderNo, "", false);
                                    loopCount++;
                                }
                            }, 1000);
                        } else if (loopCount == 3) {
                            showKeepWaitingDialog();
                        } else if (loopCount == 4) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TradePortfolioPurchaseLoopOrderStatus.request(PurchaseConfirmActivity.this,
                                            orderNo, "", false);
                                    loopCount++;
                                }
                            }, 3000);
                        } else if (loopCount == 5) {
                            showSlowResultDialog();
                        }
                        break;
                    // Status "1" opens the result screen with the stored confirm result; no server
                    // time is passed on this path.
                    case "1":
                        hideLoading();
                        bundle.putSerializable("purchaseConfirm", purchaseConfirm);
                        bundle.putString("hint", getIntent().getStringExtra("hint"));
                        launchActivity(getBaseActivity(), PurchaseResultActivity.class, bundle, 1003);
                        break;
                    // Status "2" rewrites the stored confirm result as failed: success becomes
                    // "0", the first content item gets the failure label, and every other content
                    // item is removed before the result screen opens.
                    case "2":
                        hideLoading();
                        purchaseConfirm.success = "0";
                        purchaseConfirm.content.get(0).label = "申购申请失败";
                        TradePortfolioPurchaseConfirm.Content content = purchaseConfirm.content.get(0);
                        purchaseConfirm.content.clear();
                        purchaseConfirm.content.add(content);
                        bundle.putSerializable("purchaseConfirm", purchaseConfirm);
                        bundle.putString("hint", getIntent().getStringExtra("hint"));
                        launchActivity(getBaseActivity(), PurchaseResultActivity.class, bundle, 1003);
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the result screen returns RESULT_OK, its data is passed up and this screen closes;
        // result code 1004 closes it without a result.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                this.finish();
            } else if (resultCode == 1004) {
                this.finish();
            }
        } else if (requestCode == GlobalConstantPythia.PAY_METHOD) {
            // The selected pay method index is delivered as the result code
            if (payMethods != null && payMethods.size() > 0) {
                // Choosing the method already selected does nothing; a new one updates the limits
                // and posts message 0, which re-runs the amount check and fee estimate about 50 ms
                // later, since lastInputTime is already old.
                if (!TextUtils.equals(payMethodId, payMethods.get(resultCode).payMethodId)) {
                    selectPayMethod(payMethods.get(resultCode));
                    handler.sendEmptyMessageDelayed(0, 50);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fill summary data
     */
    private void fillSummary() {
        // Makes the content container visible and sets up the agreement line before the lists are
        // filled.
        if (summary != null) {
            findViewById(R.id.cs).setVisibility(View.VISIBLE);
            setupAgreement();
            titleBar.setCenterText("申购 " + summary.poName);
            // Pay methods and compositions are appended to the existing lists.
            payMethods.addAll(summary.payMethodList);
            compositions.addAll(summary.composition);
            // The default method is the first one with id "2"; if none has it, nothing is selected
            // until the user picks one.
            for (int i = 0; i < payMethods.size(); i++) {
                if (TextUtils.equals(payMethods.get(i).payMethodId, "2")) {
                    selectPayMethod(payMethods.get(i));
                    break;
                }
            }
            // Item 1's fee and amount are kept for bindItem to show in rows while no estimate is
            // ready; with fewer than two items or a null fee they stay unset.
            if (summary.composition != null && summary.composition.size() > 1
                    && summary.composition.get(1).fee != null) {
                fee = summary.composition.get(1).fee;
                amount = summary.composition.get(1).amount;
            }
            adapter.notifyItemCountChanged(compositions.size());
            // Binds the summary to the layout under variable id 23.
            mViewDataBinding.setVariable(23, summary);
            // When the remaining personal limit is greater than the lowest buy amount, the hint
            // shows the range, e.g. "100~5000元". Otherwise input is locked: the field cannot be
            // focused or typed in, the button is disabled, and the server's exceedLimitErrorMsg is
            // shown in red.
            if (DecimalUtils.isGreater(summary.personalLimitSurplusAmount, summary.personalLowestBuyAmount)) {
                moneyEdit.setHit(summary.personalLowestBuyAmount + "~" + summary.personalLimitSurplusAmount + "元");
            } else {
                confirmButton.setText(getString(R.string.purchase_confirm));
                confirmButton.setEnabled(false);
                moneyEdit.getEditText().setEnabled(false);
                moneyEdit.getEditText().setFocusable(false);
                moneyEdit.getEditText().setFocusableInTouchMode(false);
                moneyEdit.getEditText().setKeyListener(null);
                moneyEdit.setHit(summary.personalLowestBuyAmount + "元起购");
                preFeeText.setText(summary.exceedLimitErrorMsg);
                preFeeText.setTextColor(Color.parseColor("#ff2020"));
            }
        }
    }

    /**
     * Select payment method
     */
    private void selectPayMethod(final TradePortfolioPurchaseSummary.PayMethod method) {
        // singleUtmost, balance and payMethodId are the values checkAmount reads, so a later
        // amount check uses this method's limits.
        payTitleText.setText(method.title);
        payQuotaText.setText(method.hint);
        singleUtmost = method.singleUtmost;
        balance = method.balance;
        payMethodId = method.payMethodId;
        // Glide loads the logo asynchronously, center-cropped into payLogo.
        Glide.with(PurchaseConfirmActivity.this).load(method.logo).centerCrop().into(payLogo);
    }

    /**
     * Show keep waiting dialog
     */
    private void showKeepWaitingDialog() {
        // Shown when the third status reply is still pending. Neither touching outside nor back
        // closes it, so the user must choose.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setMessage("结果返回较慢，是否继续等待？");
        dialog.setCancelText("继续等待");
        dialog.setOkText("查看交易记录");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                launchActivity(getBaseActivity(), TransactionRecordListActivity.class);
                hideLoading();
                finish();
            }

            // The cancel button is the continue-waiting choice: it sends status request 4 and
            // raises loopCount to 4.
            @Override
            public void CancelClick() {
                dialog.dismiss();
                showLoading(getString(R.string.waitting));
                TradePortfolioPurchaseLoopOrderStatus.request(PurchaseConfirmActivity.this, orderNo, "", false);
                loopCount++;
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Show slow result dialog
     */
    private void showSlowResultDialog() {
        // Shown after the fifth pending reply; the only route out is to the transaction records,
        // which also closes this screen.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setMessage("结果返回较慢，请到交易记录查看结果");
        dialog.setOkText("查看交易记录");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                launchActivity(getBaseActivity(), TransactionRecordListActivity.class);
                hideLoading();
                finish();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Show error dialog
     */
    private void showErrorDialog(final String msg) {
        // Used for head codes 9000 and 9001; OK opens MyActivity with index "0" under request code
        // 1004 and closes this screen.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setMessage(msg);
        dialog.setOkText("知道了");
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                bundle.putString("index", "0");
                launchActivity(getBaseActivity(), MyActivity.class, bundle, 1004);
                finish();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Build agreement span
     */
    private SpannableString buildAgreementSpan(final Map<String, String> agreementMap) {
        // The first pass joins the names after the fixed prefix. With three names it yields
        // "A、B和C": index 1 gets "、", index 2, the second-to-last, gets "和", and the last gets
        // nothing; two names give "A和B" and one gives "A".
        Iterator<Map.Entry<String, String>> it = agreementMap.entrySet().iterator();
        StringBuilder agreement = new StringBuilder();
        int index = 0;
        agreement.append("我已阅读并同意");
        while (it.hasNext()) {
            index++;
            final Map.Entry<String, String> entry = it.next();
            if (agreementMap.size() > 1) {
                if (agreementMap.size() - index == 1) {
                    agreement.append(entry.getKey() + "和");
                } else if (index != agreementMap.size()) {
                    agreement.append(entry.getKey() + "、");
                } else {
                    agreement.append(entry.getKey());
                }
            } else {
                agreement.append(entry.getKey());
            }
        }
        // The second pass makes each name clickable at the first place its text occurs in the
        // sentence, over exactly its own length.
        Iterator<Map.Entry<String, String>> itt = agreementMap.entrySet().iterator();
        SpannableString span = new SpannableString(agreement.toString());
        while (itt.hasNext()) {
            final Map.Entry<String, String> entry = itt.next();
            int start = agreement.toString().indexOf(entry.getKey());
            span.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement URL in the in-app web page, titled with the agreement
                    // name.
                    openWebPage(entry.getValue(), entry.getKey());
                }
            }), start, start + entry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Open web page
     */
    private void openWebPage(String url, String title) {
        // Extras read by WebViewH5Activity: the page title, its URL, and a flag to hide the title
        // bar's right button.
        Intent intent = new Intent(PurchaseConfirmActivity.this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        // A new bundle is built on every click; only the pay-method case fills it.
        final Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_purchase_detail:
                // On the first header click only: record the list's current height, set its height
                // to 0, anchor line_5 below the list and show it. expandState then becomes 1, so
                // this setup never runs again.
                if (expandState == 0) {
                    detailHeight = recyclerView.getHeight();
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = 0;
                    recyclerView.setLayoutParams(layoutParams);
                    expandState++;
                    View line = findViewById(R.id.line_5);
                    RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
                    lineParams.addRule(RelativeLayout.BELOW, R.id.crv);
                    line.setLayoutParams(lineParams);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                toggleDetail();
                break;
            case R.id.rl_pay_method:
                // Passes the full method list and the current id; the chosen index comes back as
                // the result code in onActivityResult.
                bundle.putSerializable("payMethodList", payMethods);
                bundle.putString("payMethodId", payMethodId);
                launchActivity(getBaseActivity(), SelectPayMethodActivity.class, bundle, GlobalConstantPythia.PAY_METHOD);
                break;
            case R.id.btn_purchase_confirm:
                // Shows the amount text and the poName extra in the dialog; submission continues
                // in the dialog's OK listener.
                passwordDialog.show();
                passwordDialog.setProductPrice(moneyEdit.getText() + "元");
                passwordDialog.setProductName(getIntent().getStringExtra("poName"));
                break;
            default:
                break;
        }
    }

    /**
     * Toggle detail list view
     */
    private void toggleDetail() {
        // detailExpanded starts true, so the first toggle sets it false. The height is start + end
        // * t. Example with detailHeight 300: when it becomes false, the height goes 0 to 300
        // while the arrow turns 0 to 90 degrees; when true, 300 to 0 and the arrow turns back.
        detailExpanded = !detailExpanded;
        int layoutBegin = detailExpanded ? detailHeight : 0;
        int layoutEnd = detailExpanded ? -detailHeight : detailHeight;
        if (detailExpanded) {
            RotateAnimation animation = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowView.setAnimation(animation);
        } else {
            layoutEnd = detailHeight;
            RotateAnimation animation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        }
        final int startHeight = layoutBegin;
        final int endHeight = layoutEnd;
        // This animation is started on detailLayout but only changes the list's height on each
        // frame.
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = (int) (startHeight + endHeight * interpolatedTime);
                recyclerView.setLayoutParams(layoutParams);
            }
        };
        anim.setDuration(300);
        detailLayout.startAnimation(anim);
    }

    /**
     * Initialize password dialog
     */
    private void initPasswordDialog() {
        // The password argument passed to the listener is not used; the salt reply reads the
        // dialog's input field directly.
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(final String password) {
                showLoading();
                // Only a salt is requested here; the order itself is sent from netFinishOk once
                // the salt arrives.
                MemberSrvSalt.request(PurchaseConfirmActivity.this, "", false);
            }
        });
    }

    /**
     * Amount text watcher
     */
    class AmountTextWatcher implements TextWatcher {
        /**
         * Snapshot of the text before each change, restored when the new text is rejected.
         */
        private StringBuilder previousText;

        private AmountTextWatcher() {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Each edit first resets the fee line to grey, dropping any earlier red error color.
            preFeeText.setTextColor(Color.parseColor("#bababa"));
            String str = s.toString();
            // A lone "0" is cleared at once, so the amount cannot start with a zero before a
            // digit.
            if (str.length() == 1 && "0".equals(str)) {
                s.clear();
            } else {
                // Revert to the previous text on invalid input
                if (hasMultipleDots(str) || hasExcessDecimals(str) || isLoneDot(str) || hasLeadingZeros(str)) {
                    // Rejected input such as "1.2.3", "1.234", "." or "00" is replaced by the
                    // snapshot, with the cursor at the end.
                    moneyEdit.setText(previousText.toString());
                    moneyEdit.setSelection(moneyEdit.getText().length());
                }
                // Only a real change continues: an empty field shows a zero fee line with "0.00"
                // in red (length-4 to length-1) and disables the button; anything else shows
                // "calculating" and starts the debounce.
                if (!TextUtils.equals(moneyEdit.getText(), previousText)) {
                    if (TextUtils.equals(moneyEdit.getText(), "")) {
                        SpannableString spnned = new SpannableString("预估手续费: 0.00元, 已经优惠了0.00元");
                        String text = "预估手续费: 0.00元, 已经优惠了0.00元";
                        spnned.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 4, text.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        preFeeText.setText(spnned);
                        resetConfirmState();
                    } else {
                        preFeeText.setText("计算中...");
                        lastInputTime = System.currentTimeMillis();
                        handler.sendEmptyMessage(0);
                        preFeeText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Check if string has multiple dots
         */
        private boolean hasMultipleDots(String str) {
            // True when the first and last dot differ, i.e. two or more dots; false with none or
            // one.
            return str.indexOf(".") != str.lastIndexOf(".");
        }

        /**
         * Check if string has excess decimal places
         */
        private boolean hasExcessDecimals(String str) {
            // Allows at most two digits after the dot. Example: "1.234" has the dot at 1, less
            // than 5-3=2, so it is rejected; "1.23" gives 1, not less than 1, so it is kept.
            return str.contains(".") && str.indexOf(".") < str.length() - 3;
        }

        /**
         * Check if string is just a dot
         */
        private boolean isLoneDot(String str) {
            return ".".equals(str);
        }

        /**
         * Check if string has leading zeros
         */
        private boolean hasLeadingZeros(String str) {
            // Checks only the first two characters: "00" and "007" are rejected, while "05" and
            // "0.5" have a single leading zero and pass.
            int zeroCount = 0;
            if (str.length() > 1) {
                if (str.charAt(0) == '0') {
                    zeroCount++;
                }
                if (str.charAt(1) == '0') {
                    zeroCount++;
                }
            }
            return zeroCount > 1;
        }
    }

    /**
     * Clickable link span
     */
    public class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * Wraps the listener built in buildAgreementSpan so a click on the span runs it.
         */
        private final View.OnClickListener clickListener;

        public ClickableLinkSpan(final View.OnClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onClick(final View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Draws agreement names in a fixed blue with no underline, in place of the default
            // link style.
            ds.setColor(Color.parseColor("#ff00a0e8"));
            ds.setUnderlineText(false);
        }
    }
}
