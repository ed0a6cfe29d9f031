/*
 * Lets the user sell held gold by grams. It fetches holdings, limits, price, fee rate and display
 * text, checks the typed grams, shows a live fee, and sends the sale to the password-check payout
 * screen. netFinishOk stores redeemInfo, which the fee calculation, the sell-all button and
 * onNextStep read. GramWatcher writes the fee to the counterFee label, and onNextStep reads it
 * back from there to compute the net amount. Results 100007 and 100008 from the payout screen are
 * passed back and close this screen.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.Describe;
import com.valnolor.wcf.finances.jsb.model.GetAuRedeemInfo;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.RollOutFailResult2;
import unnamed.RollOutSuccessResult2;

public class SellGoldActivity extends BaseActivity {
    private CEditText gramInput;
    /**
     * Null until the redeem-info reply arrives; before that, sell-all and next do nothing and the
     * fee is not computed for non-zero input.
     */
    private GetAuRedeemInfo redeemInfo;
    private String categoryId;

    private TextView noteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_gold_activity);
        GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_WEALTH_JSB_SELL);
        initView();
        initData();
        request();
    }

    @Override
    public void initData() {
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {

        gramInput = (CEditText) findViewById(R.id.gramInput);
        gramInput.addTextChangedListener(new GramWatcher());

        noteView = (TextView) findViewById(R.id.note);

        initTitleBar();
    }

    @Override
    public void request() {
        showLoading("");
        GetAuRedeemInfo.getAuRedeemInfo(this);
    }


    private void initTitleBar(){
        final CTitle title = (CTitle)findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills in all held grams using the double's string form, e.g. 12.5 becomes "12.5".
     */
    public void onRedeemAll(View view) {
        if(redeemInfo!=null&&redeemInfo.holdAuGram>=0){
           gramInput.setText(String.valueOf(redeemInfo.holdAuGram));
            gramInput.moveCursorToEnd();
        }
    }

    public void onNextStep(View view) {
        String text = gramInput.getText();
        // Does nothing before the info has loaded or while the input is empty.
        if(redeemInfo==null||TextUtils.isEmpty(text)){
            return;
        }
        double redeemGram = Double.parseDouble(text);
        // The checks run in order, so the holdings check comes before the minimum and maximum;
        // e.g. holding 3 with min 0.1 and max 5, entering 4 reports insufficient holdings.
        if (redeemGram>redeemInfo.holdAuGram) {
            Toast.makeText(this, "持有金生宝克数不足",Toast.LENGTH_LONG).show();
        } else if (redeemGram < redeemInfo.minGram) {
            Toast.makeText(this, "卖出克数最小为"+ redeemInfo.minGram +"克",Toast.LENGTH_LONG).show();
        } else if (redeemGram > redeemInfo.maxGram) {
            Toast.makeText(this, "单次卖出克数最大为"+ redeemInfo.maxGram +"克",Toast.LENGTH_LONG).show();
        } else {
            // Uses the fee from the label the watcher wrote, so the fee sent matches what the user
            // saw. Net amount = grams × price − fee, e.g. 2 grams at 300 minus 3.00 gives 597.00.
            String counterFee = ((TextView) findViewById(R.id.counterFee)).getText().toString();
            // Drops the trailing 元 and trims the padding spaces, e.g. "3.00  元" becomes "3.00".
            counterFee = counterFee.substring(0, counterFee.length() - 1).trim();

            Intent intent = new Intent(this, ValnoLorChannelOutCheckPwdActivity.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("goldPrice", String.valueOf(redeemInfo.currentPrice));// 赎回价
            intent.putExtra("applygrams", gramInput.getText());// 赎回克数
            // 交易金额
            intent.putExtra("amount", String.format(
                    "%.2f",
                    redeemGram * redeemInfo.currentPrice
                            - Double.parseDouble(counterFee)));

            intent.putExtra("factorage", counterFee);// 手续费
            intent.putExtra("tradeType", "REDEEM");// 交易类型
            intent.putExtra("paymentMethod", "SAVINGPOT");// 支付方式
            intent.putExtra("successName", RollOutSuccessResult2.class.getName());// 支付成功组件
            intent.putExtra("failName", RollOutFailResult2.class.getName());// 支付失败组件
            startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String flag,
                            boolean success) {
        this.hideLoading();
        if (RequestInfo.GET_AU_REDEEM_INFO.getOperationType().equals(
                operationType)) {
            this.redeemInfo = (GetAuRedeemInfo) res.body;
            TextView productName = (TextView) findViewById(R.id.name);
            productName.setText(((GetAuRedeemInfo) res.body).productName);
            noteView.setText(PayGlobalInfo.checkString(((GetAuRedeemInfo) res.body).remark));
            // At most two showInfo entries are used: the first fills the price row and the second
            // fills the grams row.
            ArrayList<Describe> showInfos = ((GetAuRedeemInfo) res.body).showInfo;
            if(showInfos != null){
                if (showInfos.size() > 0) {
                    TextView currentPriceLabel = (TextView) findViewById(R.id.currentPriceLabel);
                    currentPriceLabel.setText(showInfos.get(0).text);
                    TextView currentPrice = (TextView) findViewById(R.id.currentPrice);
                    currentPrice.setText(showInfos.get(0).value);
                }

                if (showInfos.size() > 1) {
                    TextView gramLabel = (TextView) findViewById(R.id.gramLabel);
                    gramLabel.setText(showInfos.get(1).text);
                    TextView gram = (TextView) findViewById(R.id.gram);
                    gram.setText(showInfos.get(1).value);
                }
            }
        }
    }

    /**
     * The button is enabled only for text that parses to more than zero, so "0" or "0.0" keeps it
     * disabled.
     */
    private void updateConfirmButton() {
        if ("".equals(gramInput.getText())) {
            findViewById(R.id.btn_confirm).setEnabled(false);
        } else if (Double.parseDouble(gramInput.getText()) > 0) {
            findViewById(R.id.btn_confirm).setEnabled(true);
        } else {
            findViewById(R.id.btn_confirm).setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstant.JSB_ROLL_OUT) {
            // Both codes are passed back to the caller and close this screen; any other result
            // leaves it open.
            if (100008 == resultCode) {
                setResult(resultCode);
                finish();
            }else if (100007 == resultCode) {
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Uses the same snapshot-and-restore scheme as the purchase input, but allows up to four
     * decimals and has no integer-length limit; after each edit it recomputes the fee.
     */
    class GramWatcher implements TextWatcher {

        private StringBuilder previousText;

        @Override
        public void afterTextChanged(Editable s) {
            String currentText = s.toString();
            if (hasMultipleDots(currentText)
                    || hasTooManyDecimals(currentText)
                    || isDotOnly(currentText)
                    || hasLeadingZeros(currentText)) {
                gramInput.setText(previousText.toString());
                gramInput.setSelection(previousText.length() - 1);
            }
            TextView counterFee = (TextView) findViewById(R.id.counterFee);

            // Empty input and zero grams both show a fee of 0.00.
            if ("".equals(gramInput.getText())) {
                counterFee.setText("0.00  "+"元");
            } else {
                double redeemGram = Double.parseDouble(gramInput.getText());

                if (redeemGram == 0) {
                    counterFee.setText("0.00  "+"元");
                } else {
                    if (redeemInfo != null) {
                        // Fee = grams × price × rate, rounded up at two decimals, e.g. 1 × 301 ×
                        // 0.0011 = 0.3311 is shown as "0.34  元".
                        double fi = redeemGram
                                * redeemInfo.currentPrice
                                * redeemInfo.rate;
                        BigDecimal b = new BigDecimal(fi);

                        counterFee.setText(String.format("%.2f  "+"元",
                                b.setScale(2,
                                        BigDecimal.ROUND_UP).doubleValue()));
                    }
                }

            }

            updateConfirmButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        private boolean hasMultipleDots(String text) {

            return text.indexOf(".") != text.lastIndexOf(".");
        }

        /**
         * For example, in "1.23456" the dot is at 1, which is less than 7 - 5, so it is rejected;
         * "1.2345" passes.
         */
        private boolean hasTooManyDecimals(String text) {
            // 小数点后数字位数大于4
            return text.indexOf(".") != -1
                    && (text.indexOf(".") < text.length() - 5);
        }

        private boolean isDotOnly(String text) {
            return ".".equals(text);
        }

        /** 判断是否以两个零开头 */
        private boolean hasLeadingZeros(String text) {
            int count = 0;
            if (text.length() > 1) {
                if (text.charAt(0) == '0') {
                    count++;
                }
                if (text.charAt(1) == '0') {
                    count++;
                }
            }
            // Only a text whose first two characters are both '0' is rejected, e.g. "00.1"; "0.01"
            // passes.
            return count > 1 ? true : false;
        }
    }
}
