/*
 * Shows the savings-pot product page and routes the user into either a one-off deposit or a
 * recurring auto-investment setup. On start it animates the cached seven-day rate, fetches the
 * current one and, when a user is signed in, prefetches the bank-card list and the auto-invest
 * configuration with the memo "init", which only fills the hasBindCard and configId fields. Each
 * button sets investType, and checkInvestConditions then walks the login, real-name, card and
 * configuration checks. Each missing step opens another screen for a result, and onActivityResult
 * resumes the chain from there. All server replies arrive through netFinishOk, which tells
 * requests apart by operation type.
 */
package com.valnolor.wcf.finances.savepot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.index.model.GetSevenDaysProfitRate;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.bankcard.CardBindingActivity;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.RateTextView;

import unnamed.FinanceJsonCache;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.ShareContent;
import unnamed.ShareHelper;
import unnamed.UserPrefs;

/**
 * 存钱罐详情
 */
public class SavePotDetailActivity extends BaseActivity {
    private String productId;
    private String categoryId;
    /**
     * Holds "INVEST" or "AUTOINVEST", set by the two button handlers; checkInvestConditions and
     * onActivityResult branch on it, and it stays null until a button is tapped.
     */
    private String investType; // 判断是定投还是存钱罐
    /**
     * Three states kept as strings: null until a card-list reply arrives, then "true" or "false"
     * depending on whether bankCardFullInfoList has entries.
     */
    private String hasBindCard; // 是否绑卡
    /**
     * Also three states: null means not yet queried, the literal "null" means the reply carried no
     * configId (auto-invest off), and any other value is the active configuration's id.
     */
    private String configId;
    /**
     * Last auto-invest configuration reply; goToAutoInvestResult and goToAutoInvestment read it,
     * so it must be set before either runs.
     */
    private QueryIntellectConfig intellectConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_pot_detail_activity);

        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_SAVEPOT_DETAIL);

        // The layout must be set before initView looks up views, and request() runs last so the
        // reply can continue the rate animation that initView already started.
        initData();
        initView();
        initEvent();
        request();
    };

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Starts the rate display animating from zero to the rate cached by an earlier successful
     * reply, so the page shows a figure before the network answers.
     */
    @Override
    public void initView() {
        super.initView();
        ((RateTextView) ((TextView) findViewById(R.id.interest))).startAnimation(0.00f, Float.valueOf(FinanceJsonCache.getInstance(this).getProfitRate()), 1);
        ((TextView) findViewById(R.id.timesNote)).setText("本产品由汇添富基金提供");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        initTitleShare();
    }

    @Override
    public void request() {
        super.request();
        requestProfitRate();
        // 判断登陆与否, 调用绑卡信息接口
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
            // Only a signed-in user (non-empty current user) gets this prefetch; the "init" memo
            // tells netFinishOk to store the card and configuration state without opening any
            // dialog or screen.
            GetBankCardList.getBankCardList(getBaseActivity(), "init");
            QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "SAVINGPOT", "", "init");
        }
    }

    private void requestProfitRate() {
        // The loading indicator shown here is hidden in the profit-rate branch of netFinishOk,
        // whatever the reply code.
        showLoading("");
        GetSevenDaysProfitRate.getSevenDaysProfitRate(this);
    }

    private void initTitleShare() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setRightBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareContent share = new ShareContent();
                ShareHelper.getInstance(getBaseActivity()).setTitle(getString(R.string.savepot_share_title)).setText(getString(R.string.save_pot_share)).setImageUrl(share.getImageUrl()).setUrl(GetH5Url.instance().goldShare()).share();
            }
        });

        // Logged once when the listener is installed, not on each tap of the share button.
        GAMethod.gaEvent(this, "App_clickshare_licai");
    }

    public void onEarnMoney(View view) {
        investType = "INVEST";
        checkLoginAndProceed();
    }

    public void onAutoInvestment(View view) {
        investType = "AUTOINVEST";
        checkLoginAndProceed();
    }

    private void checkLoginAndProceed() {
        // 未登录
        if ("".equals(UserPrefs.getInstance(this).getCurrent())) {
            // Request code 0x3eb is matched in onActivityResult, which re-enters
            // checkInvestConditions after a successful login.
            startActivityForResult(new Intent(this, LoginEntryActivity.class), 0x3eb);
        }
        // 已登录
        else {
            checkInvestConditions();
        }
    }

    @Override
    public void netFinishOk(String orderType, BaseRes res, String memo, boolean operatorErr) {
        if (RequestInfo.GET_SEVEN_DAYS_PROFIT_RATE.getOperationType().equals(orderType)) {
            hideLoading();
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                productId = (((GetSevenDaysProfitRate) res.body).productId);
                categoryId = (((GetSevenDaysProfitRate) res.body).categoryId);

                RateTextView interest = (RateTextView) findViewById(R.id.interest);
                // The animation starts from the value currently shown (getS_r), so the cached
                // figure moves to the fresh one instead of restarting from zero.
                interest.startAnimation(interest.getS_r(), Float.valueOf(((GetSevenDaysProfitRate) res.body).profitRate), 1);

                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setProfitRate(((GetSevenDaysProfitRate) res.body).profitRate);
                // Saving the rate lets the next visit start its animation in initView from this
                // value.
                cache.save();
            }
        }
        /******************** 获取绑卡列表 ********************/
        else if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(orderType)) {

            GetBankCardList cardList = ((GetBankCardList) res.body);

            if (cardList != null) {
                if (cardList.bankCardFullInfoList == null || cardList.bankCardFullInfoList.size() == 0) {
                    hasBindCard = "false";
                } else {
                    hasBindCard = "true";
                }

                // A memo other than "init" means a tap asked for the list, so the reply leads to
                // the next step: a bind-card prompt when the list is null or empty, otherwise a
                // fresh configuration query.
                LogUtils.logInfo(TAG, "GetBankCardList tag : " + memo);
                // 正常获取
                if (!TextUtils.equals("init", memo)) {
                    // 用户未绑卡时提示绑卡
                    if (cardList.bankCardFullInfoList == null || cardList.bankCardFullInfoList.size() == 0) {
                        hideLoading();
                        showBindCardDialog(getString(R.string.please_bind_card));

                    } else {
                        reloadIntellectConfig();
                    }

                }

            } else {
                hideLoading();
                // A reply with no body is reported through netErr with error type 2 and the same
                // memo.
                netErr(orderType, 2, "", memo, false);
            }
        } else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(orderType)) {
            intellectConfig = ((QueryIntellectConfig) res.body);

            if (intellectConfig != null) {
                // An empty configId is stored as the string "null" so checkInvestConditions can
                // tell a query with no configuration apart from no query at all (a null field).
                if (TextUtils.isEmpty(intellectConfig.configId)) {
                    configId = "null";
                } else {
                    configId = intellectConfig.configId;
                }

                LogUtils.logInfo(TAG, "QueryIntellectConfig tag : " + memo);
                // 正常获取
                if (!TextUtils.equals("init", memo)) {
                    // For a non-prefetch reply the flow ends here: an existing configuration opens
                    // its result page, otherwise the setup page opens.
                    hideLoading();

                    // 定投开启
                    if (!TextUtils.isEmpty(intellectConfig.configId)) {
                        goToAutoInvestResult();
                    }
                    // 定投关闭
                    else {
                        goToAutoInvestment();
                    }
                }
            } else {
                hideLoading();
                netErr(orderType, 2, "", memo, false);
            }

        }
    }

    // 跳转到定投结果页
    private void goToAutoInvestResult() {
        Intent intent = new Intent(getBaseActivity(), SavePotAutoInvestmentResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("queryIntellectConfig", intellectConfig);
        intent.putExtra("oldResult", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0x42F);
    }

    private void reloadIntellectConfig() {
        // No "init" tag is passed, unlike in request(); when the reply's memo is not "init",
        // netFinishOk hides this loading and opens one of the two auto-invest pages.
        showLoading("");
        QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "SAVINGPOT", "");
    }

    // 跳转到存钱罐转入
    private void goToSavePotIn() {
        Intent intent = new Intent(this, SavePotInActivity.class);
        // Forwards this screen's own savePotJumpToMakeAppointBuy extra unchanged; productId and
        // categoryId come from the profit-rate reply and are null until it has succeeded.
        intent.putExtra("savePotJumpToMakeAppointBuy", getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
        intent.putExtra("productId", productId);
        intent.putExtra("categoryId", categoryId);

        intent.putExtra("isDetail", true);

        startActivity(intent);
    }

    // 跳转到定投开通页面
    private void goToAutoInvestment() {
        Intent intent = new Intent(this, SavePotAutoInvestmentActivity.class);
        intent.putExtra("agreementName", intellectConfig.agreementName);
        intent.putExtra("agreementUrl", intellectConfig.agreementUrl);
        intent.putExtra("instructions", intellectConfig.instructions);
        startActivity(intent);
    }

    /**
     * Requires a non-empty real name first. For "AUTOINVEST" the card state decides: bound with a
     * known configuration opens a page directly, bound with an unknown configuration re-queries,
     * "false" prompts binding, and null fetches the card list without the "init" memo so
     * netFinishOk continues the chain. "INVEST" goes straight to the deposit screen.
     */
    private void checkInvestConditions() {
        // 已登录, 判断是否实名
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {

            if (TextUtils.equals(investType, "AUTOINVEST")) {
                // 用户已绑卡
                if (TextUtils.equals("true", hasBindCard)) {
                    // Example: after a prefetch that found no configuration, configId is "null",
                    // so the setup page opens without another request; with no prefetch it is null
                    // and the query runs first.
                    if (TextUtils.isEmpty(configId)) {
                        reloadIntellectConfig();
                    } else if (TextUtils.equals("null", configId)) {
                        // 定投关闭
                        goToAutoInvestment();
                    } else {
                        // 定投开启
                        goToAutoInvestResult();
                    }

                }
                // 用户未绑卡
                else if (TextUtils.equals("false", hasBindCard)) {
                    showBindCardDialog(getString(R.string.please_bind_card));

                }
                // 未查询到用户是否绑卡
                else {
                    showLoading("");
                    GetBankCardList.getBankCardList(getBaseActivity());
                }

            } else if (TextUtils.equals(investType, "INVEST")) {
                hideLoading();
                // 跳转到转入界面
                goToSavePotIn();
            }
        }
        /*********************** 用户未实名认证 ***********************/
        else {
            // 自动投资
            if (TextUtils.equals(investType, "AUTOINVEST")) {
                // Without a real name both paths show the verification prompt, each with its own
                // message.
                hideLoading();
                showRealNameDialog(getString(R.string.please_check_name_and_bind_card));
            } else if (TextUtils.equals(investType, "INVEST")) {
                hideLoading();
                showRealNameDialog(getString(R.string.please_check_name));
            }

        }
    }

    /**
     * 实名认证弹框
     */
    public void showRealNameDialog(String bottomMessage) {
        // Cancel dismisses the dialog; confirm opens real-name verification, whose result arrives
        // in onActivityResult as 0x404.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(bottomMessage);
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setTopMessageCentered(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), RealNameIdentificationActivity.class);
                startActivityForResult(intent, 0x404);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The title view is hidden after show(), leaving only the bottom message and the buttons.
        View topMessage = dialog.findViewById(R.id.dialogTitle);
        topMessage.setVisibility(View.GONE);
    }

    /**
     * 绑卡提示框
     */
    public void showBindCardDialog(String bottomMessage) {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(bottomMessage);
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setTopMessageCentered(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), CardBindingActivity.class);
                // Request code 0x435 is handled in onActivityResult, which continues the chosen
                // path after binding.
                startActivityForResult(intent, 0x435);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        View topMessage = dialog.findViewById(R.id.dialogTitle);
        topMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK resumes the chain; any other result leaves the user on this page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 0x3eb: // 登录界面
            case 0x431:

                showLoading("");
                checkInvestConditions();

                break;
            case 0x404: // 实名认证界面
                // After verification, auto-invest still needs a card, so binding opens next; a
                // deposit goes straight to the transfer screen.
                if (TextUtils.equals(investType, "AUTOINVEST")) {
                    // 绑卡信息页面
                    startActivityForResult(new Intent(getBaseActivity(), CardBindingActivity.class), 0x435);
                } else if (TextUtils.equals(investType, "INVEST")) {
                    // 跳转存钱罐转入页面
                    goToSavePotIn();
                }

                break;
            case 0x435: // 绑卡界面
                if (TextUtils.equals(investType, "AUTOINVEST")) {
                    // After binding, auto-invest re-queries the configuration to choose between
                    // its two pages; a deposit opens the transfer screen.
                    reloadIntellectConfig();
                } else if (TextUtils.equals(investType, "INVEST")) {
                    goToSavePotIn();
                }
                break;

            default:
                break;
            }
        }
    }
}
