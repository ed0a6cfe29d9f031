/*
 * Shows a withdrawal form for a savings pot and hands a checked amount to a password-check screen.
 * onCreate binds views, reads productId and categoryId from the intent, then requests the redeem
 * instruction. netFinishOk stores that instruction and showInstruction fills the product, date
 * note and bank card views from it. The amount watcher then checks each edit and sets withDrawType
 * to FAST or GENERAL against surplusAmount. onOkClick checks the amount against the limits and
 * starts the next screen, and onActivityResult passes two result codes back to this screen's
 * caller.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.savepot.model.RedeemSavingPotInstruction;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.InsertDrawableTextView;
import com.valnolor.wcf.widget.NoNetView;

import unnamed.AmountTextWatcher;
import unnamed.RollOutFailResult3;
import unnamed.RollOutSuccessResult3;
import unnamed.BankLogos;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.ImageLoader;

public class SavePotOutActivity extends BaseActivity {
    private CEditText amountInput;
    /**
     * Stays null until a successful instruction response arrives, and every handler that reads it
     * first checks for null.
     */
    private RedeemSavingPotInstruction instruction;
    /**
     * Created on the first errType 1 failure, then only shown or hidden after that.
     */
    private NoNetView noNetView;
    private String productId;
    private String categoryId;
    private TextView dateNote;
    private ImageView dateImage;
    /**
     * Only the amount watcher sets this, to "FAST" or "GENERAL", and onOkClick passes it on.
     */
    private String withDrawType;
    private InsertDrawableTextView platformLimitText;
    /**
     * Holds the smaller of the user's and the platform's quick-withdraw balances, set in
     * showInstruction before the watcher can use it.
     */
    private String surplusAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_pot_out_activity);
        GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_WEALTH_SAVE_POT_ROLL_OUT);
        // Views are bound before request() runs, so the response handlers can write into them.
        initView();
        initData();
        request();
    }

    @Override
    public void initView() {
        super.initView();
        dateNote = (TextView) findViewById(R.id.dateNote);
        dateImage = (ImageView) findViewById(R.id.dateImage);
        platformLimitText = (InsertDrawableTextView) findViewById(R.id.tv_paltform_limit);
        setupAmountInput();
        setupTitle();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        RedeemSavingPotInstruction.getRedeemSavingPotInstruction(this);
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
    }

    private void setupAmountInput() {
        amountInput = ((CEditText) findViewById(R.id.amountInput));
        amountInput.setHit("请输入转出金额");
        amountInput.getEditText().requestFocus();
        // The custom keyboard gets a "." key so decimals can be typed, and the view that
        // addKeyboard returns is hidden.
        addKeyboard(this, amountInput, ".", null).setVisibility(View.GONE);
        amountInput.addTextWatcher(createAmountWatcher());
        amountInput.setRightImageText("全部转出");
        amountInput.setRightImageBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (instruction != null) {
                    // Fills in the smaller of the held amount and the single-withdrawal cap. For
                    // example, available 500 and max 2000 gives 500, while available 5000 and max
                    // 2000 gives 2000 and a toast about the cap.
                    if(Double.parseDouble(instruction.availableAmount) < Double.parseDouble(instruction.maxAmount)){
                        amountInput.setText(instruction.availableAmount);
                        // Puts the cursor after the inserted text.
                        amountInput.setSelection(instruction.availableAmount.length());
                    }else{
                        amountInput.setText(instruction.maxAmount);
                        showToast("单次转出金额最大为"+instruction.maxAmount+"元");
                        amountInput.setSelection(instruction.maxAmount.length());
                    }
                    amountInput.getEditText().requestFocus();
                }
            }
        });
        amountInput.setClearClick(new CEditText.ClearClickListener() {

            @Override
            public void onClearClick() {
                // Resets the date note and limit text to the same state showInstruction picks from
                // t0SurplusAmount.
                if (instruction != null) {
                    amountInput.setText("");
                    if(Double.parseDouble(instruction.t0SurplusAmount) > 0.00){
                    	platformLimitText.setVisibility(View.VISIBLE);
                        dateNote.setText("您的快速提现余额："+surplusAmount+"元，预计2小时到账");
                        dateImage.setImageResource(R.drawable.date_quick_icon);
                    }else {
                    	platformLimitText.setVisibility(View.GONE);
                        dateNote.setText(instruction.gtSurplusAmountDesc);
                        dateImage.setImageResource(R.drawable.date_normal_icon);
                    }
                }
            }
        });

    }

    private void setupTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showInstruction() {
        if (instruction != null) {
            ((TextView) findViewById(R.id.name)).setText(instruction.productName);
            // Only the first productInfo entry is shown, and an empty or null list leaves those
            // labels untouched.
            if (instruction.productInfo != null && instruction.productInfo.size() > 0) {
                ((TextView) findViewById(R.id.holdOnLable)).setText(instruction.productInfo.get(0).title);
                ((TextView) findViewById(R.id.holdOnAmount)).setText(instruction.productInfo.get(0).value);
            }
            //显示日期说明
            if(Double.parseDouble(instruction.t0SurplusAmount) < Double.parseDouble(instruction.t0PublicSurplusAmount)){
                // Takes the smaller value. With t0SurplusAmount 300 and t0PublicSurplusAmount 1000
                // this gives 300, and when the two are equal the public one is kept.
                surplusAmount = instruction.t0SurplusAmount;
            }else {
                surplusAmount = instruction.t0PublicSurplusAmount;
            }

            // A positive personal quick balance shows the quick note and the platform limit text;
            // otherwise the general description is shown.
            if(Double.parseDouble(instruction.t0SurplusAmount) > 0.00){
            	dateNote.setText("您的快速提现余额："+surplusAmount+"元，预计2小时到账");
            	dateImage.setImageResource(R.drawable.date_quick_icon);
            	platformLimitText.setVisibility(View.VISIBLE);
              }else {
            	platformLimitText.setVisibility(View.GONE);
            	dateNote.setText(instruction.gtSurplusAmountDesc);
            	dateImage.setImageResource(R.drawable.date_normal_icon);
            }
            String platformText = "平台快速提现总金额："+instruction.t0PublicSurplusAmount+"元，余额实时变化，以上仅供参考 ";
            //显示平台快速提现限额说明
        	platformLimitText.setText(platformText);
        	platformLimitText.insertDrawable(R.drawable.icon_problem_gray);
        	// Tapping the inserted icon opens a prompt with floatLayerTips.
        	platformLimitText.setOnClick(new InsertDrawableTextView.DrawableClickListener() {
				@Override
				public void onDrawableClick() {
					showWarmPrompt(instruction.floatLayerTips);
				}
			});
        	// The card views are only filled once an instruction exists.
        	showBankCard();
        }
    }

    // 弹出温馨提示
    private void showWarmPrompt(String str){
        // Builds a one-message dialog that a touch outside does not cancel, and both buttons only
        // dismiss it.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(str);
        dialog.setOkText(getString(R.string.got_it));
        // 设置标题
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }
            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showBankCard() {
        if (instruction != null && instruction.bankCard != null) {
            TextView cardTV = (TextView) findViewById(R.id.tv_card_info);
            // isSafeCard 0 labels the card as not a safe card, and any other value labels it as a
            // safe card.
            if(instruction.bankCard.isSafeCard == 0){
            	cardTV.setText("非安全卡");
            }else{
            	cardTV.setText("安全卡");
            }
            ((TextView) findViewById(R.id.cardInfo)).setText(new StringBuffer(instruction.bankCard.bankName).append("(尾号").append(instruction.bankCard.last).append(")").toString());
            ImageView imageView = (ImageView) findViewById(R.id.cardLogo);
            BankLogos bankLogos = new BankLogos();
            // The bankLogo value is looked up in the local BankLogos map first; if it is not a key
            // there, it is handed to ImageLoader to load into the view.
            if (bankLogos.getBankLogos().containsKey(instruction.bankCard.bankLogo)) {
                imageView.setImageResource(bankLogos.getBankLogos().get(instruction.bankCard.bankLogo));
            } else {
                ImageLoader.with(this).load(instruction.bankCard.bankLogo).into(imageView);
            }
        }
    }

    public void onOkClick(View view) {
        // Without an instruction or bank card there is no bankcardId to send, so the user is asked
        // to bind a card.
        if (instruction == null || instruction.bankCard == null){
            showToast("请先绑定银行卡");
            return;
        }
        // The cap is checked before the held amount. With max 2000 and available 500, entering
        // 3000 shows the cap toast, and entering 800 shows the holding toast.
        if(Double.parseDouble(amountInput.getText().toString()) > Double.parseDouble(instruction.maxAmount)){
            showToast("单次转出金额最大为"+instruction.maxAmount+"元");
        }else if(Double.parseDouble(amountInput.getText().toString()) > Double.parseDouble(instruction.availableAmount)){
        	showToast("转出金额不能大于当前持有金额");
        }else {
            // The next screen gets the trade details plus the class names of the success and
            // failure result screens.
            Intent intent = new Intent(this, ValnoLorChannelOutCheckPwdActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("withDrawType", withDrawType);
            intent.putExtra("bankcardId", instruction.bankCard.bankcardId);
            intent.putExtra("amount", amountInput.getText());
            intent.putExtra("tradeType", "WITHDRAW");
            intent.putExtra("paymentMethod", "SAVINGPOT");
            intent.putExtra("successName", RollOutSuccessResult3.class.getName());
            intent.putExtra("failName", RollOutFailResult3.class.getName());
            // The request code lets onActivityResult pick out this flow's result.
            startActivityForResult(intent, GlobalConstant.SAVE_POT_ROLL_OUT);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res,
                            String errorMsg, boolean isNoNet) {
        // Only the instruction request is handled here. A response whose code is not SUCCESS hides
        // the loading view but leaves instruction null, so the form stays empty.
        if (RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType().equals(operationType)) {
            hideLoading();
            if (noNetView != null){
                noNetView.setVisibility(View.GONE);
            }
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                instruction = (RedeemSavingPotInstruction) res.body;
                showInstruction();
            }
        }
    }

    @Override
    public void netErr(String operationType, int errType, String errMsg,
                       String errCode, boolean isShowFailDialog) {
        hideLoading();
        if (RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType().equals(operationType)) {
            // For errType 1, a NoNetView whose refresh button re-runs request() is created once
            // and reused on later failures.
            if (errType == 1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            request();
                        }
                    });
                    noNetView.showIn(this);
                } else noNetView.setVisibility(View.VISIBLE);
            } else {
                if (noNetView != null){
                    noNetView.setVisibility(View.GONE);
                }
                // Other error types hide any no-network view and fall back to the base handling.
                super.netErr(operationType, errType, errMsg, errCode, isShowFailDialog);
            }
        } else{
            super.netErr(operationType, errType, errMsg, errCode, isShowFailDialog);
        }
    }

    private void updateOkButton(){
        // The button is enabled only for non-empty text that parses to more than zero, so "0" or
        // "0.00" keep it disabled.
        if(amountInput.getText().toString().length() > 0 &&  Double.parseDouble(amountInput.getText().toString()) > 0.00){
            findViewById(R.id.okBtnSavePot).setEnabled(true);
        }else {
            findViewById(R.id.okBtnSavePot).setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 100007 and 100008 from the roll-out flow are forwarded to this
        // screen's caller, and this screen then closes.
        if (GlobalConstant.SAVE_POT_ROLL_OUT == requestCode && (resultCode == 100007 || resultCode == 100008)) {
            setResult(resultCode, data);
            finish();
        }
    }
    private AmountTextWatcher createAmountWatcher() {
        return new AmountTextWatcher() {

            // previous holds the last accepted input
            @Override
            public void applyFilter(Editable s, StringBuilder previous) {
                // Nothing is checked until the instruction has loaded, because the limits come
                // from it.
                LogUtils.logInfo("MyTextWatcher:", "afterTextChanged");
                if(null != instruction){
                    String newStr = s.toString();
                    // Any edit that fails a format rule is replaced with the last accepted text.
                    // The equality check skips resetting text that already matches it.
                    if (hasMultipleDots(newStr) || hasMoreThanTwoDecimals(newStr) || exceedsIntegerDigits(newStr) || isLoneDot(newStr) || hasExcessLeadingZeros(newStr)) {
                        if(!newStr.equals(previous.toString()))
                            amountInput.setText(previous.toString());
                    }
                    // Empty input counts as 0.00.
                    double numberText = TextUtils.equals("", amountInput.getText()) ?0.00 :Double.parseDouble(amountInput.getText());
                    // The amount is compared with surplusAmount. With surplusAmount 300, entering
                    // 250 keeps FAST while 400 switches to GENERAL, and a t0SurplusAmount of zero
                    // or less always gives GENERAL.
                    if(numberText > Double.parseDouble(surplusAmount) || Double.parseDouble(instruction.t0SurplusAmount) <= 0.00 ){
                        platformLimitText.setVisibility(View.GONE);
                        dateNote.setText(instruction.gtSurplusAmountDesc);
                        dateImage.setImageResource(R.drawable.date_normal_icon);
                        withDrawType = "GENERAL";
                    }else {
                        platformLimitText.setVisibility(View.VISIBLE);
                        dateNote.setText("您的快速提现余额："+surplusAmount+"元，预计2小时到账");
                        dateImage.setImageResource(R.drawable.date_quick_icon);
                        withDrawType = "FAST";
                    }
                    // The button state is refreshed after every accepted or reverted edit.
                    updateOkButton();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            /**
             * 自定义逻辑，判断字符串是否超出整数位限制
             */
            @Override
            public boolean exceedsIntegerDigits(String newStr) {
                // Allows at most six digits before the decimal point. "123456" and "123456.5"
                // pass, while "1234567" and "1234567.1" are rejected.
                return newStr.indexOf(".") >= (7) || (newStr.indexOf(".") == -1 && newStr.length() > (6));
            }

        };
    }

}
