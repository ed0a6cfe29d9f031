/*
 * Lets the user enter an amount to move into the savings pot and hands it to the trade channel
 * screen. The product instruction (limits, agreement, product info) is first taken from
 * FinanceJsonCache when present and is requested again on every start. Each copy fills the screen
 * through initAmountHint, which also sets canSubmit. onAmountChanged enables the OK button only
 * after that, once the agreement is accepted and the amount is above zero. When the trade screen
 * returns, the user is sent to one of two detail pages and this screen finishes.
 */
package com.valnolor.wcf.finances.savepot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.savepot.model.BuySavingPotInstruction;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;

import unnamed.FinanceJsonCache;
import unnamed.RollInFailResult;
import unnamed.RollInSuccessResult;

/**
 * 存钱罐转入
 */
public class SavePotInActivity extends FundInBaseActivity {
    /**
     * Taken from the "isDetail" extra, then replaced by the trade screen's "fIsDetail" result,
     * which picks the detail page to return to.
     */
    private boolean isDetail;
    /**
     * Starts from the caller's "productId" extra and is overwritten by the instruction's productId
     * in initAmountHint.
     */
    private String productId4;
    private String categoryId;
    private BuySavingPotInstruction instruction;
    /**
     * Stays false until initAmountHint has run, so the OK button cannot be enabled before an
     * instruction is shown.
     */
    private boolean canSubmit;
    private String productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_SAVE_POT_ROLL_IN);

        // request() runs before the view and data setup, so the loading indicator is already up
        // while initData fills the screen from the cache; the reply refills it later.
        request();
        initView();
        initData();
        initTitle();
    }

    @Override
    public void initData() {
        super.initData();
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        productId4 = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        instruction = FinanceJsonCache.getInstance(this).getBuySavingPotInstruction();

        // 若缓存存在, 则显示缓存, 同时再次请求数据
        if (null != instruction) {
            initAmountHint();
        }
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        BuySavingPotInstruction.getBuySavingPotInstruction(this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.save_pot_desc_layout).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText(getString(R.string.save_pot_in_title));
        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initExtra() {
        // Inflates the savings-pot header into the stub of the shared fund layout.
        ViewStub vs = (ViewStub) findViewById(R.id.fund_header);
        vs.setLayoutResource(R.layout.savepot_header);
        vs.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRetry() {
        request();
    }

    @Override
    protected boolean isNetErrorHandled(String orderType, int errType, String memo) {
        // Only failures of the instruction request are claimed here, and onRetry simply repeats
        // that request.
        return RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType().equals(orderType);
    }

    @Override
    protected void onAmountChanged() {
        TextView limitNote = (TextView) findViewById(R.id.limitNote);
        // A hidden agreement checkbox counts as accepted; initAmountHint makes it visible.
        boolean isAgreemented = ((this.agreementCheckBox).getVisibility() == View.VISIBLE) ? (this.agreementCheckBox).isChecked() : true;
        boolean isHasAmount = this.amountInput.getText().length() > 0 && Double.parseDouble(amountInput.getText()) > 0 ? true : false;
        // Whenever the button is disabled the note falls back to the limit description; a positive
        // amount then replaces it with profitDesc followed by the "收益规则" link text.
        if (canSubmit && isAgreemented && isHasAmount) {
            findViewById(R.id.okBtn).setEnabled(true);
        } else {
            findViewById(R.id.okBtn).setEnabled(false);
            if (instruction != null) {
                limitNote.setText(instruction.amountLimitDesc);
            }
        }
        if (instruction != null && this.amountInput.getText().toString().length() > 0 && Double.parseDouble(this.amountInput.getText().toString()) > 0) {
            limitNote.setText(buildTwoColorText(instruction.profitDesc, "   收益规则"));
        }
    }

    @Override
    protected String getProtocolUrl() {
        return (this.instruction == null) || (this.instruction.agreementUrl == null) ? null : this.instruction.agreementUrl;
    }

    @Override
    protected int getMaxIntegerDigits() {
        if (instruction != null && instruction.amountLimit != null) {
            // Counts the digits before the decimal point of the limit: "50000.00" gives 5 and
            // "50000" also gives 5; with no instruction or limit the input allows 8 digits.
            return instruction.amountLimit.indexOf(".") == -1 ? instruction.amountLimit.length() : instruction.amountLimit.indexOf(".");
        } else {
            return 8;
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.save_pot_protocol_title);
    }

    @Override
    public void onLimitNoteClick(View view) {

        // The rule dialog opens only with a loaded instruction and a positive amount, the same
        // case in which the note shows the profit rules.
        if (instruction != null && this.amountInput.getText().toString().length() > 0 && Double.parseDouble(this.amountInput.getText().toString()) > 0) {
            this.amountInput.clearFocus();

            final BlurDialog dialog = new BlurDialog(this);
            dialog.setContentLayout(R.layout.savepot_in_rule);
            dialog.showIn((RelativeLayout) findViewById(R.id.savePotInLayout));
            dialog.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.close();
                    // Focus returns to the amount, with the cursor at its end, only when the
                    // caller gave no isBindCard extra.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("isBindCard"))) {
                        SavePotInActivity.this.amountInput.getEditText().requestFocus();
                        SavePotInActivity.this.amountInput.setSelection(SavePotInActivity.this.amountInput.getText().length());
                    }

                }
            });
        }

    }

    @Override
    protected boolean isAmountValid(String text) {
        // Returns true when the amount is above the single-purchase limit, after showing a toast;
        // e.g. limit "50000" and input "60000" give true, and onOkClick then stops.
        boolean isExceed = Double.parseDouble(text) - Double.parseDouble(this.instruction.amountLimit) > 0 ? true : false;
        if (isExceed) {
            showToast("单笔购买限额为" + instruction.amountLimit + "元");
        }
        return isExceed;
    }

    @Override
    public void onOkClick(View view) {
        if (this.isAmountValid(amountInput.getText())) {
            return;
        } else {
            Intent intent = new Intent(this, ValnoLorChannelActivity.class);
            intent.putExtra("savePotJumpToMakeAppointBuy", getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
            // The trade screen gets the amount as text, the product ids set by initAmountHint, and
            // the class names of the pages to show on success or failure.
            intent.putExtra("amountMoney", amountInput.getText());
            intent.putExtra("fProductId", productId4);
            intent.putExtra("fCategoryId", categoryId);
            intent.putExtra("productName", productName);
            intent.putExtra("wealthType", "savepot");
            intent.putExtra("inOrOutMoney", "income");
            intent.putExtra("succName", RollInSuccessResult.class.getName());
            intent.putExtra("failureName", RollInFailResult.class.getName());
            intent.putExtra("tradeType", "DEPOSIT");
            String isBindCard = getIntent().getStringExtra("isBindCard");
            // isBindCard is forwarded as given and defaults to "No" when absent.
            if (TextUtils.isEmpty(isBindCard)) {
                intent.putExtra("isBindCard", "No");
            } else {
                intent.putExtra("isBindCard", isBindCard);
            }

            intent.putExtra("savePotJumpToMakeAppointBuy", getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
            // Request code 0x3EC is matched in onActivityResult, which routes back after the
            // trade.
            startActivityForResult(intent, 0x3EC);
        }
    }

    @Override
    public void netFinishOk(String orderType, BaseRes res, String memo, boolean operatorErr) {
        if (RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType().equals(orderType)) {
            hideLoading();
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // The body is stored before the reply code is checked; only a success code refreshes
            // the screen and caches the instruction for the next start.
            instruction = (BuySavingPotInstruction) res.body;

            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // 存钱罐转入
                this.initAmountHint();

                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setBuySavingPotInstruction(instruction);
                cache.save();
            }
        }
    }

    private void initAmountHint() {

        // Once this runs, the instruction's ids replace those passed by the caller, so the trade
        // request uses the instruction's product.
        categoryId = instruction.categoryId;
        productId4 = instruction.productId;
        productName = instruction.productName;

        // 限额说明
        ((TextView) findViewById(R.id.limitNote)).setText(instruction.amountLimitDesc);

        // 产品名称
        ((TextView) findViewById(R.id.name)).setText(instruction.productName);

        // 协议设置
        TextView agreement = (TextView) findViewById(R.id.viewProtocol);
        this.agreementCheckBox.setVisibility(View.VISIBLE);
        agreement.setText(buildProtocolSpan("我已阅读并同意《用户服务协议》"));

        // 产品信息
        if (instruction.productInfo != null) {
            // The first two productInfo entries fill the rate and income label pairs; later
            // entries are not shown.
            if (instruction.productInfo.size() > 0) {
                ((TextView) findViewById(R.id.rateLable)).setText(instruction.productInfo.get(0).title);
                ((TextView) findViewById(R.id.rate)).setText(instruction.productInfo.get(0).value);
            }
            if (instruction.productInfo.size() > 1) {
                ((TextView) findViewById(R.id.incomeLable)).setText(instruction.productInfo.get(1).title);
                ((TextView) findViewById(R.id.income)).setText(instruction.productInfo.get(1).value);
            }
        }

        // With isBindCard "Yes" the amount is fixed at "2.01", made read-only, and the OK button
        // is enabled directly.
        if (TextUtils.equals("Yes", getIntent().getStringExtra("isBindCard"))) {
            // 首次转入, 金额默认, 不可编辑
            amountInput.setText("2.01");
            amountInput.setEditable(false);
            amountInput.getEditText().clearFocus();
            amountInput.clearFocus();
            findViewById(R.id.okBtn).setEnabled(true);
        }

        // 可以提交
        canSubmit = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x3EC) {
            // On RESULT_OK or result code 100003, data must be non-null; its fIsDetail opens
            // SavePotDetailActivity when true and WealthSavePotDetailActivity otherwise, each with
            // FLAG_ACTIVITY_CLEAR_TOP.
            if (resultCode == Activity.RESULT_OK || resultCode == 100003) {
                isDetail = data.getBooleanExtra("fIsDetail", false);
                if (isDetail) {
                    Intent intent = new Intent(this, SavePotDetailActivity.class);
                    intent.putExtra("productId", productId4);
                    intent.putExtra("categoryId", categoryId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, WealthSavePotDetailActivity.class);
                    intent.putExtra("productId", productId4);
                    intent.putExtra("categoryId", categoryId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            // This screen finishes after the trade screen returns, whatever the result code.
            finish();
        } else if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {

            // Request code 1028 with RESULT_OK submits the same amount again through onOkClick.
            this.onOkClick(null);
        }

    }

}
