/*
 * Shows the authorization text from the "openAccountMsg" extra and a colored agreement line, and
 * sends the account-opening request through OpenAccountRequester when the user taps next. When the
 * OPEN_ACCOUNT reply arrives, it opens JsbPurchaseActivity with the same categoryId and waits for
 * its result. When that returns, only code 100003 is passed back to this screen's caller, and the
 * screen closes in every case. The agreement link opens the gold protocol page in a web view.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.OpenAccountRequester;

/**
 * 开立账户 & 授权
 */
public class JsbAccountAuthorizationActivity extends BaseActivity {
    /**
     * Taken from the caller and passed unchanged to the purchase screen.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_account_authorization_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("openAccountMsg"));//授权说明
        ((TextView) findViewById(R.id.contentTitle)).setText("授权说明");
        ((TextView) findViewById(R.id.agreementNote)).setText(buildAgreementText("点击下一步即视为同意《", "产品服务协议", "》"));
        // The title's left button closes the screen without setting a result.
        initTitleBar();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
    }

    private void initTitleBar() {
        CTitle cTitle = (CTitle) findViewById(R.id.title);
        cTitle.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Colors the three parts by character offsets in the joined text; with the 11-character prefix
     * and the 6-character agreement name used here, gray covers 0–11, blue covers 11–17, and gray
     * covers 17 to the end.
     */
    private SpannableString buildAgreementText(
            String prefixText,
            String agreementText,
            String suffixText) {
        SpannableString spanText = new SpannableString(prefixText + agreementText + suffixText);
        spanText.setSpan(
                new TextAppearanceSpan(this, R.style.font_999999_17),
                0,
                prefixText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(
                new TextAppearanceSpan(this, R.style.font_61AED7_17),
                prefixText.length(),
                (prefixText + agreementText).length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(
                new TextAppearanceSpan(this, R.style.font_999999_17),
                (prefixText + agreementText).length(),
                spanText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    @Override
    public void netFinishOk(String operationType, BaseRes resObj, String tagData, boolean checkNetOption) {
        // Only the open-account reply is handled, and it goes straight on to the purchase screen.
        if (RequestInfo.OPEN_ACCOUNT.getOperationType().equals(operationType)) {
            //开立账户请求
            Intent intent = new Intent(this, JsbPurchaseActivity.class);
            intent.putExtra("categoryId", categoryId);
            startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any code other than 100003 no result is set, so the caller receives Android's
        // default RESULT_CANCELED.
        if (requestCode == GlobalConstant.BUY_GOLD_PAY) {
            if (100003 == resultCode) {
                setResult(100003);
            }
            finish();
        }
    }

    public void onNextStep(View view) {
        // The reply to this request comes back through netFinishOk.
        showLoading("");
        //开金账户
        OpenAccountRequester.requestOpenAccount(this);
    }

    public void onAgreement(View view) {
        //《产品服务协议》
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("URL", GetH5Url.instance().goldProtocol());
        // Asks the web view to hide its title's right button.
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", "产品服务协议");
        startActivity(intent);
    }
}
