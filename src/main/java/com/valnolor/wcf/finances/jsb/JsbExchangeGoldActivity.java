/*
 * Lets the user redeem an exchange code for gold beans. onNextStep reads the trimmed code,
 * disables the clicked view, shows loading and sends the exchange request. The reply comes back
 * through callBack, which turns the onNext view back on, and then through netFinishOk, which
 * reports the result and, on success, closes the screen with RESULT_OK.
 */
package com.valnolor.wcf.finances.jsb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.jsb.model.ExchangeAuBean;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

public class JsbExchangeGoldActivity extends BaseActivity {
    private CEditText amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_exchange_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_JSB_EXCHANGE_GOLD_BEAN);
        bindTitle();
        initView();
    }

    private void bindTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        amountInput = (CEditText) findViewById(R.id.amountInput);
    }

    /**
     * An empty or whitespace-only code stops here with a toast and sends nothing. Otherwise the
     * clicked view stays disabled until callBack enables onNext again.
     */
    public void onNextStep(View view) {
        String amount = amountInput.getEditText().getText().toString().trim();

        if (TextUtils.isEmpty(amount)) {
            showToast("请输入兑换码!");
        } else {
            view.setEnabled(false);
            showLoading("");
            ExchangeAuBean.exchangeAuBean(this, amount);
        }
    }

    @Override
    public void callBack(String operationType, Object userData, int netCode, String message, boolean isNetError) {
        // Enabled again before the base handling, so a failed or rejected exchange can be retried
        // from the same screen.
        findViewById(R.id.onNext).setEnabled(true);
        super.callBack(operationType, userData, netCode, message, isNetError);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String message, boolean isNetError) {
        hideLoading();
        if (RequestInfo.EXCHANGE_AU_BEAN.getOperationType().equals(operationType)) {
            ExchangeAuBean exchangeAuBean = (ExchangeAuBean) data.body;

            // Only an exchangeResult of exactly "1" counts as success. With bean 50 the toast
            // reports 50 beans and the caller gets RESULT_OK. Any other result shows the server's
            // message, or a default text when that is empty, and keeps the screen open.
            if (exchangeAuBean.exchangeResult.equals("1")) {
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_JSB_EXCHANGE_GOLD_BEAN_SUCCESS);
                showToast("成功兑换" + exchangeAuBean.bean + "个金豆!");
                setResult(RESULT_OK);
                finish();
            } else {
                if (TextUtils.isEmpty(exchangeAuBean.message)) {
                    showToast("兑换失败!");
                } else {
                    showToast(exchangeAuBean.message);
                }
            }
        }
    }
}
