/*
 * Shows one insurance product's details and leads the user into buying it. The product id from the
 * intent drives a detail request. netFinishOk fills the title, yield rate, up to two info rows and
 * the buy button state, then loads the detail page in a web view whose JavaScript can open further
 * pages through the "insurance" bridge. Tapping buy sends a user with no current account to login
 * and a user without a real name to verification, and the flow resumes from onActivityResult. A
 * 100003 result coming back from the buy screen is forwarded to this screen's caller and the
 * screen closes.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceDetail;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;

import unnamed.ShareContent;
import unnamed.ShareHelper;
import unnamed.UserPrefs;

/**
 * 保险详情页面
 */
public class InsuranceDetailActivity extends BaseActivity {
    /**
     * Title bar shared by two users: the response handler sets the product name on it, and the JS
     * bridge reads that name back as the next page's title.
     */
    private CTitle titleBar;

    //标的详情
    private WealthManagementProductsWebView detailWebView;
    private String productId;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_detail_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();
        initTitleView();
        initWebView();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bindShareButton();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        GetInsuranceDetail.getInsuranceDetail(this, productId);
    }

    private void initTitleView() {
        CScrollView sv = (CScrollView) findViewById(R.id.scrollView);
        titleBar = (CTitle) findViewById(R.id.title);
    }

    /** 设置分享按钮 */
    private void bindShareButton(){
        CTitle ctitle = (CTitle) findViewById(R.id.title);
        ctitle.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                ShareHelper shareHelper = ShareHelper.getInstance(InsuranceDetailActivity.this.getBaseActivity());
                shareHelper.setTitle(InsuranceDetailActivity.this.getString(R.string.insurance_share_title))
                                    .setText(InsuranceDetailActivity.this.getString(R.string.insurance_share_content))
                                    .setImageUrl(shareContent.getImageUrl())
                                    .setUrl(GetH5Url.instance().insuranceShare())
                                    .share();
            }
        });
    }
    
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        detailWebView = (WealthManagementProductsWebView) findViewById(R.id.webView);
        // Exposes InsuranceJsBridge to page JavaScript under the name "insurance", so a call to
        // its moreInfo method reaches this activity.
        detailWebView.addJavascriptInterface(new InsuranceJsBridge(),"insurance");
    }

    @Override
    public void netFinishOk(String operType, BaseRes baseRes,
            String originalOper, boolean isCancel) {
        // Loading is hidden only when the detail response arrives. Other operation types are
        // ignored here.
        if (RequestInfo.GET_INSURANCE_DETAIL.getOperationType().equals(operType)) {
            hideLoading();
            titleBar.setCenterText(((GetInsuranceDetail) baseRes.body).productName);
            ((TextView) this.findViewById(R.id.rate)).setText(((GetInsuranceDetail) baseRes.body).yieldRate);
            ((TextView) this.findViewById(R.id.rateLabel)).setText(((GetInsuranceDetail) baseRes.body).yieldRateDesc);
            if (((GetInsuranceDetail) baseRes.body).array != null) {
                if (((GetInsuranceDetail) baseRes.body).array.size() > 0) {
                    ((TextView) this.findViewById(R.id.holdDateLabel))
                            .setText(((GetInsuranceDetail) baseRes.body).array.get(0).text);
                    ((TextView) this.findViewById(R.id.dateNum)).setText(((GetInsuranceDetail) baseRes.body).array.get(0).value);
                }
                if (((GetInsuranceDetail) baseRes.body).array.size() > 1) {
                    ((TextView) this.findViewById(R.id.amountPerLabel))
                            .setText(((GetInsuranceDetail) baseRes.body).array.get(1).text);
                    ((TextView) this.findViewById(R.id.amountPer)).setText(((GetInsuranceDetail) baseRes.body).array.get(1).value);
                }
            }
            // The buy button state comes from saleStatus before the web view starts loading
            // detailUrl.
            updateBuyButton(((GetInsuranceDetail) baseRes.body).saleStatus);
            detailWebView.loadUrl(((GetInsuranceDetail) baseRes.body).detailUrl,this);
        }
    }

    public void onBuy(View v) {
        // An empty current user means nobody is logged in, so login is started. On success,
        // onActivityResult calls onBuy again so the real-name check still runs. A logged-in user
        // without a real name goes to verification first; anyone else goes straight to the buy
        // screen.
        if ("".equals(UserPrefs.getInstance(this).getCurrent())) {
            Intent mainIntent = new Intent(this, LoginEntryActivity.class);
            this.startActivityForResult(mainIntent, GlobalConstant.INSURANCE_LOGIN);
        } else {
            if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
                goBuy();
            } else {
                goRealNameVerify();
            }
        }
    }
    
    private void goRealNameVerify() {
        Intent intent = new Intent();
        intent.setClass(this, RealNameIdentificationActivity.class);
        startActivityForResult(intent, GlobalConstant.REAL_NAME);
    }

    private void goBuy() {
        Intent buyIntent = new Intent(this, InsuranceBuyActivity.class);
        buyIntent.putExtra("productId", productId);
        buyIntent.putExtra("categoryId", categoryId);
        // Started for a result so that a 100003 code from the buy chain can reach
        // onActivityResult.
        this.startActivityForResult(buyIntent, GlobalConstant.BUY_INSURANCE_PAY);
    }

    final class InsuranceJsBridge {
        @JavascriptInterface
        public void moreInfo(String url) {
            Intent intent = new Intent(InsuranceDetailActivity.this,WebViewH5Activity.class);
            intent.putExtra("URL",url);
            intent.putExtra("isHideTitleRightBtn", true);
            intent.putExtra("title",  titleBar.getCenterText());
            InsuranceDetailActivity.this.startActivity(intent);
        }
    }
    
    /**
     * Maps the server's sale status to the button, and only SNAP_UP enables it. Any other status
     * leaves the text and enabled state as they were, while the background is always reset.
     */
    private void updateBuyButton(String status) {
        Button buyBtn = (Button) findViewById(R.id.buyBtn);
        if ("TO_SELL".equals(status)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.sell_soon));
        } else if ("SNAP_UP".equals(status)) {
            buyBtn.setEnabled(true);
            buyBtn.setText(getString(R.string.buy_now));
        } else if ("SOLD_OUT".equals(status)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.late_sell_out));
        } else if ("TERMINATE".equals(status)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.late_finish));
        }
        buyBtn.setBackgroundResource(R.drawable.btn_bg_rectangle);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or 100003 results continue. Login success re-runs onBuy, and verification
        // success goes to goBuy. A 100003 from the buy screen is passed to this screen's caller
        // before the screen closes.
        if (resultCode == Activity.RESULT_OK || resultCode == 100003) {
            if (requestCode == GlobalConstant.INSURANCE_LOGIN) {
                // 登陆
                onBuy(null);
            } else if (requestCode == GlobalConstant.REAL_NAME) {
                // 去实名
                goBuy();
            } else if (requestCode == GlobalConstant.BUY_INSURANCE_PAY
                    && 100003 == resultCode) {
                setResult(100003);
                finish();
            }
        }
    }
}
