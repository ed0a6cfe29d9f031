/*
 * Shows the detail page of one regular finance product and leads the user into buying it. A cached
 * detail for the product is bound first; fresh detail is then requested, bound and written back to
 * the cache. Only the fresh response sets the sale start time and the buy button's sale state,
 * which may be a countdown that enables the button at zero. The buy button first sends the user to
 * login or real-name verification when needed and then opens RegularFinancingBuyActivity. Certain
 * result codes from child screens close this page and pass the result up.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.finances.regular.model.FixedTimeProductDetailRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.RateTextView;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;
import com.valnolor.wcf.widget.countdown.CountDownText;

import unnamed.FinanceJsonCache;
import unnamed.ShareHelper;
import unnamed.UserPrefs;

/**
 * 普通理财产品详情页
 */
public class RegularFinancingDetailActivity extends BaseActivity {
    /**
     * 购买按钮
     */
    private Button okButton;

    /**
     * Loads the product's introduction URL from the detail response.
     */
    private WealthManagementProductsWebView introduceWebView;

    private RateTextView profitRateView;
    private TextView anticipateLabel;
    private TextView productIncomeRateLabel;
    private TextView productIncomeRateNum;
    private TextView anticipatedIncomeLabel;
    private TextView anticipatedIncomeNum;
    private TextView investMoneyLabel;
    private TextView investMoneyNum;
    /**
     * 分享数据
     */
    private Share share;

    /**
     * Read from the intent; sent with the detail request and forwarded to the buy screen.
     */
    private String productId;
    private String categoryId;
    private CTitle titleBar;
    private String productName;

    /**
     * 产品开售时间
     */
    private long saleBeginTime;
    /**
     * 服务器时间
     */
    private long serverTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_cat_activity);
        GAMethod.gaEvent(getBaseActivity(), "App_Click_RegularProduct_Detail");
        // Views must be found before initData, which may bind cached detail. initData also sets
        // titleBar, which initEvent uses, so initEvent must come after it.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        anticipateLabel = (TextView) findViewById(R.id.anticipateLabel);
        profitRateView = (RateTextView) findViewById(R.id.anticipateValue);
        productIncomeRateLabel = (TextView) findViewById(R.id.product_income_rate);
        productIncomeRateNum = (TextView) findViewById(R.id.product_income_rate_num);
        anticipatedIncomeLabel = (TextView) findViewById(R.id.product_anticipated_income);
        anticipatedIncomeNum = (TextView) findViewById(R.id.product_anticipated_income_num);
        investMoneyLabel = (TextView) findViewById(R.id.product_invest_money);
        investMoneyNum = (TextView) findViewById(R.id.product_invest_money_num);
        introduceWebView = (WealthManagementProductsWebView) findViewById(R.id.money_cat_weibview_id);

        okButton = (Button) findViewById(R.id.btnOK);

        okButton = (Button) findViewById(R.id.btnOK);
    }

    @Override
    protected void initData() {
        super.initData();
        productId = getIntent().getExtras().getString("productId");
        categoryId = getIntent().getExtras().getString("categoryId");

        productName = getIntent().getExtras().getString("productName");
        // Falls back to the "title" extra when no product name is passed.
        if(TextUtils.isEmpty(productName)) {
            productName = getIntent().getExtras().getString("title");
        }
        bindTitle();

        // The cached detail for this productId is shown at once; request() then fetches fresh
        // detail.
        BaseRes<FixedTimeProductDetailRes> resBaseRes = FinanceJsonCache.getInstance(this).getFixedTimeProductDetail(productId);
        if (resBaseRes != null) {
            bindDetail(resBaseRes,true);
        }
    }

    @Override
    protected void request() {
        super.request();
        showLoading("");
        loadDetail();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAMethod.gaEvent(RegularFinancingDetailActivity.this, "APP_CLICKFINAMCING");
                // An empty current-user value sends the user to login first; the REGULAR_TO_LOGIN
                // OK result resumes with checkRealNameAndBuy.
                if ("".equals(UserPrefs.getInstance(RegularFinancingDetailActivity.this).getCurrent())) {
                    Intent intent = new Intent(RegularFinancingDetailActivity.this,
                            LoginEntryActivity.class);
                    startActivityForResult(intent, GlobalConstant.REGULAR_TO_LOGIN);
                } else {
                    checkRealNameAndBuy();
                }
            }
        });

        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only after detail has been bound, cached or fresh.
                if(share!=null) {
                    ShareHelper.getInstance(getBaseActivity())
                            .setTitle(share.title).setText(share.content)
                            .setImageUrl(share.imgUrl).setUrl(share.shareUrl).share();
                }
            }
        });
    }



    /**
     * 绑定标题
     */
    private void bindTitle() {
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setCenterText(PayGlobalInfo.checkString(productName));
        CScrollView scrollView = (CScrollView) findViewById(R.id.refresh_root);
    }

    private void loadDetail() {
        FixedTimeProductDetailRes.getFixedTimeProductDetail(this, productId, categoryId);
    }

    @Override
    public void netFinishOk(String operation, BaseRes response, String item, boolean isEmpty) {
        // The loading indicator is hidden for any operation.
        hideLoading();
        if (RequestInfo.GET_FIXED_TME_PRODUCT_DETAIL.getOperationType().equals(operation)) {
            // A successful response is bound and then stored in the cache under productId; any
            // other code shows the server message.
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                bindDetail(response,false);
                FinanceJsonCache instance = FinanceJsonCache.getInstance(this);
                instance.setFixedTimeProductDetail(response,productId);
                instance.commit();
            } else {
                showNoteDialog("", response.head.msg);
            }
        }
    }

    private void bindDetail(BaseRes response,boolean isCached) {
        FixedTimeProductDetailRes res = (FixedTimeProductDetailRes) response.body;

        // serverTime is read from the head even when the body is null.
        serverTime = PayGlobalInfo.sToL(response.head.serverTime);

        if (res != null) {
            share = res.share;
            // Cached binding keeps saleBeginTime and skips updateSaleStatus, so the button state
            // comes only from fresh data.
            if(!isCached) {
                saleBeginTime = PayGlobalInfo.sToL(res.beginSaleTime);
            }
            introduceWebView.loadUrl(res.introduceUrl,this);

            anticipateLabel.setText(res.profitRateDesc);
            profitRateView.setText(res.profitRate);
            // Uses the large style when the category is not "6" and the rate text has at most six
            // characters: "8.50%" gets the 61 style, a longer text gets 49.
            if(!"6".equals(categoryId) && res.profitRate.length() <= 6){
                profitRateView.setTextAppearance(this, R.style.font_FFFFFF_61);
            }else {
                profitRateView.setTextAppearance(this, R.style.font_FFFFFF_49);
            }
            // Each label/value pair is bound only if the list is long enough; entries that are
            // missing leave the earlier text in place.
            if (res.array.size() > 0) {
                productIncomeRateLabel.setText(res.array.get(0).text);
                productIncomeRateNum.setText(res.array.get(0).value);
            }
            if(res.array.size() > 1) {
                investMoneyLabel.setText(res.array.get(1).text);
                investMoneyNum.setText(res.array.get(1).value);
            }
            if(res.array.size() > 2) {
                anticipatedIncomeLabel.setText(res.array.get(2).text);
                anticipatedIncomeNum.setText(res.array.get(2).value);
            }
            if(!isCached) {
                updateSaleStatus(res.saleStatus);
            }

        }
    }

    private void updateSaleStatus(String saleStatus) {
        // btnOK is the same view as okButton, handled here as a CountDownText.
        final CountDownText countDownText = (CountDownText) findViewById(R.id.btnOK);
        // "0" starts a countdown with the button disabled until onZero; "1" enables it; "2" and
        // "3" disable it with their own texts. Any other status leaves the button unchanged.
        if ("0".equals(saleStatus)) {
            countDownText.setClockTextListener(new CountDownText.ClockTextListener() {
                @Override
                public void onTick2(int tag) {

                }

                @Override
                public void onStatusTwo(int tag) {

                }

                @Override
                public void onStatusThree(int tag) {

                }

                @Override
                public void onZero(int tag) {
                    countDownText.setEnabled(true);
                }
            });
            // The countdown length is saleBeginTime - serverTime: a start of 1000000 and a server
            // time of 940000 pass 60000.
            countDownText.startCountDown(saleBeginTime - serverTime, 0, "");
            countDownText.setEnabled(false);
            countDownText.setText(getString(R.string.sell_soon));
        } else if ("1".equals(saleStatus)) {
            countDownText.setEnabled(true);
            countDownText.setText(getString(R.string.buy_now));
        } else if ("2".equals(saleStatus)) {
            countDownText.setEnabled(false);
            countDownText.setText(getString(R.string.late_sell_out));
        } else if ("3".equals(saleStatus)) {
            countDownText.setEnabled(false);
            countDownText.setText(getString(R.string.late_finish));
        }
    }

    protected void startBuyActivity() {
        Intent intent = new Intent(this, RegularFinancingBuyActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("categoryId", categoryId);

        bundle.putString("productId", productId);
        // "extension" is forwarded from this screen's own intent; the buy screen reads productId,
        // categoryId and productName.
        bundle.putString("extension", getIntent().getStringExtra("extension"));
        bundle.putString("productName", productName);
        intent.putExtras(bundle);

        startActivityForResult(intent, 10001);
    }

    private void checkRealNameAndBuy() {
        // A non-empty real name goes straight to buying; otherwise verification opens, and its OK
        // result calls startBuyActivity.
        if(!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
            startBuyActivity();
        } else {
            Intent intent = new Intent(this,RealNameIdentificationActivity.class);
            startActivityForResult(intent, GlobalConstant.REAL_NAME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 100003 and 100002 from any child screen are checked before request codes.
        // They are passed to this page's caller and the page closes.
        if(100003 == resultCode || 100002 == resultCode) {
            setResult(resultCode,data);
            finish();
        } else if(requestCode == 10001) {
        } else if(requestCode == GlobalConstant.REAL_NAME && resultCode == RESULT_OK) {
            startBuyActivity();
        } else if(requestCode == GlobalConstant.REGULAR_TO_LOGIN && resultCode == RESULT_OK) {
            checkRealNameAndBuy();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
