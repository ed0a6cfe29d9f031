/*
 * Lets the user buy gold either by money amount or by weight in grams, then hands off to the
 * payment channel screen. onCreate asks for buy info, and netFinishOk stores its body, which
 * supplies the price, limits and product data for every later step. A text watcher filters what is
 * typed, enables the next button and refreshes a preview line, writing formatted money text into
 * the amountMoney field on the way. onNextStep checks the amount in money terms against the limits
 * and starts the channel screen under BUY_GOLD_PAY; a 100003 result closes this screen with the
 * same code unless the returned data carries toBuy set to true.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.ValnoLorChannelActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.jsb.mode.GetAuBuyInfo;
import com.valnolor.wcf.message.WebViewH5Activity;

import unnamed.BuyFailureResult;
import unnamed.BuySuccessResult;
import unnamed.TitleBackClick;

/**
 * 金交所 买入金
 */
public class BuyGoldActivity extends BaseActivity {
    private GetAuBuyInfo.Body buyInfoBody;
    /**
     * 0 means the money tab and 1 the gram tab; onMoneyTab and onGramTab are the only places that
     * change it.
     */
    private int selectedTab = 0;
    /**
     * Formatted money text, set only by updatePredictText; it keeps its last value whenever the
     * preview is skipped, and onNextStep sends it as the amountMoney extra.
     */
    private String amountMoney;
    private CEditText amountInput;
    private String categoryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_gold_activity);
        categoryId = getIntent().getStringExtra("categoryId");
        showWaitDialog("");
        // buyInfoBody stays null until the GET_AU_BUY_INFO response arrives. onNextStep and the
        // amount watcher both read it, and skip their use of it until then.
        GetAuBuyInfo.getAuBuyInfo(this);
        setupTitle();
        initView();
    }

    public void onNextStep(View v) {
        if(buyInfoBody == null) return;
        // Empty or unparsable input becomes 0 and is checked against minAmount like any other
        // value. In the gram tab the input is converted to money before the limits are compared.
        double amountMoney = parseAmount(amountInput.getText());
        // For example, 2 grams at a currentPrice of 300.0 gives 600.0, which is then checked
        // against minAmount and maxAmount.
        if(selectedTab == 1) amountMoney = amountMoney * buyInfoBody.currentPrice;
        if(amountMoney < buyInfoBody.minAmount){
            Toast.makeText(this, "单笔购买金额最小为" + buyInfoBody.minAmount + "元", Toast.LENGTH_LONG).show();
        }else if(amountMoney > buyInfoBody.maxAmount){
            Toast.makeText(this, "单笔购买限额为" + buyInfoBody.maxAmount + "元", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(this, ValnoLorChannelActivity.class);
            // This is the amountMoney field, not the local checked above: for 2 grams at 300.0 it
            // holds "600.00", and in the money tab an input of 100 becomes "100.0000".
            intent.putExtra("amountMoney", this.amountMoney);
            intent.putExtra("isShowSavingPotPay", 1);
            intent.putExtra("fProductId", buyInfoBody.productId);
            intent.putExtra("fCategoryId", categoryId);
            intent.putExtra("productName", buyInfoBody.productName);
            intent.putExtra("goldPrice", String.valueOf(buyInfoBody.currentPrice));
            // In the money tab this is the raw input divided by currentPrice via String.valueOf, for
            // example 100 / 250.0 gives "0.4", not the 4-decimal text shown on screen. In the gram
            // tab it is the raw input.
            intent.putExtra("applygrams", String.valueOf(selectedTab == 1 ? parseAmount(amountInput.getText()) : parseAmount(amountInput.getText()) /  buyInfoBody.currentPrice));
            intent.putExtra("succName", BuySuccessResult.class.getName());
            intent.putExtra("failureName",BuyFailureResult.class.getName());
            // BUY_GOLD_PAY is the request code that onActivityResult checks before it acts on the
            // reply.
            startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);

        }
    }

    public void onCheckAgreement(View v) {
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("URL", GetH5Url.instance().goldProtocol());
        intent.putExtra("isHitTitleRightBtn", true);
        intent.putExtra("title", "产品服务协议");
        intent.putExtra("isHideTitleRightBtn", true);
        startActivity(intent);
    }

    @Override
    public void initView() {
        amountInput = (CEditText)findViewById(R.id.amountInput);
        amountInput.addWatcher(new AmountTextWatcher());
        setupTabWidths();
    }

    private void setupTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new TitleBackClick(this));
    }

    private void setupTabWidths() {
        // Each tab label and each underline image gets half the screen width, so on a
        // 1080-pixel-wide display each one is 540 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ((TextView)findViewById(R.id.moneyTab)).setWidth(dm.widthPixels / 2);
        ((TextView)findViewById(R.id.gramTab)).setWidth(dm.widthPixels / 2);
        ImageView iv = (ImageView)findViewById(R.id.realTabSelect);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = dm.widthPixels / 2;
        iv.setLayoutParams(params);
        iv = (ImageView)findViewById(R.id.trendTabSelect);
        params = iv.getLayoutParams();
        params.width = dm.widthPixels / 2;
        iv.setLayoutParams(params);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String msg) {
        // The wait dialog is hidden for any successful reply, not only for the buy info one.
        hideWaitDialog();
        if(RequestInfo.GET_AU_BUY_INFO.getOperationType().equals(operationType)) {
            GetAuBuyInfo res = (GetAuBuyInfo)baseRes;
            // Stored before any view is touched; from here on, onNextStep and the watcher use its
            // price and limits.
            buyInfoBody = res.body;
            TextView tv = (TextView)findViewById(R.id.name);
            tv.setText(res.body.productName);
            // The price label and price text shown come from the first array entry, while the
            // calculations use body.currentPrice, so the displayed price and the one used for math
            // are separate fields.
            if(res.body.array != null && res.body.array.size() > 0) {
                tv = (TextView)findViewById(R.id.priceLabel);
                tv.setText(res.body.array.get(0).text);
                tv = (TextView)findViewById(R.id.currentPrice);
                tv.setText(res.body.array.get(0).value);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100003 from the BUY_GOLD_PAY request is handled; every other code
        // leaves this screen open.
        if (requestCode == GlobalConstant.BUY_GOLD_PAY
                && 100003 == resultCode) {
            if(!hasDataBackDialogWillOpen(data)) {
                setResult(100003);
                finish();
            }
        }
    }

    private boolean hasDataBackDialogWillOpen(Intent data) {
        // A null Intent and a missing toBuy extra both count as false.
        return data != null && data.getBooleanExtra("toBuy", false);
    }

    private void updateNextButton() {
        if(amountInput.getText().length() > 0) {
            findViewById(R.id.nextBtn).setEnabled(true);
        }else{
            findViewById(R.id.nextBtn).setEnabled(false);
        }
    }

    private void updatePredictText(double amount, double currentPrice) {
        TextView predictGram = (TextView)findViewById(R.id.predictGram);
        // A zero amount is hidden here and stays hidden; any other amount is shown once
        // currentPrice > 0.
        if(amount == 0) {
            predictGram.setVisibility(View.INVISIBLE);
        }else if(currentPrice > 0) {
            // Money tab: 100 at a price of 250.0 shows 预计购买0.4000克 and stores "100.0000". Gram
            // tab: 2 at 300.0 shows 预计花费600.00元 and stores "600.00".
            if(selectedTab == 0) {
                amountMoney = String.format("%.4f", amount);
                predictGram.setText(String.format("预计购买%.4f克", (amount / currentPrice)));
            }else{
                amountMoney = String.format("%.2f", amount * currentPrice);
                predictGram.setText("预计花费" + amountMoney + "元");
            }
            predictGram.setVisibility(View.VISIBLE);
        }
    }

    /**
     * parse amount string to a double value, if ecounters exception, returns 0
     */
    public double parseAmount(String amount) {
        double result = 0;
        if(amount != null) {
            try {
                result = Double.parseDouble(amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void onMoneyTab(View v) {
        if(selectedTab != 0) {
            findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
            findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);
            TextView tv = (TextView)findViewById(R.id.moneyTab);
            tv.setTextAppearance(this, R.style.font_F5A623_17);
            tv = (TextView)findViewById(R.id.gramTab);
            tv.setTextAppearance(this, R.style.font_gray_9_17);
            selectedTab = 0;
            amountInput.setLabelText(getResources().getString(R.string.amount_input_lable));
            // Clearing the input stops a number typed in one unit from being read in the other.
            amountInput.setText("");
        }
    }

    public void onGramTab(View v) {
        if(selectedTab != 1) {
            findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
            findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);
            TextView tv = (TextView)findViewById(R.id.gramTab);
            tv.setTextAppearance(this, R.style.font_F5A623_17);
            tv = (TextView)findViewById(R.id.moneyTab);
            tv.setTextAppearance(this, R.style.font_gray_9_17);
            selectedTab = 1;
            amountInput.setLabelText(getResources().getString(R.string.gram));
            amountInput.setText("");
        }
    }

    /**
     * Snapshots the text before each edit so a rule-breaking edit can be undone; afterTextChanged
     * then runs the button and preview updates every time, whether or not the edit was undone.
     */
    class AmountTextWatcher implements TextWatcher {
        private StringBuilder previousText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A fresh copy of the text as it was before the edit; afterTextChanged writes it back
            // when the new text breaks a rule.
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String current = s.toString();
            // reject the new input and restore the previous text
            if(isDotAtEnd(current) || hasTooManyDecimals(current)
                    || exceedsMaxDecimals(current) || isSingleDot(current)
                    || hasLeadingZeros(current)) {
                amountInput.setText(previousText.toString());
                amountInput.setSelection();
            }
            updateNextButton();
            if(buyInfoBody != null) updatePredictText(parseAmount(amountInput.getText()), buyInfoBody.currentPrice);
        }

        private boolean isDotAtEnd(String current) {
            // True only when the text ends in a dot that is not its first dot: "1.2." is rejected,
            // while "1." passes because its only dot is also its last.
            return current.indexOf(".") != current.length() - 1 && current.lastIndexOf(".") == current.length() - 1;
        }

        private boolean hasTooManyDecimals(String current) {
            // Allows at most two digits after the dot, in either tab: for "1.234" the dot sits at
            // index 1, below 5 - 3 = 2, so it is rejected, while "1.23" passes.
            return current.indexOf(".") != -1 && current.indexOf(".") < current.length() - 3;
        }

        private boolean exceedsMaxDecimals(String current) {
            if(buyInfoBody == null) return false;
            // Limits the integer digits to the number of characters before the dot in the text of
            // maxAmount: with "50000.0" the dot is at index 5, so "123456" and "123456.1" are
            // rejected and "12345" passes. If that text has no dot, this check never rejects.
            int maxAmountEndIndex = String.valueOf(buyInfoBody.maxAmount).indexOf(".");
            return maxAmountEndIndex != -1 && ((current.indexOf(".") >= maxAmountEndIndex + 1) || (current.indexOf(".") == -1 && current.length() > maxAmountEndIndex));
        }

        private boolean isSingleDot(String current) {
            // A lone dot is rejected, though ".5" passes the other rules and is accepted.
            return ".".equals(current);
        }

        private boolean hasLeadingZeros(String current) {
            // Only the first two characters are counted, so "00" and "007" are rejected while
            // "0.5", "05" and "0" pass.
            int zeroCount = 0;
            if(current.length() > 1 ) {
                if(current.charAt(0) == '0') {
                    zeroCount++;
                }
                if(current.charAt(1) == '0') {
                    zeroCount++;
                }
            }
            return zeroCount > 1;
        }
    }
}
