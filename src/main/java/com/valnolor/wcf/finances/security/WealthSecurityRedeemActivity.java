/*
 * Drives a redeem screen. onCreate builds the views, reads productId, categoryId and fundCode from
 * the launching intent, then requests ransom info. The success callback netFinishOk fills the
 * labels through bindRedeemInfo. The chosen out type, paymentMethod, bankcardId, availableAmount,
 * minRansomAmount and isFullRedeem are state set during binding and card selection and read later
 * by onOkClick. onOkClick validates the typed amount, with checkRedeemAmount guarding what would
 * remain, then starts the password activity for a result, and onActivityResult closes this screen
 * on the accepted result codes.
 */
package com.valnolor.wcf.finances.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.fund.model.GetFundRansomInfoRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.util.ArrayList;

import unnamed.SelectCardDialog;
import unnamed.AmountTextWatcher;
import unnamed.RedeemFailResult2;
import unnamed.RedeemSuccessResult2;

/**
 * Redeem screen: loads ransom info for productId, lets the user pick out type 0 or 1, checks the
 * amount against availableAmount and minRansomAmount, then hands off to
 * ValnoLorChannelOutCheckPwdActivity under request code 1059.
 */
public class WealthSecurityRedeemActivity extends BaseActivity {

    private String productId, categoryId, fundCode;

    private TextView fullNameView;
    private TextView remainingAmountNameView;
    private TextView remainingAmountView;
    private TextView purchaseAmountNameView;
    private TextView purchaseAmountView;
    private RelativeLayout selectCardLayout;
    private ImageView cardLogoView;
    private TextView cardInfoView;
    private CEditText amountInput;
    private TextView dateNoteView;
    private Button okButton;
    private String paymentMethod;
    private String bankcardId;
    private ArrayList<GetFundRansomInfoRes.OutType> outTypes;
    private GetFundRansomInfoRes fundRansomInfo;
    /**
     * Only 0 or 1 is ever stored here. 0 maps to paymentMethod "SAVINGPOT"; any other choice
     * becomes 1, the bank card at outTypes index 1, with "VALNOLOR".
     */
    private int selectedOutTypeIndex;
    /**
     * Parsed from the first showInfo value with thousands commas removed. It stays null until the
     * ransom info is bound, which is why the fill-all button and onOkClick return early on null.
     */
    private Double availableAmount;
    /**
     * Starts at 0.0 so comparisons still have a number before binding, then is replaced by the
     * parsed minRansom.
     */
    private Double minRansomAmount = 0.0;
    private boolean isFullRedeem;//是否全部赎回
    private NoNetView noNetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_security_redeem_activity);
        GAMethod.gaEvent(getBaseActivity(),
                GAEvents.APP_CLICK_WEALTH_SECURITY_REEDEM);
        initView();
        initData();
        request();
    }

    @Override
    public void initView() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An optional hint extra adds a fund description to the title and wires its quit button to
        // close the screen; onOkClick forwards the same hint.
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            title.setFundDesc(hint);
            title.getQuitBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        fullNameView = (TextView) findViewById(R.id.gold_and_silver_paper_cat);
        remainingAmountNameView = (TextView) findViewById(R.id.remaining_amount_to_invest_name_id);
        remainingAmountView = (TextView) findViewById(R.id.remaining_amount_to_invest_id);
        purchaseAmountNameView = (TextView) findViewById(R.id.purchase_amount_name_id);
        purchaseAmountView = (TextView) findViewById(R.id.purchase_amount_id);
        selectCardLayout = (RelativeLayout) findViewById(R.id.selectCard);
        cardLogoView = (ImageView) findViewById(R.id.cardLogo);
        cardInfoView = (TextView) findViewById(R.id.cardInfo);
        amountInput = (CEditText) findViewById(R.id.amountInput);
        dateNoteView = (TextView) findViewById(R.id.dateNote);
        okButton = (Button) findViewById(R.id.okBtn);
        // The custom keyboard is attached to the amount field, but the view it returns is hidden.
        addKeyboard(this, amountInput, ".", null).setVisibility(View.GONE);
        amountInput.addTextWatcher(createAmountWatcher());
        amountInput.setHit("请输入转出金额");
        amountInput.setRightImageText("全部取出");
        // The fill-all button copies availableAmount into the field and puts the cursor after it,
        // e.g. 1234.56 gives selection 7. It does nothing until binding has set availableAmount.
        amountInput.setRightImageBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (availableAmount == null) {
                    return;
                }
                amountInput.setText(availableAmount.toString());
                amountInput.setSelection(availableAmount.toString().length());
            }
        });
        amountInput.getEditText().requestFocus();
    }

    @Override
    public void initData() {
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        fundCode = getIntent().getStringExtra("fundCode");
    }

    @Override
    public void request() {
        // The result arrives in netFinishOk or netErr, and both hide this loading view first.
        showLoading("");
        GetFundRansomInfoRes.getFundRansomInfo(this, "", productId);
    }

    @Override
    public void netErr(String operationType, int code, String msg, String htmlResult, boolean isTimeout) {
        hideLoading();
        if (RequestInfo.GET_FUND_RANSOM_INFO.getOperationType().equals(operationType)) {
            // For the ransom-info call, code 1 shows a no-network view whose refresh reruns
            // request(). The view is created and attached once and afterwards only made visible
            // again.
            if (code == 1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            request();
                        }
                    });
                    noNetView.showIn(this);
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                }
            } else {
                if (noNetView != null) {
                    noNetView.setVisibility(View.GONE);
                }
                super.netErr(operationType, code, msg, htmlResult, isTimeout);
            }
        } else {
            super.netErr(operationType, code, msg, htmlResult, isTimeout);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String errMsg, boolean isSessionValid) {
        hideLoading();
        if (RequestInfo.GET_FUND_RANSOM_INFO.getOperationType().equals(operationType)) {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // Only a success head code stores the body and binds it. Another code for this call
            // just hides the loading and no-network views and leaves the fields unbound.
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                fundRansomInfo = (GetFundRansomInfoRes) baseRes.body;
                bindRedeemInfo();
            }
        } else {
            // Results for any other operation type go to netErr with code 1; since that is not the
            // ransom-info call, it reaches the base netErr.
            netErr(operationType, 1, errMsg, errMsg, true);
        }
    }

    /**
     * Expects showInfo to hold at least two entries: index 0 is the redeemable amount and index 1
     * the second figure shown beside it.
     */
    private void bindRedeemInfo() {
        fullNameView.setText(fundRansomInfo.fullName);
        remainingAmountNameView.setText(fundRansomInfo.showInfo.get(0).title);
        remainingAmountView.setText(fundRansomInfo.showInfo.get(0).value);
        purchaseAmountNameView.setText(fundRansomInfo.showInfo.get(1).title);
        purchaseAmountView.setText(fundRansomInfo.showInfo.get(1).value);

        outTypes = fundRansomInfo.outTypes;
        // A default out type of "3" picks the savings pot at index 0. Any other value picks index
        // 1, so outTypes needs a second entry holding the bank card.
        if (fundRansomInfo.defaultOutType.equalsIgnoreCase("3")) {
            // 存钱罐
            selectedOutTypeIndex = 0;

        } else {
            // 银行卡
            selectedOutTypeIndex = 1;
            bankcardId = fundRansomInfo.outTypes.get(1).bankCard.bankcardId;
        }

        updatePayMethod(selectedOutTypeIndex);

        // The card picker is wired only when there are at least two out types. The dialog also
        // gets whether bindedCard equals "1", and a pick updates the index, the payment fields and
        // the dialog's radio.
        if (outTypes.size() >= 2) {
            selectCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outTypes != null) {
                        final SelectCardDialog dialog = new SelectCardDialog(WealthSecurityRedeemActivity.this, outTypes,
                                fundRansomInfo.bindedCard.equals("1"));
                        dialog.setSelectedIndex(selectedOutTypeIndex);
                        dialog.setOnCardSelectedListener(new SelectCardDialog.OnCardSelectedListener() {
                            @Override
                            public void onCardSelected(int position) {
                                selectedOutTypeIndex = position;
                                updatePayMethod(selectedOutTypeIndex);
                                dialog.updateRadio(position);
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        // When the second figure is at least the redeemable amount, the field is prefilled with
        // the redeemable amount exactly as shown.
        if (PayGlobalInfo.sToD(fundRansomInfo.showInfo.get(1).value) >= PayGlobalInfo
                .sToD(fundRansomInfo.showInfo.get(0).value)) {
            amountInput.setText(fundRansomInfo.showInfo.get(0).value);
        }

        // Commas are stripped before parsing, e.g. "1,250.50" becomes 1250.5.
        if (fundRansomInfo.showInfo.get(0).value.contains(",")) {
            availableAmount = PayGlobalInfo.sToD(fundRansomInfo.showInfo.get(0).value.replace(
                    ",", ""));
        } else {
            availableAmount = PayGlobalInfo.sToD(fundRansomInfo.showInfo.get(0).value);
        }

        minRansomAmount = PayGlobalInfo.sToD(fundRansomInfo.minRansom);
        // When nothing would be left above the minimum, only a full redeem is possible, e.g.
        // available 80 and minimum 100 gives -20. The field is then locked to the whole amount,
        // and isFullRedeem lets onOkClick skip the minimum and remainder checks.
        if (availableAmount - minRansomAmount <= 0) {
            // 全部赎回情况
            amountInput.setText("" + PayGlobalInfo.dF(availableAmount));
            amountInput.setEditable(false);
            isFullRedeem = true;
            amountInput.getEditText().clearFocus();
        } else {
            isFullRedeem = false;
        }

        showSellerDesc(fundRansomInfo.sellerDesc, fundRansomInfo.yingmiDetailUrl);
    }

    private void showSellerDesc(String sellerDesc, String detailUrl) {
        // The description view stays hidden for an empty description. Its link to detailUrl is set
        // only when the text contains the fixed name checked below.
        if (!TextUtils.isEmpty(sellerDesc)) {
            YingmiSellerDescView descView = (YingmiSellerDescView) findViewById(R.id.sellerDesc);
            descView.setVisibility(View.VISIBLE);
            descView.setText(sellerDesc);
            if (sellerDesc.contains("盈米财富")) {
                descView.setUrl(this, detailUrl);
            }
        }
    }

    /**
     * Only index 0 is the savings pot. Any other index is treated as 1 and reads the card label
     * and bankcardId from outTypes entry 1.
     */
    private void updatePayMethod(int selectedIndex) {
        if (selectedIndex == 0) {
            selectedOutTypeIndex = 0;

            cardInfoView.setText("存钱罐");
            paymentMethod = "SAVINGPOT";
        } else {
            selectedOutTypeIndex = 1;

            GetFundRansomInfoRes.OutType type = outTypes.get(selectedOutTypeIndex);
            GetFundRansomInfoRes.BankCard bankCard = type.bankCard;
            cardInfoView.setText(bankCard.bankName + " 尾号" + bankCard.last);
            paymentMethod = "VALNOLOR";
            bankcardId = fundRansomInfo.outTypes.get(1).bankCard.bankcardId;
        }
    }

    private AmountTextWatcher createAmountWatcher() {
        return new AmountTextWatcher() {
            @Override
            public void applyFilter(Editable s, StringBuilder ss) {
                // 限制输入金额
                String symbols = s.toString();
                // When any of the four checks rejects the new text, the field is set back to ss.
                // The OK button state is then recomputed after every edit.
                if (hasMultipleDots(symbols) || hasMoreThanTwoDecimals(symbols)
                        || isLoneDot(symbols) || hasExcessLeadingZeros(symbols)) {
                    amountInput.setText(ss.toString());
                }

                updateOkButton();

            }
        };
    }

    private void updateOkButton() {
        // Enabled only for non-empty text that parses above zero, so "0" or "0.00" keeps it
        // disabled.
        if (amountInput.getText().length() > 0 && PayGlobalInfo.sToD(amountInput.getText()) > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    public void onOkClick(View v) {

        if (availableAmount == null) {
            return;
        }

        // Minimum check: with minimum 100, entering 50 shows this toast, while a full redeem skips
        // it.
        if (PayGlobalInfo.sToD(amountInput.getText().toString()) < minRansomAmount && !isFullRedeem) {
            showToast("最低赎回金额为" + minRansomAmount + "元");
            return;
        }

        // checkRedeemAmount returns true only after it has shown an error about the amount left
        // behind.
        if (checkRedeemAmount() && !isFullRedeem) {
            return;
        }

        // Everything the password screen needs is passed as extras, including the result classes
        // to show on success or failure. Its outcome returns to onActivityResult.
        Intent intent = new Intent(this, ValnoLorChannelOutCheckPwdActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("paymentMethod", paymentMethod);
        intent.putExtra("bankcardId", bankcardId);
        intent.putExtra("productId", productId);
        intent.putExtra("fundCode", fundCode);
        intent.putExtra("yingmiUrl", getIntent().getStringExtra("yingmiUrl"));
        intent.putExtra("amount", amountInput.getText());
        intent.putExtra("tradeType", "REDEEM");
        intent.putExtra("successName", RedeemSuccessResult2.class.getName());
        intent.putExtra("failName", RedeemFailResult2.class.getName());
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("hint", hint);
        }
        startActivityForResult(intent, GlobalConstant.SECURITY_REDEEM);
    }

    /**
     * Checks only when available exceeds the minimum and the amount is not the whole balance, then
     * compares what would remain with the minimum. With available 1000 and minimum 100: 1100
     * leaves -100, over the balance; 800 leaves 200, accepted; 950 leaves 50, below the minimum;
     * 900 leaves exactly 100, also rejected; 1000 leaves 0 and skips the checks.
     */
    private boolean checkRedeemAmount() {
        boolean isWrong = false;
        if (availableAmount > minRansomAmount && availableAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) != 0) {
            if (availableAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) < 0) {
                // 赎回金额大于可赎回金额
                showToast("赎回金额不能大于持有金额");
                return isWrong = true;
            }

            if (availableAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) > minRansomAmount) {
                // 正确赎回金额
                return isWrong;
            }
            if (availableAmount - PayGlobalInfo.sToD(amountInput.getText().toString()) < minRansomAmount) {
                // 剩余金额小于最小赎回金额
                showToast("赎回后剩余金额小于" + fundRansomInfo.miniShares + "元，请修改金额或全部赎回");
                return isWrong = true;
            } else {
                // 剩余金额 = 最小赎回金额
                showToast("赎回后持有金额不能少于" + fundRansomInfo.miniShares + "元，你可以选择全部赎回");
                return isWrong = true;
            }
        }
        return isWrong = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK or the other accepted code, the same code is passed to this screen's caller
        // and the screen closes. Any other result keeps it open.
        if (requestCode == GlobalConstant.SECURITY_REDEEM) {
            // valnolor out result
            if (resultCode == Activity.RESULT_OK || resultCode == 100007) {
                setResult(resultCode);
                finish();
            }
        }
    }

}
