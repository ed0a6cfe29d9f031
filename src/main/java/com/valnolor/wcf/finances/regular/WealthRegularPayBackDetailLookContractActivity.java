/*
 * Shows the insurance details of one product. It reads productId and tabStatus from the intent,
 * requests the insurance data, fills the labels on success, and opens the insurance clause in a
 * web view when the insured name is tapped. initData runs before request so the request carries
 * both ids.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.regular.model.GetRegularInsuranceRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

/**
 * 回款明细查看保险信息
 */
public class WealthRegularPayBackDetailLookContractActivity extends BaseActivity {
    private String productId;
    private String tabStatus;
    private String insureClause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_regular_pay_back_detailkook_contract_activity);
        initData();
        initEvent();
        request();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.insureName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insureClause stays null until a successful response arrives; openWebView then
                // falls back to its default address and title.
                openWebView(insureClause, null);
            }
        });//打开保险清单
    }

    @Override
    public void initData() {
        productId = getIntent().getExtras().getString("productId");
        tabStatus = getIntent().getExtras().getString("tabStatus");
    }

    @Override
    public void request() {
        showLoading("");
        GetRegularInsuranceRes.getRegularInsuranceRes(this, productId, tabStatus);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String reason, boolean isFromCache) {
        if (RequestInfo.GET_REGULAR_INSURANCE.getOperationType().equals(operationType)) {
            hideLoading();
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                fillContractInfo((GetRegularInsuranceRes) baseRes.body);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * 打开web网页
     */
    public void openWebView(String url, String title) {
        // Only null is replaced with a default; an empty string is passed on unchanged.
        if (url == null) {
            url = "https://www.baidu.com/";
        }
        if (title == null) {
            title = "保险条款";
        }
        Intent intent = new Intent(this, WebViewH5Activity.class);
        // These extras tell WebViewH5Activity which address to load, what title to show, and to
        // hide the right title button.
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * A null body leaves the layout untouched; each field passes through checkString before
     * display.
     */
    private void fillContractInfo(GetRegularInsuranceRes body) {
        if (body != null) {
            ((TextView) findViewById(R.id.productName)).setText(PayGlobalInfo.checkString(body.productName));
            ((TextView) findViewById(R.id.insurContent)).setText(PayGlobalInfo.checkString(body.insurContent));
            ((TextView) findViewById(R.id.applicantCertNo)).setText(PayGlobalInfo.checkString(body.applicantCertNo));
            ((TextView) findViewById(R.id.insureName)).setText(PayGlobalInfo.checkString(body.insureName));
            ((TextView) findViewById(R.id.applicantName)).setText(PayGlobalInfo.checkString(body.applicantName));
            insureClause = PayGlobalInfo.checkString(body.insureClause);
            ((TextView) findViewById(R.id.amount)).setText("本金" + PayGlobalInfo.checkString(body.amount) + "元，到期收益" + PayGlobalInfo.checkString(body.profit) + "元");
            // At most two question-and-answer pairs are shown; further ones are ignored, and
            // missing ones leave the layout text.
            if (body.questions != null && body.questions.size() > 0) {
                ((TextView) findViewById(R.id.question0)).setText(PayGlobalInfo.checkString(body.questions.get(0).question));
                ((TextView) findViewById(R.id.answer0)).setText(PayGlobalInfo.checkString(body.questions.get(0).answer));
                if (body.questions.size() > 1) {
                    ((TextView) findViewById(R.id.question1)).setText(PayGlobalInfo.checkString(body.questions.get(1).question));
                    ((TextView) findViewById(R.id.answer1)).setText(PayGlobalInfo.checkString(body.questions.get(1).answer));
                }
            }
        }
    }
}
