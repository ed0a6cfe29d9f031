/*
 * Runs the redeem screen. On open it requests a redemption summary and fills the composition list
 * and the amount limits. Each edit to the amount is filtered, debounced by calcHandler, validated,
 * and turned into a fee-estimate request whose reply replaces the list. Confirming opens a
 * password dialog; its OK button requests a salt, the salt reply encrypts the password and sends
 * the redeem confirmation, and success opens the result screen. The text watcher, handler,
 * validator and adapter share compositionList, estimateInvalid, fullRedeemOnly, redeemAllPending
 * and lastInputTime.
 */
package com.valnolor.wcf.finances.fundmao.redeem;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSrvSalt;
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemConfirm;
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemEstimateFee;
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemSummary;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.LogUtils;
import unnamed.PasswordDialog;
import unnamed.QueryEncryptor;
import unnamed.RecyclerViewHolder;

public class RedeemConfirmActivity extends BaseActivity implements OnClickListener {

    private CTitle titleBar;
    private TextView preFeeText;
    private CRecyclerView compositionView;
    private PasswordDialog passwordDialog;
    /**
     * Kept as the server's string. It fills the box for redeem-all, appears in the hint and
     * messages, and is parsed as the upper bound in isAmountValid.
     */
    private String maxRedeemAmount;
    /**
     * Set only when the summary carries a redeemRange; without one they stay null.
     */
    private Double lowerAmount, higherAmount;
    private ImageView arrowImage;
    private CEditText amountInput;
    private BaseRecyclerAdapter compositionAdapter;
    private RelativeLayout redeemDetailLayout;
    private Button confirmButton;
    /**
     * Measured once, on the first tap of the detail row, before the list is forced to zero height.
     */
    private int collapsedHeight;
    /**
     * Serves only to tell the first tap (0) from later ones.
     */
    private int toggleCount;
    /**
     * Starts true, then flips on every tap. The first flip makes it false, and that tap expands
     * the list (see toggleDetail).
     */
    private boolean detailExpanded = true;
    /**
     * Set when the summary has no redeemRange. The box is then fixed to maxRedeemAmount and
     * isAmountValid always passes.
     */
    private boolean fullRedeemOnly;
    /**
     * Set by the redeem-all button before it fills the box, so the watcher takes the redeem-all
     * path. Every calcHandler message clears it again.
     */
    private boolean redeemAllPending;
    /**
     * Time of the last accepted edit; calcHandler waits until more than 500 ms have passed since
     * it.
     */
    private long lastInputTime;
    private String fixedShare;
    private String poCode;

    /**
     * True after a failed validation. While set, onBindItem overwrites the share of every row
     * after the first with fixedShare.
     */
    private boolean estimateInvalid;

    private List<TradePortfolioRedeemSummary.Composition> compositionList;

    /**
     * Debounces fee estimates. Each message checks whether more than 500 ms have passed since
     * lastInputTime and, if not, reposts itself 50 ms later. Example: an edit at t=0 polls about
     * every 50 ms until t≈550, then validates the text current at that moment. Each edit starts
     * another poll, so removeMessages(0) after a request drops the ones still queued.
     */
    private Handler calcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            redeemAllPending = false;
            if (System.currentTimeMillis() - lastInputTime > 500) {
                String value = amountInput.getText();
                // 去掉'.'号
                if (value.contains(".") && value.indexOf(".") == value.length() - 1) {
                    value = value.substring(0, value.length() - 1);
                }

                if (isAmountValid(value)) {
                    // 查询赎回种类及份额
                    estimateInvalid = false;
                    confirmButton.setEnabled(true);
                    // The reply arrives in netFinishOk's estimate branch, which replaces
                    // compositionList and the fee text.
                    TradePortfolioRedeemEstimateFee.request(RedeemConfirmActivity.this, poCode, value, "", false);
                    removeMessages(0);
                }
            } else {
                sendEmptyMessageDelayed(0, 50);
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The binding stored here is what netFinishOk later fills with the summary data.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        compositionList = new ArrayList<>();
        // Order matters: initView creates the adapter and dialog that replies use, and initData
        // reads poCode before request sends it.
        initView();
        initData();
        request();
        initEvent();
    }

    /**
     * The refresh makes the adapter rebind, so the fixedShare overwrite in onBindItem takes effect
     * at once.
     */
    private void disableConfirm() {
        estimateInvalid = true;
        compositionAdapter.refresh();
        confirmButton.setEnabled(false);
    }

    @Override
    protected void initData() {
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        poCode = getIntent().getStringExtra("poCode");
    }

    @Override
    public void request() {
        showLoading();
        // The matching hideLoading is in the summary branch of netFinishOk.
        TradePortfolioRedeemSummary.request(RedeemConfirmActivity.this, poCode, "", true);
    }

    @Override
    public void callBack(String operationType, Object response, int netType, String message, boolean isShow) {
        try {
            if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType())) {
                netFinishOk(operationType, (BaseRes) response, message, isShow);

            } else {
                super.callBack(operationType, response, netType, message, isShow);
            }

        } catch (Exception e) {
            e.printStackTrace();
            netErr(operationType, netType, "", message, isShow);
        } finally {
            onNetCompleted(operationType, message);
        }

    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String message, boolean isShow) {
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRedeemSummary.getOperationType())) {
            hideLoading();
            TradePortfolioRedeemSummary data = (TradePortfolioRedeemSummary) response.body;
            if (null != data) {
                findViewById(R.id.csv).setVisibility(View.VISIBLE);
                // addAll appends without clearing; request is called once in onCreate.
                compositionList.addAll(data.composition);
                // 获取赎回钱用于赎回全部
                if (data.composition.get(0).share != null) {
                    // This value is what onBindItem writes into every row after the first while
                    // estimateInvalid is set.
                    fixedShare = data.composition.get(1).share;
                }
                compositionAdapter.setItemCount(compositionList.size());
                mViewDataBinding.setVariable(24, data);

                maxRedeemAmount = data.maxRedeemAmount;
                // With no range there is no partial redemption: the box is filled with the
                // maximum, greyed out and disabled.
                if (data.redeemRange == null) {
                    amountInput.inputView.setTextColor(Color.parseColor("#bababa"));
                    amountInput.setText(maxRedeemAmount);
                    amountInput.getEditText().setEnabled(false);
                    fullRedeemOnly = true;
                } else {
                    // Double.valueOf throws NumberFormatException if either bound is not a number.
                    higherAmount = Double.valueOf(data.redeemRange.higherAmount);
                    lowerAmount = Double.valueOf(data.redeemRange.lowerAmount);
                    amountInput.setHit("可赎金额：" + maxRedeemAmount + "元");
                }
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            MemberSrvSalt salt = (MemberSrvSalt) response.body;
            if (null != salt) {
                // The password comes from the dialog's input field and is combined with the server
                // salt; the confirm request then sends the box text as it stands.
                String pwdSalt = QueryEncryptor.buildEncryptedQuery(passwordDialog.getPwdInput().getText(), salt.salt);
                TradePortfolioRedeemConfirm.request(RedeemConfirmActivity.this, amountInput.getText(), poCode, pwdSalt, "", false);
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRedeemEstimateFee.getOperationType())) {
            // 预估手续费和赎回金额
            TradePortfolioRedeemEstimateFee data = (TradePortfolioRedeemEstimateFee) response.body;
            if (null != data) {
                // The estimate's list replaces the summary's, so rows that onBindItem overwrote
                // with fixedShare are discarded here.
                compositionList.clear();
                compositionList.addAll(data.composition);
                compositionAdapter.setItemCount(compositionList.size());
                // Both branches say the fee is an estimate. Full-redeem-only mode uses the grey 13
                // style and adds that only full redemption is allowed.
                if (fullRedeemOnly) {
                    preFeeText.setTextAppearance(getBaseActivity(), R.style.font_BABABA_13);
                    preFeeText.setText("当前持有金额仅支持全部赎回，预估手续费：" + data.totalEstimatedFee + "元");
                } else {
                    preFeeText.setTextColor(Color.parseColor("#bababa"));
                    preFeeText.setText("预估手续费：" + data.totalEstimatedFee + "元，赎回金额以实际到账金额为准。");
                }
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType())) {
            hideLoading();
            // Code 1800 goes to sessionTimeout; 1300 and 1301 are shown in the password dialog's
            // error or alert form. Any other code except SUCCESS goes to netErr, and only SUCCESS
            // moves on to the result screen.
            if (response.head.code == 1800) {
                sessionTimeout("", response.head.msg);
            } else if (response.head.code == 1300) {
                passwordDialog.showErrorDialog(response.head.msg);
            } else if (response.head.code == 1301) {
                passwordDialog.showAlertDialog(response.head.msg);
            } else if (response.head.code != NetworkResultInfo.SUCCESS.getValue()) {
                netErr(operationType, response.head.code, response.head.msg, message, isShow);
            } else {
                TradePortfolioRedeemConfirm data = (TradePortfolioRedeemConfirm) response.body;
                if (null != data) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tradePortfolioRedeemConfirm", data);
                    bundle.putString("time", response.head.serverTime);
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    // Request code 1003 is the one onActivityResult checks.
                    launchActivity(getBaseActivity(), RedeemResultActivity.class, bundle, 1003);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the result screen: RESULT_OK passes the result on to this screen's caller and
        // closes; 1004 closes without setting a result; any other code leaves this screen open.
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


    @Override
    protected void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        titleBar.setCenterText("赎回 " + getIntent().getStringExtra("poName"));
        redeemDetailLayout = (RelativeLayout) findViewById(R.id.rl_redeem_detail);
        redeemDetailLayout.setOnClickListener(this);
        preFeeText = (TextView) findViewById(R.id.tv_pre_fee);
        amountInput = (CEditText) findViewById(R.id.et_money);
        // The watcher is attached before anything fills the box, so the summary's setText and the
        // redeem-all button both pass through it.
        amountInput.addTextChangedListener(new AmountInputWatcher());
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        confirmButton = (Button) findViewById(R.id.btn_redeem_confirm);
        confirmButton.setOnClickListener(this);

        compositionView = (CRecyclerView) findViewById(R.id.crv);
        compositionView.setHasFixedSize(true);
        compositionView.setNestedScrollingEnabled(false);
        //手续费的费率改为指定的红色
        TextView feeDescText = (TextView) findViewById(R.id.tv_fee_desc);
        Spannable feeDescTextSpan = new SpannableString(getString(R.string.fee_desc));
        feeDescTextSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeDescTextSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 26, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeDescText.setText(feeDescTextSpan);

        amountInput.setRightImageText(getString(R.string.redeem_all));
        amountInput.setRightImageBtnClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag must be set before setText, so the watcher sees it when the resulting
                // change arrives.
                redeemAllPending = true;
                amountInput.setText(maxRedeemAmount);
            }

        });

        compositionAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_redeem_detail) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int position) {
                ViewDataBinding viewDataBinding = holder.getBinding();
                // The overwrite changes the list item itself, not just the view. It stays until
                // the next estimate reply replaces the list.
                if (estimateInvalid && position != 0) {
                    TradePortfolioRedeemSummary.Composition composition = compositionList.get(position);
                    composition.share = fixedShare;
                }
                viewDataBinding.setVariable(19, compositionList.get(position));
            }
        };

        compositionView.setAdapter(compositionAdapter);
        initPasswordDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_redeem_detail:
                // First tap only: records the current height, sets the list to height 0, places
                // line_5 below the list and makes the list visible. toggleDetail then animates
                // from this zero height.
                if (toggleCount == 0) {
                    collapsedHeight = compositionView.getHeight();
                    ViewGroup.LayoutParams params = compositionView.getLayoutParams();
                    params.height = 0;
                    compositionView.setLayoutParams(params);
                    toggleCount++;
                    View lineView = findViewById(R.id.line_5);
                    RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                    lineParams.addRule(RelativeLayout.BELOW, R.id.crv);
                    lineView.setLayoutParams(lineParams);
                    compositionView.setVisibility(View.VISIBLE);
                }
                toggleDetail();
                break;

            case R.id.btn_redeem_confirm:
                // The dialog's OK listener starts the salt request, which leads to the
                // confirmation.
                passwordDialog.show();
                passwordDialog.setDescVisible(false);
                break;
            default:
                break;
        }
    }

    private void toggleDetail() {
        detailExpanded = !detailExpanded;
        // Example with collapsedHeight 300: the first tap flips detailExpanded to false, so it
        // animates from 0 by +300 with the arrow turning 0→90. The next tap flips it to true and
        // animates from 300 by −300, turning 90→0.
        final int startHeight = detailExpanded ? collapsedHeight : 0;
        int delta = 0;
        if (detailExpanded) {
            delta = 0 - startHeight;
        } else {
            delta = collapsedHeight;
        }
        if (detailExpanded) {
            RotateAnimation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowImage.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            arrowImage.startAnimation(animation);

        }
        final int finalDelta = delta;
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = compositionView.getLayoutParams();
                // The height is interpolated each frame; for a start of 300 and delta of −300,
                // half-way through (0.5) the list is 150 high.
                params.height = (int) (startHeight + finalDelta * interpolatedTime);
                compositionView.setLayoutParams(params);
            }

        };

        animation.setDuration(300);
        // The animation runs on the header row but only resizes compositionView through its layout
        // params.
        redeemDetailLayout.startAnimation(animation);

    }

    /**
     * Amounts exactly equal to the maximum are accepted even when they are above higherAmount.
     * Example with lower 1, higher 1000 and max 1500: 0.5 fails as too low, 1200 fails as a
     * partial redemption over the limit, 1500 passes and 1600 fails as over the maximum. Each
     * failure writes red text and calls disableConfirm.
     */
    private boolean isAmountValid(String value) {

        if (fullRedeemOnly) {// 仅支持全赎，确认按钮可点，不用进行其它文案的判断
            return true;
        }

        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "")) {
            disableConfirm();
            return false;
        }

        double doubleValue;
        try {
            // Any text that cannot be parsed is handled like an empty amount.
            doubleValue = Double.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            disableConfirm();
            return false;
        }
        if (doubleValue < lowerAmount) {
            preFeeText.setTextColor(Color.parseColor("#FF2020"));
            preFeeText.setText("赎回金额不能低于" + lowerAmount + "元");
            disableConfirm();
            return false;
        } else if (doubleValue < Double.valueOf(maxRedeemAmount) && doubleValue > higherAmount) {
            String msg = "部分赎回金额不能超出" + higherAmount + "元, 请全部赎回";
            LogUtils.logInfo("tag123", "length " + msg.length());
            // Long messages switch to the 13 style before the color is set. Color comes second
            // because setTextAppearance can apply the style's own text color.
            if (msg.length() > 27) {
                preFeeText.setTextAppearance(getBaseActivity(), R.style.font_BABABA_13);
            }
            preFeeText.setTextColor(Color.parseColor("#FF2020"));
            preFeeText.setText(msg);
            disableConfirm();
            return false;
        } else if (doubleValue > Double.valueOf(maxRedeemAmount)) {
            preFeeText.setTextColor(Color.parseColor("#FF2020"));
            preFeeText.setText("赎回金额不能超出" + maxRedeemAmount + "元");
            disableConfirm();
            return false;
        }

        return true;
    }

    private void initPasswordDialog() {
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {

            @Override
            public void onOkClick(String password) {
                // The password argument is not used here; the salt reply reads the dialog's input
                // field instead.
                showLoading();
                MemberSrvSalt.request(RedeemConfirmActivity.this, "", false);
            }

        });
    }

    /**
     * 赎回金额输入框的文本变化监听器
     */
    class AmountInputWatcher implements TextWatcher {

        /**
         * A snapshot taken in beforeTextChanged, used to restore the box when an edit is rejected.
         */
        private StringBuilder previousText;
        /**
         * Guards against re-entry, because setText inside afterTextChanged calls this watcher
         * again.
         */
        boolean updating;

        @Override
        public void afterTextChanged(Editable s) {
            // The 15 style is applied again on every change, undoing the 13 style set for long
            // messages.
            preFeeText.setTextAppearance(getBaseActivity(), R.style.font_BABABA_15);

            if (updating) {
                return;
            }
            updating = true;
            // 全部赎回需主动调用文本监听器
            if (redeemAllPending) {
                if (null != amountInput.getText()) {
                    // If the box holds more characters than maxRedeemAmount, it returns without
                    // recalculating, and redeemAllPending stays set.
                    if (amountInput.getText().length() > maxRedeemAmount.length()) {
                        updating = false;
                        return;
                    }
                }

                preFeeText.setText("计算中...");
                amountInput.setText(maxRedeemAmount);
                amountInput.setSelection(amountInput.getText().length());
                lastInputTime = System.currentTimeMillis();
                calcHandler.sendEmptyMessage(0);
                preFeeText.setVisibility(View.VISIBLE);
            } else {
                String input = s.toString();
                // Rejected edits are undone by restoring previousText: "1.2.3", "1.234", "." and
                // "00…" all roll back to the text before the edit.
                if (hasMultipleDots(input) || hasTooManyDecimals(input)
                        || isLoneDot(input) || hasLeadingZeros(input)) {
                    amountInput.setText(previousText.toString());
                    amountInput.setSelection(amountInput.getText().length());
                }

                // A calculation is scheduled only if the text still differs after a possible
                // rollback. An empty box shows a zero fee and schedules nothing.
                if (!TextUtils.equals(amountInput.getText(), previousText)) {
                    if (TextUtils.equals(amountInput.getText(), "")) {
                        preFeeText.setText("预估手续费: 0.00元");
                        updating = false;
                        return;
                    }

                    preFeeText.setText("计算中...");
                    lastInputTime = System.currentTimeMillis();
                    calcHandler.sendEmptyMessage(0);
                    preFeeText.setVisibility(View.VISIBLE);
                }
            }
            updating = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * 判断是否有多余的'.'
         */
        private boolean hasMultipleDots(String value) {
            // The two indexes differ only when there are at least two dots; with no dot both are
            // -1.
            return value.indexOf(".") != value.lastIndexOf(".");
        }

        /**
         * 判断小数位数是否超过两位
         */
        private boolean hasTooManyDecimals(String value) {
            // True when more than two digits follow the dot: for "1.234" the dot is at 1 and 1 <
            // 5−3, while for "1.23" 1 < 1 is false.
            return value.contains(".") && value.indexOf(".") < value.length() - 3;
        }

        /**
         * 判断是不是只有"."
         */
        private boolean isLoneDot(String value) {
            return ".".equals(value);
        }

        /**
         * 判断是否以两个"0"开头
         */
        private boolean hasLeadingZeros(String value) {
            // Counts zeros only in the first two positions, so it is true only when both are '0':
            // "00" and "005" match, "0.5" and "05" do not.
            int start = 0;
            if (value.length() > 0) {
                if (value.charAt(0) == '0') {
                    start++;
                }
                if (value.length() > 1 && value.charAt(1) == '0') {
                    start++;
                }
            }

            return start > 1;
        }

    }

}
