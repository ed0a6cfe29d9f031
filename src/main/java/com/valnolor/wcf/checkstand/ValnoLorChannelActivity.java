/*
 * Runs a checkout in stages, each driven by a server reply handled in netFinishOk. onCreate reads
 * the extras, builds the view, wires the listeners and requests the payment modes; the reply shows
 * the channel rows and preselects one. onBuy checks the pot balance when the password field is
 * showing. createOrder then either fetches a salt first, so the typed password is sent encrypted
 * with it, or places the order directly. The order reply leads to a password dialog,
 * PayResultActivity, the gold price confirmation or the H5 page, and onActivityResult forwards
 * most child results to this screen's caller and closes it.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.GetPaymentMode;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CDialog.ClickDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.finances.savepot.modle.CreateOrder;
import com.valnolor.wcf.jsb.BuyGoldPriceChangeConfirmActivity;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.CryptoHelper;

/**
 * Checkout screen for choosing a payment channel. It asks for the payment modes of fCategoryId and
 * offers the savings pot (needs the payment password) or ValnoLor. It then creates the order and
 * routes on the server's returnCode.
 */
public class ValnoLorChannelActivity extends BaseActivity {
    /**
     * Request code for both PayResultActivity and the gold price confirmation; onActivityResult
     * forwards any result under it that is not a cancel.
     */
    public static int REQUEST_CODE = 1001;
    private Button btnOK;
    private String productName;
    private String fundCode;
    private String amountMoney;
    private String fProductId;
    private String redpacketId;
    private String amountShow;
    private String fCategoryId;
    private String extension;
    private String isShowValnoLor;
    private ImageView savePaySelectFlg;
    private ImageView valnoLorSelectFlg;
    private ImageView closePayChannel;
    private RelativeLayout allContentLayout;
    private TextView buyProductName;
    private TextView buyProductForMoney;
    CEditText pwdInput;
    /**
     * Set only by the payment-mode reply; onBuy parses it as a float for the balance check.
     */
    private String savingPotBalance;
    /**
     * Either "SAVINGPOT" or "VALNOLOR", set by the two channel handlers; it stays null until one
     * of them runs and is sent with the order as is.
     */
    private String paymentMethod;
    public String isShowSavingPotPay;

    private String wealthType;
    private String inOrOutMoney;
    private String succName;
    private String failureName;
    private String goldPrice;
    private String applygrams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_way_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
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
    }

    @Override
    public void initEvent() {
        pwdInput.setActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {// 因为设置了done 完成
                    // The order is placed only when at least 6 characters are entered, but the
                    // done action is consumed either way, so nothing else handles it.
                    if (pwdInput.getText().length() >= 6) {
                        onBuy();
                    }
                    return true;
                }
                return false;
            }
        });

        closePayChannel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBuy();
            }
        });
    }

    @Override
    public void request() {
        // The wait dialog is hidden again in netFinishOk when the payment-mode reply arrives.
        showWaitDialog("");
        GetPaymentMode.getPaymentMode(this, fCategoryId);
    }

    @Override
    public void initView() {
        allContentLayout = (RelativeLayout) findViewById(R.id.allContent);
        allContentLayout.startAnimation(getAnimation());

        buyProductForMoney = (TextView) findViewById(R.id.buyProductForMoney);
        buyProductName = (TextView) findViewById(R.id.buyProductName);
        buyProductName.setText(productName);
        // An absent or empty display amount falls back to amountMoney; checking "".equals first
        // keeps the null case from throwing here.
        if ("".equals(amountShow) || amountShow == null) {
            amountShow = amountMoney;
        }
        // sub runs from the dot up to but not including the last character, so a length below 2
        // means at most one decimal digit: "12.5" gives sub "." and becomes "12.50", "12.50" gives
        // ".5" and stays as it is, and "12" takes the else branch and becomes "12.00".
        if (amountShow.contains(".")) {
            String sub = amountShow
                    .substring(amountShow.indexOf("."), amountShow.length() - 1);
            if (sub.length() < 2) {
                amountShow = amountShow + "0";
            }
        } else {
            amountShow = amountShow + ".00";
        }
        buyProductForMoney.setText("￥" + amountShow);
        savePaySelectFlg = (ImageView) findViewById(R.id.savePaySelectFlg);
        valnoLorSelectFlg = (ImageView) findViewById(R.id.valnoLorSelectFlg);
        pwdInput = (CEditText) findViewById(R.id.pwdInput);
        pwdInput.setHit("支付密码");
        // The watcher re-runs btnEnable after every edit, so the OK state follows the password
        // length.
        pwdInput.addWatcher(new PwdWatch());
        pwdInput.setIme(EditorInfo.IME_ACTION_DONE,
                getString(R.string.complete));
        btnOK = (Button) findViewById(R.id.btnOK);
        closePayChannel = (ImageView) findViewById(R.id.close);
    }

    /** 立即支付 */
    final void onBuy() {
        // The password field is visible only while the savings pot is chosen, so only that channel
        // checks the balance.
        if (pwdInput.getVisibility() == View.VISIBLE) {
            // Compares against the formatted amountShow, not amountMoney; for example a balance of
            // "10.00" against "12.50" gives 10.0 < 12.5, so the insufficient-balance toast shows
            // and no order is placed.
            if (Float.parseFloat(savingPotBalance) >= Float
                    .parseFloat(amountShow)) {
                createOrder();
            } else {
                SingletonToast.getInstance().makeTextWithSpecificGravity(
                        getBaseContext(), "存钱罐余额不足，请充值", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            createOrder();
        }
    }

    private void createOrder() {
        // The wait dialog stays up across the salt request and is hidden only when the
        // CREATE_ORDER reply arrives.
        showWaitDialog("");
        // The path depends only on the length of the text, not on the channel. With 6 or more
        // characters a salt is fetched and netFinishOk then places the order with the encrypted
        // password. With fewer, the order is placed at once with a null password.
        if (pwdInput.getText().toString().length() >= 6) {// 先取salt
            GetSalt.getGetSalt(this, null);
        } else {// 直接下单
            CreateOrder.createOrder(fProductId, fundCode, fCategoryId,
                    redpacketId, amountMoney, extension, paymentMethod, null,goldPrice,applygrams,
                    this);
        }
    }

    private Animation getAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.pay_activity_open);
        return anim;
    }

    /**
     * Selects the savings pot and shows the password field, so OK stays disabled until 6
     * characters are typed; netFinishOk calls this with a null View.
     */
    public void onSavePayChannel(View view) {
        paymentMethod = "SAVINGPOT";
        savePaySelectFlg.setImageResource(R.drawable.select_s);
        valnoLorSelectFlg.setImageResource(R.drawable.select_n);
        pwdInput.setVisibility(View.VISIBLE);
        btnEnable();
    }

    /**
     * Selects ValnoLor and hides the password field, so no password is required and OK is enabled.
     */
    public void onValnoLorChannel(View view) {
        paymentMethod = "VALNOLOR";
        savePaySelectFlg.setImageResource(R.drawable.select_n);
        valnoLorSelectFlg.setImageResource(R.drawable.select_s);
        pwdInput.setVisibility(View.GONE);
        btnEnable();
    }

    /**
     * OK is enabled when the password field is hidden or holds 6 or more characters, and disabled
     * otherwise.
     */
    private void btnEnable() {
        if (pwdInput.getVisibility() == View.GONE) {
            btnOK.setEnabled(true);
        } else if (pwdInput.getText().length() >= 6) {
            btnOK.setEnabled(true);
        } else {
            btnOK.setEnabled(false);
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks do nothing.
     */
    class PwdWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            btnEnable();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String flag) {
        // Replies are dispatched on their operation type; payment modes, salt and order creation
        // are the three handled here.
        if (RequestInfo.GET_PAYMENT_MODE.getOperationType().equals(operationType)) {
            hideWaitDialog();
            // On a failure code nothing further happens, and the channel rows keep their layout
            // defaults.
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetPaymentMode mode = (GetPaymentMode) res;

                isShowSavingPotPay = mode.body.isShowSavingPotPay;
                // Kept for the balance check in onBuy and shown in the pot row below.
                savingPotBalance = mode.body.savingPotBalance;
                isShowValnoLor = mode.body.isShowValnoLor;
                // A missing flag counts as "0". isShowValnoLor gets no such default and must be
                // present.
                if (isShowSavingPotPay == null) {
                    isShowSavingPotPay = "0";
                }
                // With the pot hidden, ValnoLor is preselected only if it is offered. If both flags
                // are "0", nothing is selected and paymentMethod stays null.
                if (isShowSavingPotPay.equals("0")) {
                    if (isShowValnoLor.equals("1")) {
                        findViewById(R.id.savePayChannel).setVisibility(
                                View.GONE);
                        findViewById(R.id.valnoLorChannel).setVisibility(
                                View.VISIBLE);
                        onValnoLorChannel(null);
                    }
                } else if (isShowSavingPotPay.equals("1")) {
                    findViewById(R.id.savePayChannel).setVisibility(
                            View.VISIBLE);
                    ((TextView) findViewById(R.id.balance)).setText("￥"
                            + savingPotBalance);
                    if (isShowValnoLor.equals("1")) {
                        findViewById(R.id.valnoLorChannel).setVisibility(
                                View.VISIBLE);
                    } else if (isShowValnoLor.equals("0")) {
                        findViewById(R.id.valnoLorChannel).setVisibility(
                                View.GONE);
                    }
                    // Whenever the pot is shown it is preselected, even if ValnoLor is also
                    // offered.
                    onSavePayChannel(null);
                }

            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The salt reply is the second half of the password path in createOrder.
            GetSalt getSalt = (GetSalt) res;
            if (getSalt.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                CreateOrder.createOrder(fProductId, fundCode, fCategoryId,
                        redpacketId, amountMoney, extension, paymentMethod,
                        CryptoHelper.encrypt(pwdInput.getText(),
                                getSalt.body.salt),goldPrice,applygrams,this);
            }
        } else if (RequestInfo.CREATE_ORDER.getOperationType().equals(operationType)) {
            hideWaitDialog();
            CreateOrder createOrder = (CreateOrder) res;
            CreateOrder.Body body = createOrder.body;
            // For returnCode 101, checkResult.errorCode picks the path: "3" shows the password
            // error dialog, "2" the lock dialog, and any other value opens the result page.
            if ("101".equals(body.returnCode)) {
                if ("3".equals(body.checkResult.errorCode)) {
                    pwdError(body.checkResult.errorMsg);
                } else if ("2".equals(body.checkResult.errorCode)) {
                    pwdLock(body.checkResult.errorMsg);
                } else {
                    gotoPayResult(body);
                }
            } else if ("102".equals(body.returnCode)) {
                // For 102 the new price goes to the gold price confirmation screen, whose result
                // comes back under REQUEST_CODE.
                gotoGoldPriceConfirm(body.priceChange);
            } else if ("103".equals(body.returnCode)) {
            } else if ("201".equals(body.returnCode)) {
                // For 201 the order goes to TrusteeshipH5Pay; 103 and any unlisted code leave the
                // screen as it is, with the wait dialog already hidden.
                gotoH5Pay(body);

            }
        }
    }

    private void gotoH5Pay(CreateOrder.Body body) {
        Intent trusteeshipH5Pay = new Intent(this, TrusteeshipH5Pay.class);
        trusteeshipH5Pay.putExtra("url", body.redirectForm);
        trusteeshipH5Pay.putExtra("orderNo", body.orderNo);
        trusteeshipH5Pay.putExtra("wealthType", wealthType);
        trusteeshipH5Pay.putExtra("inOrOutMoney", inOrOutMoney);
        trusteeshipH5Pay.putExtra("succName", succName);
        trusteeshipH5Pay.putExtra("failureName", failureName);
        // This screen stays open under the H5 page, so that the page's result comes back under
        // 1004 and is handed on to the caller.
        startActivityForResult(trusteeshipH5Pay, 1004);

    }

    /**
     * Clears the password, which through PwdWatch disables OK again while the pot is selected,
     * then shows the server message with a confirm button; both click callbacks are empty.
     */
    private void pwdError(String errorMsg) {
        hideWaitDialog();
        pwdInput.setText("");
        final CDialog dialog = new CDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMsg(errorMsg);
        dialog.setBtnOkTxt(getString(R.string.sure));
        dialog.setClickDialogListener(new ClickDialog() {
            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        // The title view is looked up after setContentView and show, and is hidden so that only
        // the message and button appear.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Shows the same dialog as pwdError, but no click listener is set.
     */
    private void pwdLock(String errorMsg) {
        hideWaitDialog();
        pwdInput.setText("");
        final CDialog dialog = new CDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMsg(errorMsg);
        dialog.setBtnOkTxt(getString(R.string.sure));
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * The result page's outcome returns under REQUEST_CODE and is forwarded to the caller unless
     * it is a cancel.
     */
    private void gotoPayResult(CreateOrder.Body body) {
        Intent payResult = new Intent(ValnoLorChannelActivity.this,
                PayResultActivity.class);
        payResult.putExtra("wealthType", wealthType);
        payResult.putExtra("inOrOutMoney", inOrOutMoney);
        payResult.putExtra("orderNo", body.orderNo);
        payResult.putExtra("succName", succName);
        payResult.putExtra("failureName", failureName);
        startActivityForResult(payResult, REQUEST_CODE);
    }

    /**
     * The confirmation screen gets the server's priceChange together with the product and category
     * ids, extension and result names, but not amountMoney or the password.
     */
    private void gotoGoldPriceConfirm(CreateOrder.PriceChange priceChange) {
        Intent issuspended = new Intent(this,
                BuyGoldPriceChangeConfirmActivity.class);
        issuspended.putExtra("priceChange", priceChange);
        issuspended.putExtra("fProductId", fProductId);
        issuspended.putExtra("fCategoryId", fCategoryId);
        issuspended.putExtra("extension", extension);
        issuspended.putExtra("succName", succName);
        issuspended.putExtra("failureName", failureName);
        startActivityForResult(issuspended, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result under REQUEST_CODE that is not a cancel is passed up and closes this screen, so
        // the caller sees the final outcome; a cancel keeps this screen open for another try.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == 1028
                && resultCode == Activity.RESULT_OK) {
            // A confirmed result under 1028 repeats the purchase with the current channel and
            // password.
            onBuy();
        } else if (requestCode == 1037 && resultCode == Activity.RESULT_OK) {
            // A confirmed result under 1037 clears the password field, which also disables OK
            // while the pot is selected.
            pwdInput.setText("");
        } else if (requestCode == 1004 && resultCode != Activity.RESULT_CANCELED) {
            // The H5 page's result from TrusteeshipH5Pay is forwarded the same way; for example
            // its 100006 closes this screen, while a cancel leaves it open.
            setResult(resultCode, data);
            finish();
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
        // Runs after the handling above, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
