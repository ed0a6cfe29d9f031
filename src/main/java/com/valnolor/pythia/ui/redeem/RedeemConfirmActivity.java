/*
 * Runs the screen where a user redeems part or all of the portfolio named by the "poCode" extra.
 * loadData requests a redemption summary, and its reply in handleResponse fills the per-item
 * detail list and decides whether only full redemption is allowed. Each edit of the amount field
 * goes through AmountWatcher, which checks the text and posts message 0 to the ConfirmHandler, and
 * fee-estimate replies then replace the detail list and the fee label. The confirm button opens a
 * password dialog. A salt reply encrypts the typed password and sends the confirm request; on
 * success it opens RedeemResultActivity with request code 1003, whose result decides whether this
 * screen closes.
 */
package com.valnolor.pythia.ui.redeem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.MemberSrvSalt;
import com.valnolor.pythia.bean.redeem.TradePortfolioRedeemConfirm;
import com.valnolor.pythia.bean.redeem.TradePortfolioRedeemEstimateFee;
import com.valnolor.pythia.bean.redeem.TradePortfolioRedeemSummary;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CEditText;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ConfirmDialog2;
import unnamed.ConfirmHandler;
import unnamed.PasswordEncryptor;
import unnamed.PayDialogListener;
import unnamed.QuitClickListener2;
import unnamed.RedeemAllClickListener;
import unnamed.RedeemDetailAdapter;
import unnamed.ToggleDetailAnimation;

public class RedeemConfirmActivity extends BaseActivityPythia implements View.OnClickListener {
    private CRecyclerView recyclerView;
    private CTitle mCTitle;
    private RelativeLayout mRedeemDetailRl;
    private TextView mFeeFailTv;
    private CEditText mRedeemAmountET;
    private ImageView mArrowIV;
    private Button mConfirmBtn;

    /**
     * Receives the message 0 posted after each accepted amount edit, and is given this activity so
     * it can reach its state.
     */
    private Handler handler = new ConfirmHandler(this);
    private BaseRecyclerAdapter adapter;
    /**
     * Rows shown by the adapter. The summary reply appends to it and each fee-estimate reply
     * replaces it, and the adapter is told the new size each time.
     */
    private List<TradePortfolioRedeemSummary.Composition> list = new ArrayList<>();
    private ConfirmDialog2 payDialog;
    /**
     * Stays 0 until the detail row is first clicked, so the measuring and layout setup in onClick
     * run only once.
     */
    private int count;
    /**
     * Full height of the detail list, measured on that first click and used as the expand and
     * collapse target in toggleShowing.
     */
    private int height;
    private String poCode;
    /**
     * Set when the summary has no redeem range. The field is then locked to maxRedeemAmount and
     * judgeAmount accepts any input.
     */
    private boolean fullyRedeem;
    /**
     * Guards afterTextChanged against re-entry. The setText calls made inside it fire the watcher
     * again, and this flag makes those nested calls skip all work.
     */
    boolean feeBusy;
    private String shareTxt;
    /**
     * Total redeemable amount as text, taken from the summary; it is null until that reply
     * arrives.
     */
    private String maxRedeemAmount;
    /**
     * Upper and lower bounds of a partial redemption, parsed from the summary's redeem range; both
     * stay null when only full redemption is allowed.
     */
    private Double maxAmount;
    private Double minAmount;
    /**
     * When the latest fee request was queued; read from outside through getTime.
     */
    private long time;

    @Override
    protected void initViews() {
        super.initViews();
        mCTitle = (CTitle) findViewById(R.id.ct_title);
        // The title is the fixed redeem prefix followed by the "poName" extra.
        mCTitle.setCenterValue("赎回 " + getIntent().getStringExtra("poName"));
        mRedeemDetailRl = (RelativeLayout) findViewById(R.id.rl_redeem_detail);
        mRedeemDetailRl.setOnClickListener(this);
        mFeeFailTv = (TextView) findViewById(R.id.tv_pre_fee);
        mRedeemAmountET = (CEditText) findViewById(R.id.et_money);
        mRedeemAmountET.addTextChangedWatcher(new AmountWatcher());
        mArrowIV = (ImageView) findViewById(R.id.iv_arrow);
        mConfirmBtn = (Button) findViewById(R.id.btn_redeem_confirm);
        mConfirmBtn.setOnClickListener(this);
        recyclerView = (CRecyclerView) findViewById(R.id.crv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mRedeemAmountET.setRightImageText(getString(R.string.redeem_all), R.style.font_0094EC_15);
        mRedeemAmountET.setRightImageClick(new RedeemAllClickListener(this));
        adapter = new RedeemDetailAdapter(this, getContext(), R.layout.rv_item_redeem_detail);
        recyclerView.setAdapter(adapter);
        setupPayDialog();
    }

    @Override
    protected void initData() {
        mCTitle.setFundDesc(getIntent().getStringExtra("hint"));
        mCTitle.getQuitBtn().setOnClickListener(new QuitClickListener2(this));
        // Every summary and confirm request sends this code.
        poCode = getIntent().getStringExtra("poCode");
    }

    @Override
    public void loadData() {
        // The loading view stays up until the summary reply reaches handleResponse, which
        // dismisses it.
        showLoading();
        TradePortfolioRedeemSummary.request(this, poCode, "init");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_confirm;
    }

    @Override
    public void onResponse(String operation, Object bean, int code, String errMsg) {
        // Confirm replies go straight to handleResponse and skip the base class's handling, so a
        // non-200 head is checked and reported there. Every other operation goes through super.
        if (TextUtils.equals(operation, RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType())) {
            handleResponse(operation, (Res) bean, errMsg);
        } else {
            super.onResponse(operation, bean, code, errMsg);
        }
    }

    @Override
    protected void handleResponse(String opr, Res res, String errMsg) {
        if (TextUtils.equals(opr, RequestInfoPythia.TradePortfolioRedeemSummary
                .getOperationType())) {
            dismissLoading();
            TradePortfolioRedeemSummary responseBean = (TradePortfolioRedeemSummary) res.body;
            if (responseBean != null) {
                list.addAll(responseBean.composition);
                if (responseBean.composition.get(0).share != null) {
                    shareTxt = responseBean.composition.get(1).share;
                }
                adapter.setItemCount(list.size());
                binding.setVariable(26, responseBean);
                maxRedeemAmount = responseBean.maxRedeemAmount;
                // No redeem range means only full redemption. The field is filled with the full
                // amount and disabled, the redeem-all text is greyed out, and fullyRedeem is set.
                if (responseBean.redeemRange == null) {
                    mRedeemAmountET.rightImage.setTextColor(Color.parseColor("#bababa"));
                    mRedeemAmountET.setText(maxRedeemAmount);
                    mRedeemAmountET.getEditText().setEnabled(false);
                    fullyRedeem = true;
                } else {
                    // The range bounds arrive as strings. Double.valueOf parses them for
                    // judgeAmount's numeric checks, and the hint shows the total redeemable
                    // amount.
                    maxAmount = Double.valueOf(responseBean.redeemRange
                            .higherAmount);
                    minAmount = Double.valueOf(responseBean.redeemRange
                            .lowerAmount);
                    mRedeemAmountET.setHit("可赎金额：" + maxRedeemAmount + "元");
                }
            }
        } else if (TextUtils.equals(opr, RequestInfoPythia.MemberSrvSalt
                .getOperationType())) {
            MemberSrvSalt responseBean = (MemberSrvSalt) res.body;
            if (responseBean != null) {
                // The password typed in the pay dialog is combined with the server's salt by
                // PasswordEncryptor. Only that result is sent in the confirm request, together
                // with the current amount and poCode.
                String encryptPwd = PasswordEncryptor.encrypt(payDialog
                        .getInputView().getText(), responseBean.salt);
                TradePortfolioRedeemConfirm.request(this, mRedeemAmountET.getText(), poCode, encryptPwd, "");
            }
        } else if (TextUtils.equals(opr, RequestInfoPythia.TradePortfolioRedeemEstimateFee
                .getOperationType())) {
            TradePortfolioRedeemEstimateFee responseBean = (TradePortfolioRedeemEstimateFee) res.body;
            if (responseBean != null) {
                // Fee replies replace the detail rows with the per-item estimates. In full-only
                // mode the label also says that only full redemption is supported and switches to
                // the smaller 13 appearance.
                list.clear();
                list.addAll(responseBean.composition);
                adapter.setItemCount(list.size());
                if (fullyRedeem) {
                    mFeeFailTv.setTextAppearance(getContext(), R.style.font_BABABA_13);
                    mFeeFailTv.setText("当前持有金额仅支持全部赎回，预估手续费：" + responseBean.totalEstimatedFee + "元");
                } else {
                    mFeeFailTv.setTextColor(Color.parseColor("#bababa"));
                    mFeeFailTv.setText("预估手续费：" + responseBean.totalEstimatedFee + "元");
                }
            }
        } else if (TextUtils.equals(opr, RequestInfoPythia.TradePortfolioRedeemConfirm
                .getOperationType())) {
            dismissLoading();
            // A non-200 head goes to handleError. With 200, subCode 1200 means success, 1301 shows
            // the dialog's retry error, and 1300 or any other subCode shows its plain error with
            // subMsg.
            if (res.head.code != 200) {
                handleError(opr, res.head.code, res.head.msg, errMsg);
            } else {
                if (res.head.subCode == 1300) {
                    payDialog.showError(res.head.subMsg);
                } else if (res.head.subCode == 1301) {
                    payDialog.showRetryError(res.head.subMsg);
                } else if (res.head.subCode !=1200){
                    payDialog.showError(res.head.subMsg);
                } else {
                    TradePortfolioRedeemConfirm redeemConfirm = (TradePortfolioRedeemConfirm) res.body;
                    if (redeemConfirm != null) {
                        // The result screen gets the confirm bean, the server time from the head
                        // and the same "hint" extra. Request code 1003 is what onActivityResult
                        // checks for.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tradePortfolioRedeemConfirm", redeemConfirm);
                        bundle.putString("time", res.head.serverTime);
                        bundle.putString("hint", getIntent().getStringExtra("hint"));
                        openPageForResult(getContext(), RedeemResultActivity.class
                                , bundle, 1003);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the result screen, RESULT_OK is passed up with its data and this screen closes.
        // Code 1004 closes it without setting a result, and any other code leaves it open.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 1004) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the amount field a well-formed number and queues a fee estimate whenever its text
     * really changes. beforeTextChanged takes a snapshot of the old text so an illegal edit can be
     * rolled back.
     */
    class AmountWatcher implements TextWatcher {
        private StringBuilder old;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Copy taken before each edit. It is used to restore the field and to tell whether
            // afterTextChanged ended up changing anything.
            old = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Accepts at most one dot, at most two digits after it, no lone dot and no two leading
         * zeros. For example, "12.345" has its dot at 2, which is less than 6 - 3 = 3, so it is
         * rejected; "12.34" gives 2, not less than 2, so it is accepted. "00" is rejected, while
         * "0.5" and "" are accepted.
         */
        private boolean isLegalAmount(String amt) {
            if (amt.indexOf(".") != amt.lastIndexOf(".")) {
                return false;
            }
            if (amt.contains(".") && amt.indexOf(".") < amt.length() - 3) {
                return false;
            }
            if (".".equals(amt)) {
                return false;
            }
            int index = 0;
            if (amt.length() > 0) {
                if (amt.charAt(0) == '0') {
                    index++;
                }
                if (amt.length() > 1 && amt.charAt(1) == '0') {
                    index++;
                }
            }
            if (index > 1) {
                return false;
            }
            return true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Resets the label to the font_BABABA_15 appearance on each edit, replacing the
            // smaller appearance that judgeAmount or a fee reply may have set.
            mFeeFailTv.setTextAppearance(getContext(), R.style.font_BABABA_15);

            if (!feeBusy) {
                feeBusy = true;
                // setFee mode is switched on from outside through setSetFee. If the field already
                // holds more characters than the full amount, nothing is done; otherwise the full
                // amount is written in, the cursor moves to the end and a fee estimate is queued.
                // setFee itself is not cleared here.
                if (setFee) {
                    if (getMoneyInput(RedeemConfirmActivity.this).getText() != null &&
                            getMoneyInput(RedeemConfirmActivity.this).getText().length()
                                    > getMaxRedeemAmount(RedeemConfirmActivity.this).length()) {
                        feeBusy = false;
                        return;
                    }
                    mFeeFailTv.setText("计算中...");
                    // This setText fires the watcher again, but feeBusy is still true, so the
                    // nested call does nothing.
                    getMoneyInput(RedeemConfirmActivity.this).setText(getMaxRedeemAmount(RedeemConfirmActivity.this));
                    getMoneyInput(RedeemConfirmActivity.this)
                            .setSelection(getMoneyInput(RedeemConfirmActivity.this).getText().length());
                    time = System.currentTimeMillis();
                    handler.sendEmptyMessage(0);
                    mFeeFailTv.setVisibility(View.VISIBLE);
                } else {
                    // An illegal edit is undone by restoring the snapshot, and the cursor is put
                    // back at the end.
                    if (!isLegalAmount(s.toString())) {
                        getMoneyInput(RedeemConfirmActivity.this).setText(old.toString());
                        getMoneyInput(RedeemConfirmActivity.this)
                                .setSelection(getMoneyInput(RedeemConfirmActivity.this).getText().length());
                    }
                    // TextUtils.equals compares characters, so the StringBuilder snapshot matches
                    // equal text, and a rolled-back edit queues nothing. An emptied field shows a
                    // zero fee without sending a request.
                    if (!TextUtils.equals(getMoneyInput(RedeemConfirmActivity.this).getText(), old)) {
                        if (TextUtils.equals(getMoneyInput(RedeemConfirmActivity.this).getText(), "")) {
                            mFeeFailTv.setText("预估手续费: 0.00元");
                            feeBusy = false;
                            return;
                        }
                        mFeeFailTv.setText("计算中...");
                        // The time stamp and message 0 go out together; getTime exposes the stamp.
                        time = System.currentTimeMillis();
                        handler.sendEmptyMessage(0);
                        mFeeFailTv.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared on every path out of the block, so the next edit is handled.
                feeBusy = false;
            }
        }
    }

    /**
     * Set through setSetFee. While it is true, afterTextChanged writes the full amount instead of
     * checking the input.
     */
    private boolean setFee;

    /**
     * The static accessors below let code outside the class read and set private state; each
     * setter returns the value it was given.
     */
    public static boolean setSetFee(RedeemConfirmActivity setFragment, boolean pending) {
        setFragment.setFee = pending;
        return pending;
    }

    public static CEditText getMoneyInput(RedeemConfirmActivity setFragment) {
        return setFragment.mRedeemAmountET;
    }


    /**
     * Set by blockSubmit whenever judgeAmount rejects the amount, and read or reset through the
     * two accessors below.
     */
    private boolean inputBusy;

    public static boolean setInputBusy(RedeemConfirmActivity setFragment, boolean inputBusy) {
        setFragment.inputBusy = inputBusy;
        return inputBusy;
    }

    public static boolean isInputBusy(RedeemConfirmActivity setFragment) {
        return setFragment.inputBusy;
    }

    public static Button getConfirmButton(RedeemConfirmActivity setFragment) {
        return setFragment.mConfirmBtn;
    }

    public static String getPoCode(RedeemConfirmActivity setFragment) {
        return setFragment.poCode;
    }

    public static String getMaxRedeemAmount(RedeemConfirmActivity setFragment) {
        return setFragment.maxRedeemAmount;
    }

    public static long getTime(RedeemConfirmActivity setFragment) {
        return setFragment.time;
    }

    /**
     * With fullyRedeem, any text passes. Otherwise it rejects empty text, amounts below minAmount,
     * amounts above maxRedeemAmount, and amounts above maxAmount but below maxRedeemAmount; each
     * rejection shows a red message and calls blockSubmit. For example, with min 10, max 800 and
     * total 1000: "5" is too low, "900" must be redeemed in full, "1000" passes and "1200" exceeds
     * the total.
     */
    private boolean judgeAmount(String reedemAmount) {
        if (!fullyRedeem) {
            if (TextUtils.isEmpty(reedemAmount) || TextUtils.equals(reedemAmount, "")) {
                blockSubmit();
                return false;
            }
            if (Double.valueOf(reedemAmount) < minAmount) {
                mFeeFailTv.setTextColor(Color.parseColor("#FF2020"));
                mFeeFailTv.setText("赎回金额不能低于" + minAmount + "元");
                blockSubmit();
                return false;
            } else if (Double.valueOf(reedemAmount) < Double.valueOf(maxRedeemAmount)
                    && Double.valueOf(reedemAmount) > maxAmount) {
                String returnNote = "部分赎回金额不能超出" + maxAmount + "元, 请全部赎回";
                Log.i("tag123", "length " + returnNote.length());
                // Warnings longer than 27 characters switch to the smaller font_BABABA_13
                // appearance first, and the red color is applied after it.
                if (returnNote.length() > 27) {
                    mFeeFailTv.setTextAppearance(getContext(), R.style.font_BABABA_13);
                }
                mFeeFailTv.setTextColor(Color.parseColor("#FF2020"));
                mFeeFailTv.setText(returnNote);
                blockSubmit();
                return false;
            } else if (Double.valueOf(reedemAmount) > Double.valueOf(maxRedeemAmount)) {
                mFeeFailTv.setTextColor(Color.parseColor("#FF2020"));
                mFeeFailTv.setText("赎回金额不能超出" + maxRedeemAmount + "元");
                blockSubmit();
                return false;
            }
        }
        return true;
    }

    /**
     * Static wrapper so code outside the class can run the check.
     */
    public static boolean judgeAmount(RedeemConfirmActivity redeemFragment, String reedemAmount) {
        return redeemFragment.judgeAmount(reedemAmount);
    }

    public static List getList(RedeemConfirmActivity redeemFragment) {
        return redeemFragment.list;
    }

    public static String getShareTxt(RedeemConfirmActivity redeemFragment) {
        return redeemFragment.shareTxt;
    }

    public static CRecyclerView getRecyclerView(RedeemConfirmActivity redeemFragment) {
        return redeemFragment.recyclerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_redeem_detail:
                // First click only: the list's laid-out height is saved, its height is set to 0,
                // line_5 is re-anchored below it and the list is made visible, so the toggle below
                // can grow it from 0.
                if (count == 0) {
                    height = recyclerView.getHeight();
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = 0;
                    recyclerView.setLayoutParams(layoutParams);
                    count++;
                    View line5 = findViewById(R.id.line_5);
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) line5.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.crv);
                    line5.setLayoutParams(params);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Runs on every click, the first one included.
                toggleShowing();
                break;
            case R.id.btn_redeem_confirm:
                // Not cancelable, so back presses and outside touches do not dismiss it.
                payDialog.show();
                payDialog.setCancelable(false);
                break;
            default:
                break;
        }
    }

    /**
     * True while the detail list is collapsed. It starts true, so the first toggle expands the
     * list.
     */
    private boolean initShowing = true;

    /**
     * Flips initShowing, then animates the detail row. The first call goes from 0 to height with
     * the arrow turning from 0° to 90°; the next goes from height back to 0 and turns it back.
     * ToggleDetailAnimation gets the start value and the change (to - from), and fillAfter keeps
     * the arrow at its end angle.
     */
    private void toggleShowing() {
        initShowing = !initShowing;
        int from = 0;
        int to = 0;
        if (initShowing) {
            from = height;
            to = 0;
        } else {
            from = 0;
            to = height;
        }
        if (initShowing) {
            RotateAnimation rotateAnimation = new RotateAnimation(
                    90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
            );
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            mArrowIV.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
            );
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            mArrowIV.startAnimation(rotateAnimation);
        }
        Animation animation = new ToggleDetailAnimation(this, from, to - from);
        animation.setDuration(300);
        mRedeemDetailRl.startAnimation(animation);
    }

    /**
     * Marks the input busy, empties the detail list and disables the confirm button.
     */
    private void blockSubmit() {
        inputBusy = true;
        adapter.clearItems();
        mConfirmBtn.setEnabled(false);
    }

    /**
     * Built once in initViews and reused by every confirm click, and by the salt branch, which
     * reads its input.
     */
    private void setupPayDialog() {
        payDialog = new ConfirmDialog2(this);
        payDialog.setPayDialogListener(new PayDialogListener(this));
    }
}
