/*
 * Runs the appointment-purchase page for one product category. It loads a list of reservation
 * templates and lets the user pick one through a card pager or a row of tabs. It then checks an
 * amount before opening the payment page. onCreate reads the intent, binds the views and custom
 * keyboards, wires the listeners and sends the list request. netFinishOk stores the reply in mBody
 * and picks the template with the shortest expected time. setData copies that template's limits,
 * flags and agreement links into fields that checkSubmit, checkOkEnable and the AmountWatch
 * filters read later.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.appointment.adapter.BookDeadlineChooseAdapter;
import com.valnolor.wcf.finances.appointment.model.GetReserveListInfo;
import com.valnolor.wcf.finances.regular.RegularFinancialActivity;
import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.ClipViewPager;
import com.valnolor.wcf.widget.SinaInstalmentLineTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.ScalePageTransformer;

/**
 * 定期理财-预约买入
 */
public class SinaInstalmentActivity extends BaseActivity {

    private String fCategoryId;     //产品分类
    private CTitle title;           //标题
    /**
     * Latest reserve-list reply. setSelected, setData and initProductTitle read its template list
     * and its shared balance and agreement fields, so they can only run after the GET_RESERVE_LIST
     * reply has set it.
     */
    private GetReserveListInfo mBody;
    private BookDeadlineChooseAdapter mBookDeadlineChooseAdapter;
    private Button mBtnOk;
    private ImageView mBottomIv;
    private CheckBox agreementProtocol, agreement_product_contract;
    private LinearLayout mContainerLl;
    private ClipViewPager mClipViewPager;
    /**
     * Limits of the selected template, copied in setData. They stay null until the first reply,
     * and checkSubmit returns without a message while either is null. maxAmount also caps the
     * integer digits that AmountWatch accepts.
     */
    private BigDecimal minAmount;
    private BigDecimal maxAmount;
    /**
     * Saving-pot balance from the reply; checkSubmit treats null as insufficient.
     */
    private BigDecimal savingPotBalance;
    private String templateId;
    private CEditText money;
    private CEditText mSingleLimitCeT;
    private String mCardName;
    /**
     * True when the selected template is already reserved; checkOkEnable then keeps the submit
     * button disabled.
     */
    private boolean mReserved;
    private boolean mIsOneToMany;
    /**
     * Set only in setData, for a one-to-many template whose minInvestAmount is present. Together
     * with mIsOneToMany it decides whether the single-investment amount is checked and passed on.
     */
    private boolean mIsSingleLimitRange;
    private BigDecimal minInvestAmount;
    private BigDecimal maxInvestAmount;
    /**
     * Custom keyboards are created in initAmountInput and get their listeners in initEvent, so
     * initView must run before initEvent.
     */
    private CustomKeyboard mKeyboardSingleMoney;
    private CustomKeyboard fKeyboard;
    private String mFixedId;

    private String productAgreeName;
    private String productAgreeUrl;
    private String serviceAgreeName;
    private String serviceAgreeUrl;

    private ScrollView mRootScrollView;
    private AdBannerWindow mAdBanner;
    /**
     * Width is read from the display in initBanner and reused when sizing the banner after a
     * GET_BANNER_LIST reply.
     */
    private int mBannerWidth;
    private int mBannerHeight;

    /**
     * The call order matters: initView creates the keyboards that initEvent adds listeners to, and
     * request is sent last so the reply finds every view already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sina_instalment_activitiy);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MAKE_APPOINTMNET_DETAIL);    //GA统计，预约详情
        initData();
        initView();
        initEvent();
        request();
    }

    /**
     * Measures the screen width for later banner sizing. Until a reply resizes it, the banner
     * fills its parent's width and wraps its height.
     */
    private void initBanner() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mBannerWidth = metrics.widthPixels;

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdBanner.setLayoutParams(relativeParams);
    }

    /**
     * Reads the category, fixed id, template id and page title from the launching intent. setData
     * later replaces templateId with the selected template's id.
     */
    @Override
    public void initData() {
        mFixedId = getIntent().getStringExtra("fixid");
        templateId = getIntent().getExtras().getString("templateId");
        fCategoryId = getIntent().getExtras().getString("categoryId");
        mCardName = getIntent().getStringExtra("title");
    }

    /**
     * Binds the views and sets the title from the intent. It then sizes the banner and attaches
     * the keyboards and input filters to both amount fields.
     */
    @Override
    public void initView() {
        mBtnOk = (Button) findViewById(R.id.submit_btn);
        mContainerLl = (LinearLayout) findViewById(R.id.ll_container);
        mClipViewPager = (ClipViewPager) findViewById(R.id.viewpager);
        //设置左右切换效果
        mClipViewPager.setPageTransformer(true, new ScalePageTransformer());
        money = (CEditText) findViewById(R.id.money);
        mSingleLimitCeT = (CEditText) findViewById(R.id.ct_single_investment_limit_money);
        title = (CTitle) findViewById(R.id.title);
        title.setCenterText(mCardName);
        agreementProtocol = (CheckBox) findViewById(R.id.agreementProtocol);
        agreement_product_contract = (CheckBox) findViewById(R.id.agreement_product_contract);
        mRootScrollView = (ScrollView) findViewById(R.id.mRootScrollView);
        mBottomIv = (ImageView) findViewById(R.id.iv_bottom);
        mAdBanner = (AdBannerWindow) findViewById(R.id.banner);
        initBanner();
        initAmountInput();
    }

    /**
     * 请求数据
     */
    @Override
    public void request() {
        // netFinishOk hides this loading indicator when the GET_RESERVE_LIST reply arrives. The
        // request is keyed by category and fixed id.
        showLoading("");
        GetReserveListInfo.getReserveList(this, fCategoryId, mFixedId);
    }

    /**
     * Opens an agreement page in the web view activity, with its title-bar right button hidden. A
     * null name falls back to the default contract title; the URL is passed as given.
     */
    public void startWebViewH5Activity(String serviceAgreeUrl, String serviceAgreeName) {
        if (null == serviceAgreeName) {
            serviceAgreeName = "预约合同";
        }
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", serviceAgreeName);
        intent.putExtra("URL", serviceAgreeUrl);
        startActivity(intent);
    }

    /**
     * 检查提交
     */
    public void checkSubmit() {

        // Both agreement boxes must be checked before any amount check runs; otherwise only the
        // agreement toast is shown.
        if (agreementProtocol.isChecked() && agreement_product_contract.isChecked()) {
            if (money.getText().toString().equals("")) {
                if (TextUtils.equals(money.getText().toString(), ".")) {
                    showToast("请输入购买金额");
                    return;
                }
            }

            // The limits stay null until setData has run for a template, so a tap before the list
            // reply does nothing.
            if (maxAmount == null || minAmount == null) {
                return;
            }

            // Compares as floats against the selected template's range. For example, with limits
            // 1000 and 50000, an entry of 800 shows the range toast and stops.
            if (maxAmount.floatValue() < Float.parseFloat(money.getText().toString())
                    || minAmount.floatValue() > Float.parseFloat(money.getText().toString())) {
                showToast("预约金额限制为" + minAmount + "~" + maxAmount);
                return;
            }

            if (mIsOneToMany && mIsSingleLimitRange) {      //一对多并且单笔限额
                if (mSingleLimitCeT.getText().toString().equals("")) {
                    showToast("请输入单笔投资金额");
                    return;
                }
                // The single-investment amount must lie within the template's minInvestAmount to
                // maxInvestAmount. For example, with 100 to 5000, an entry of 6000 is rejected.
                if (minInvestAmount.floatValue() > Float.parseFloat(mSingleLimitCeT.getText().toString())
                        || maxInvestAmount.floatValue() < Float.parseFloat(mSingleLimitCeT.getText().toString())) {
                    showToast("最高单笔投资限额为" + minInvestAmount + "~" + maxInvestAmount);
                    return;
                }
            }

            //存钱罐余额不足（余额为空时按0处理）
            if (savingPotBalance == null || savingPotBalance.floatValue() < Float.parseFloat(money.getText().toString())) {
                // The amount must not exceed the saving-pot balance. A smaller or unknown balance
                // shows the recharge dialog instead of moving on.
                shoWCDialog("存钱罐余额不足", "");  //立即充值提示框
            } else {
                // Passes the amount, the category and the selected template's id to the payment
                // page. The single-investment amount is added only when it was checked above.
                Intent intent = new Intent(this, SinaInstalmentPayActivity.class);
                intent.putExtra("money", money.getEditText().getText().toString());
                intent.putExtra("category", fCategoryId);
                intent.putExtra("templateId", templateId);
                if (mIsOneToMany && mIsSingleLimitRange) {  //一对多并且单笔限额
                    intent.putExtra("singleLimit", mSingleLimitCeT.getText().toString());
                }
                startActivity(intent);
            }
        } else {
            showToast("请确认并勾选同意相关协议");
        }

    }

    /**
     * 设置监听
     */
    @Override
    public void initEvent() {
        // The title's right text switches to the regular financial list for the same category and
        // closes this page.
        title.setRightTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SinaInstalmentActivity.this, RegularFinancialActivity.class);
                intent.putExtra("categoryId", fCategoryId);
                intent.putExtra("title", mCardName);
                startActivity(intent);
                finish();
            }
        });
        //触摸区域的事件交给ViewPager处理
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards every touch in the container to the pager, so swipes anywhere in the
                // container move it, not just within the pager's own bounds.
                return mClipViewPager.dispatchTouchEvent(event);
            }
        });

        mClipViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // A swipe to another card runs the same selection path as tapping a tab, so the
                // tabs, card backgrounds and form stay in step.
                setSelected(position);
            }

            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkSubmit();
            }
        });

        //查看合同
        findViewById(R.id.serviceAgreeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebViewH5Activity(serviceAgreeUrl, serviceAgreeName);
            }
        });
        findViewById(R.id.productAgreeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebViewH5Activity(productAgreeUrl, productAgreeName);
            }
        });

        // When the amount keyboard appears, the bottom image is shown. After the current layout
        // pass (via post), the system soft keyboard is hidden from the other field and the scroll
        // view moves down by the keyboard height plus the amount field's height.
        fKeyboard.setMoveViewShowEditText(new CustomKeyboard.MoveViewListener() {
            @Override
            public void moveShowEditText(View currentView) {
                mBottomIv.setVisibility(View.VISIBLE);
                mRootScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        PayGlobalInfo.hideSoftInputFromWindow(SinaInstalmentActivity.this, mSingleLimitCeT);
                        mRootScrollView.smoothScrollTo(0, fKeyboard.getMeasuredHeight() + money.getMeasuredHeight());
                    }
                });
            }
        });
        // Hiding either keyboard hides the bottom image again.
        fKeyboard.setKeyBoardHideListener(new CustomKeyboard.KeyBoardHideListener() {
            @Override
            public void keyBoardHide() {
                mBottomIv.setVisibility(View.GONE);
            }
        });
        // Same behaviour for the single-investment keyboard, except it hides the system keyboard
        // from the amount field. The scroll target still uses fKeyboard's measured height.
        mKeyboardSingleMoney.setMoveViewShowEditText(new CustomKeyboard.MoveViewListener() {
            @Override
            public void moveShowEditText(View currentView) {
                mBottomIv.setVisibility(View.VISIBLE);
                mRootScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo("tag123", "KeyboardAppear");
                        mKeyboardSingleMoney.getKeyBoardHeight();
                        PayGlobalInfo.hideSoftInputFromWindow(SinaInstalmentActivity.this, money);
                        mRootScrollView.smoothScrollTo(0, fKeyboard.getMeasuredHeight() + money.getMeasuredHeight());
                    }
                });
            }
        });
        mKeyboardSingleMoney.setKeyBoardHideListener(new CustomKeyboard.KeyBoardHideListener() {
            @Override
            public void keyBoardHide() {
                LogUtils.logInfo("tag123", "KeyboardHide");
                mBottomIv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Highlights the tab and card at position and resets all others, then moves the pager there
     * and loads that template into the form. It walks every template index, so it relies on
     * initProductTitle having added one tab per template.
     */
    private void setSelected(int position) {

        for (int i = 0; i < mBody.reservationTemplateList.size(); i++) {
            SinaInstalmentLineTextView textView = (SinaInstalmentLineTextView) mContainerLl.getChildAt(i);
            textView.setChangeColor(i == position);
            if (i == position) {
                textView.setTextColor(getBaseActivity().getResources().getColor(R.color.color_F5A623));
                mBookDeadlineChooseAdapter.getViews().get(i).setBackgroundResource(R.drawable.layer_list_card_bg_click);

            } else {
                textView.setTextColor(getBaseActivity().getResources().getColor(R.color.color_999999));
                mBookDeadlineChooseAdapter.getViews().get(i).setBackgroundResource(R.drawable.layer_list_card_bg_normal);
            }
        }

        // Moving the pager is needed when the call comes from a tab tap; after a swipe, this is
        // already the current item.
        mClipViewPager.setCurrentItem(position);
        setData(mBody.reservationTemplateList.get(position));
    }

    @Override
    public void netFinishOk(String identification, BaseRes response, String errorMessage, boolean isNetErr) {

        // For the banner reply, a missing or empty banner list collapses the banner to zero
        // height. Otherwise the banner is sized with the stored width and height and filled.
        if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(identification)) {

            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (null == ((GetBannerList) response.body).bannerList || ((GetBannerList) response.body).bannerList.size() <= 0) {
                    mAdBanner.setLayoutParams(new RelativeLayout.LayoutParams(mBannerWidth, 0));
                } else {
                    mAdBanner.setLayoutParams(new RelativeLayout.LayoutParams(mBannerWidth, mBannerHeight));
                    mAdBanner.setBanners(((GetBannerList) response.body).bannerList);
                }
            } else {
                networkResultErr(response.head.msg);
            }

        } else if (RequestInfo.GET_RESERVE_LIST.getOperationType().equals(identification)) {
            hideLoading();
            mBody = (GetReserveListInfo) response.body;
            // Without a body or template list the form stays unfilled and the limits stay null, so
            // submit taps return early.
            if (mBody != null && mBody.reservationTemplateList != null) {
                title.setCenterText(mBody.title);//标题

                //banner
                if (!"".equals(PayGlobalInfo.checkString(mBody.bannerImgUrl))) {
                    // Wraps the single image and link from the reply as one banner of type HTML5,
                    // so the shared banner widget can show it.
                    ArrayList<GetBannerList.Banner> bannerHomeList = new ArrayList<>();
                    GetBannerList.Banner banner = new GetBannerList.Banner();
                    banner.imgURL = mBody.bannerImgUrl;
                    banner.productDetailUrl = mBody.bannerUrl;
                    banner.screenType = "HTML5";
                    bannerHomeList.add(banner);

                    mAdBanner.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
                    mAdBanner.setBanners(bannerHomeList);
                } else {
                    mAdBanner.setVisibility(View.GONE);
                }

                //一句话
                TextView tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
                if (!"".equals(PayGlobalInfo.checkString(mBody.introduction))) {
                    tvIntroduce.setText(mBody.introduction);
                } else {
                    tvIntroduce.setVisibility(View.GONE);
                }

                // A single template needs no tabs, so the tab row is hidden and no tab views are
                // created. With more, one tab is built per template and the first is highlighted.
                if (mBody.reservationTemplateList.size() == 1) {
                    findViewById(R.id.ll_container).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
                    initProductTitle();
                    ((SinaInstalmentLineTextView) mContainerLl.getChildAt(0)).setTextColor(getBaseActivity().getResources().getColor(R.color.color_F5A623));
                    ((SinaInstalmentLineTextView) mContainerLl.getChildAt(0)).setChangeColor(true);
                }
                mBookDeadlineChooseAdapter = new BookDeadlineChooseAdapter(getBaseActivity(), mBody.reservationTemplateList);
                mClipViewPager.setAdapter(mBookDeadlineChooseAdapter);
                // Keeps all card pages attached rather than recreating them as the user swipes.
                mClipViewPager.setOffscreenPageLimit(mBody.reservationTemplateList.size());
                mBookDeadlineChooseAdapter.getViews().get(0).setBackgroundResource(R.drawable.layer_list_card_bg_click);
                // Starts on the template with the shortest expected time and fills the form from
                // it. selectShortest runs twice on the same input, so both calls give the same
                // index.
                mClipViewPager.setCurrentItem(selectShortest(mBody.reservationTemplateList));//默认选中
                setData(mBody.reservationTemplateList.get(selectShortest(mBody.reservationTemplateList)));//默认显示选中项
            }
        }

    }

    /**
     * 获取期限最短的选项
     *
     * @param reservationTemplateList
     * @return
     */
    private int selectShortest(List<GetReserveListInfo.ReservationTemplateList> reservationTemplateList) {
        // Sorts a copy so the original order, which matches the pager and tabs, is kept; it
        // returns the index of the first sorted item in the original list. For expectedTime values
        // "90", "30" and "abc", "abc" counts as 99999, "30" sorts first, and index 1 is returned.
        List<GetReserveListInfo.ReservationTemplateList> sortList = new ArrayList<>();
        sortList.addAll(reservationTemplateList);

        Collections.sort(sortList, new Comparator<GetReserveListInfo.ReservationTemplateList>() {
            @Override
            public int compare(GetReserveListInfo.ReservationTemplateList o1, GetReserveListInfo.ReservationTemplateList o2) {
                // Missing or unparseable times fall back to this value, so they sort after any
                // real number.
                int compare1 = 99999;
                int compare2 = 99999;
                try {
                    compare1 = Integer.parseInt(o1.expectedTime);
                } catch (Exception e) {

                }
                try {
                    compare2 = Integer.parseInt(o2.expectedTime);
                } catch (Exception e) {

                }
                if (compare1 <= compare2) {
                    return -1;
                }
                return 1;
            }
        });

        return reservationTemplateList.indexOf(sortList.get(0));
    }

    /**
     * Copies the chosen template into the form: button text and reserved flag, template id,
     * balances, amount limits, agreement links and the single-investment section. It then
     * recomputes the button state. Balances and agreement fields come from mBody, so they do not
     * change between templates.
     */
    private void setData(GetReserveListInfo.ReservationTemplateList reservationTemplateList) {

        // The assignment inside the condition stores the reserved flag for checkOkEnable and picks
        // the label in one step.
        if ((mReserved = reservationTemplateList.reserved)) {
            mBtnOk.setText("已预约");
        } else {
            mBtnOk.setText("提交预约");
        }
        templateId = reservationTemplateList.templateId;
        TextView balance = (TextView) findViewById(R.id.balance);
        // A missing balance is shown as 0.00, but savingPotBalance stays null, which checkSubmit
        // treats as insufficient.
        if (null == mBody.balance) {
            balance.setText("0.00" + "元");
        } else
            balance.setText(mBody.balance + "元");
        savingPotBalance = mBody.balance;
        TextView availableBalance = (TextView) findViewById(R.id.availableBalance);
        if (null == mBody.availableBalance) {
            availableBalance.setText("0.00" + "元");
        } else
            availableBalance.setText(mBody.availableBalance + "元");
        TextView tvMinMaxAmount = (TextView) findViewById(R.id.minMaxAmount);

        tvMinMaxAmount.setText(PayGlobalInfo.checkString(reservationTemplateList.minAmount.toString())
                + "~" + PayGlobalInfo.checkString(reservationTemplateList.maxAmount.toString()) + "元");

        minAmount = reservationTemplateList.minAmount;
        maxAmount = reservationTemplateList.maxAmount;

        TextView minimum = (TextView) findViewById(R.id.minimum);

        SpannableString ss = new SpannableString("当剩余金额小于"
                + reservationTemplateList.minAmount.toString() + "元时，视为预约完成。");
        // Index 7 is the length of the leading seven-character phrase, so the bold span covers
        // exactly the minimum amount's digits. For a minimum of 1000 it spans 7 to 11.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 7,
                7 + reservationTemplateList.minAmount.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minimum.setText(ss);

        // An agreement name of exactly "1" pre-checks that box; the same value is then stored and
        // shown as the link text.
        if (PayGlobalInfo.checkString(mBody.serviceAgreeName).equals("1")) {
            agreementProtocol.setChecked(true);
        }
        if (PayGlobalInfo.checkString(mBody.productAgreeName).equals("1")) {
            agreement_product_contract.setChecked(true);
        }

        productAgreeName = mBody.productAgreeName;
        productAgreeUrl = mBody.productAgreeUrl;
        serviceAgreeName = mBody.serviceAgreeName;
        serviceAgreeUrl = mBody.serviceAgreeUrl;

        if (null != serviceAgreeName) {
            TextView agreementProtocolNameTv = (TextView) findViewById(R.id.serviceAgreeName);
            agreementProtocolNameTv.setText(PayGlobalInfo.checkString(serviceAgreeName));
        }

        if (null != productAgreeName) {
            TextView agreementProtocolNameTv = (TextView) findViewById(R.id.productAgreeName);
            agreementProtocolNameTv.setText(PayGlobalInfo.checkString(productAgreeName));
        }

        //一对多时显示单笔金额限制
        mIsOneToMany = reservationTemplateList.one2many;
        // Reset on every call, so a template chosen earlier cannot leave the flag set.
        mIsSingleLimitRange = false;
        // The single-limit input is shown only for a one-to-many template that has a
        // minInvestAmount. Only then is mIsSingleLimitRange true.
        if (mIsOneToMany) {
            findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.VISIBLE);
            if (reservationTemplateList.minInvestAmount != null) {
                minInvestAmount = reservationTemplateList.minInvestAmount;
                maxInvestAmount = reservationTemplateList.maxInvestAmount;
                ((TextView) findViewById(R.id.tv_limit_single_money_value)).
                        setText(minInvestAmount + "~" + maxInvestAmount + "元");
                mIsSingleLimitRange = true;
                mSingleLimitCeT.setVisibility(View.VISIBLE);                                                //输入框
                findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.VISIBLE);    //限制说明
            } else {
                mSingleLimitCeT.setVisibility(View.GONE);
                findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.GONE);
            }
        } else {
            mSingleLimitCeT.setVisibility(View.GONE);
            findViewById(R.id.ll_single_investment_limit_money).setVisibility(View.GONE);
        }
        checkOkEnable();
    }

    /**
     * Builds one equal-width tab per template, each with weight 1 and zero base width, labelled
     * with its interval. Tapping a tab selects that position.
     */
    private void initProductTitle() {
        for (int i = 0; i < mBody.reservationTemplateList.size(); i++) {
            SinaInstalmentLineTextView textView = new SinaInstalmentLineTextView(getBaseActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(40.0F));
            params.weight = 1;
            params.setMargins(0, DisplayUtils.pxToDp(15.0F), 0, DisplayUtils.pxToDp(15.0F));
            textView.setLayoutParams(params);
            textView.setPadding(0, 0, 0, DisplayUtils.dpToPx(12.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setText(mBody.reservationTemplateList.get(i).interval);
            mContainerLl.addView(textView);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                }
            });
        }

    }

    /**
     * 显示对话框
     *
     * @param topText    顶部显示文字
     * @param bottomText 底部显示文字
     */
    private void shoWCDialog(String topText, String bottomText) {
        // Builds a recharge prompt: OK opens the saving-pot page with a flag extra, and Cancel
        // dismisses the dialog.
        final MessageDialog cDialogPwdError = new MessageDialog(this);
        cDialogPwdError.setBottomMessage(bottomText);
        cDialogPwdError.setTitle("提示");
        cDialogPwdError.setTopMessageCentered(true);
        cDialogPwdError.setTopMessage(topText);
        cDialogPwdError.setCancelText("取消");
        cDialogPwdError.setOkText("立即充值");
        cDialogPwdError.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), SavePotDetailActivity.class);//存钱罐页
                intent.putExtra("savePotJumpToMakeAppointBuy", "savePotJumpToMakeAppointBuy");
                getBaseActivity().startActivity(intent);
            }

            @Override
            public void CancelClick() {
                cDialogPwdError.dismiss();
            }
        });
        cDialogPwdError.show();
    }

    //返回结果为取消时关闭当前页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is passed up to this page's caller, and this page closes as well;
        // other results leave it open.
        if (resultCode == RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Guards one amount field: beforeTextChanged takes a snapshot of the old text, and
     * afterTextChanged restores it when the new text breaks any rule, then recomputes the submit
     * state. One instance is attached to each amount field.
     */
    class AmountWatch implements TextWatcher {

        private StringBuilder beforeText;
        private CEditText mCEditText;

        public AmountWatch(CEditText editText) {
            mCEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // afterTextChanged restores this snapshot, so it must be taken before every edit.
            beforeText = new StringBuilder(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String edit = s.toString();
            // Rejects more than one point, more than two decimals, too many integer digits, a lone
            // point, or two leading zeros. After restoring, the cursor is moved to the end.
            if (isPointTooMany(edit) || isDecimalsTooMany(edit) || isIntegerTooMany(edit) || isPointStart(edit) || isTooMuchZero(edit)) {
                mCEditText.setText(beforeText.toString());
                mCEditText.moveCursorToEnd();
            }

            checkOkEnable();
        }

        private boolean isPointTooMany(String edit) {
            // True when two or more points are present, since the first and last indexes then
            // differ; "1.2.3" gives 1 and 3.
            return (edit.indexOf(".") != edit.lastIndexOf("."));
        }

        private boolean isDecimalsTooMany(String edit) {
            // Catches more than two digits after the point. For "12.345" the point is at 2 and
            // length minus 3 is 3, so it is rejected; "12.34" gives 2 against 2 and passes.
            return edit.indexOf(".") != -1 && edit.indexOf(".") < edit.length() - 3;
        }

        protected boolean isIntegerTooMany(String edit) {
            // Caps the integer digits at the length of maxAmount's printed form. If it prints as
            // "50000", then "123456" (six digits, no point) is rejected, while "12345.6" passes
            // because its point is at index 5.
            return edit.indexOf(".") > String.format("" + maxAmount).length()
                    || (edit.indexOf(".") == -1 && edit.length() > (String.format("" + maxAmount).length()));
        }

        private boolean isPointStart(String edit) {
            // Only a lone point is caught; a point after digits is allowed.
            return ".".equals(edit);
        }

        private boolean isTooMuchZero(String edit) {
            // Counts zeros in the first two characters only. "00" gives 2 and is rejected, while
            // "05" and "0.5" give 1 and pass.
            int count = 0;
            if (edit.length() > 1) {
                if (edit.charAt(0) == '0') {
                    count++;
                }
                if (edit.charAt(1) == '0') {
                    count++;
                }
            }
            return count > 1;
        }
    }

    /**
     * Each field gets its own custom keyboard with a point key, plus its own watcher. initEvent
     * later adds show and hide listeners to these keyboards.
     */
    private void initAmountInput() {
        fKeyboard = addKeyboard(this, money, ".", null);
        money.addTextChangedListener(new AmountWatch(money));
        mKeyboardSingleMoney = addKeyboard(this, mSingleLimitCeT, ".", null);
        mSingleLimitCeT.addTextChangedListener(new AmountWatch(mSingleLimitCeT));
    }

    /**
     * A reserved template keeps the button disabled. For one-to-many, both fields need text unless
     * the single-investment field is hidden; otherwise only the amount field needs text. The
     * limits are checked only on submit, not here.
     */
    private void checkOkEnable() {
        if (mReserved) {
            mBtnOk.setEnabled(false);
        } else if (mIsOneToMany) {
            if (money.getText().length() > 0
                    && (mSingleLimitCeT.getVisibility() == View.GONE || mSingleLimitCeT.getText().length() > 0)
                    ) {
                mBtnOk.setEnabled(true);
            } else {
                mBtnOk.setEnabled(false);
            }
        } else {
            if (money.getText().length() > 0) {
                mBtnOk.setEnabled(true);
            } else {
                mBtnOk.setEnabled(false);
            }
        }
    }
}
