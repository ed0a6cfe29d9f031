/*
 * Drives the app's fund screens end to end under Robolectric: each test opens an activity, lets it
 * settle, acts on its views and follows the intent it starts to the next screen. Small helpers
 * type into the app's CEditText fields, read a screen's visible text as one string, and assert
 * that a started intent targets the expected class before opening it. Tests that buy, redeem or
 * change a holding then reopen my funds to check the result, so later steps depend on what earlier
 * calls changed on the server. Tests that reach account screens or pay password checks sign in
 * first.
 */
package com.valnolor.wcf.finances.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.wheel.WheelView;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundQueryTransactionActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsDetailActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsDividendActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsHistoryActivity;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsInputPasswordActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentResultActivity;
import com.valnolor.wcf.finances.trade.TrusteeshipH5Pay;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.login.Answers;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FailureResultPage;
import unnamed.FundPurchaseResult;
import unnamed.FundTypePagerAdapter;

/** The fund jobs as a member does them: list, search, detail, buy, redeem, automatic investment, my funds. */
public class FundJobsTest extends StandInTest {
    /**
     * Appends one character at a time rather than setting the whole text, so any text watcher on
     * the inner edit text fires once per character, as it would for real typing. Existing text in
     * the field is kept. An id that is not a CEditText fails with ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        CEditText field = (CEditText) screen.findViewById(id);
        for (char c : text.toCharArray()) {
            field.getEditText().append(String.valueOf(c));
        }
    }

    /**
     * Collects text from the whole decor view, so one assertion can match across every visible
     * label. The tests search this string for runs joined by "|", such as label|value pairs.
     */
    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /**
     * Checks the target class before opening, so a wrong next screen fails with both class names
     * in the message instead of a later cast error. When nothing was started, the intent is null
     * and getComponent throws NullPointerException.
     */
    static <T extends Activity> T follow(Intent intent, Class<T> cls) throws InterruptedException {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Opens the screen with this very intent so the extras set by the previous screen reach
        // it. Settling lets its first loads finish before the caller reads it.
        T screen = AppLauncher.open(cls, intent);
        AppLauncher.settle(screen);
        return screen;
    }

    /**
     * Builds the intent that opens the buy screen directly, skipping search and detail. Every
     * caller gets category "2" and mIsDetail false.
     */
    static Intent buyIntent(String fundCode) {
        return new Intent(RuntimeEnvironment.getApplication(), FundPurchaseActivity.class)
                .putExtra("fundCode", fundCode).putExtra("fCategoryId", "2").putExtra("mIsDetail", false);
    }

    /** Opens the buy screen, types the amount, agrees and taps 确定; returns the screen. */
    static FundPurchaseActivity enterPurchase(String fundCode, String amount) throws InterruptedException {
        // Settling before typing lets the buy screen finish loading the fund, so the amount is
        // entered into a ready form.
        FundPurchaseActivity buy = AppLauncher.open(FundPurchaseActivity.class, buyIntent(fundCode));
        AppLauncher.settle(buy);
        return submitPurchase(buy, amount);
    }

    /** Types the amount on the buy screen, agrees and taps 确定; returns the screen. */
    static FundPurchaseActivity submitPurchase(FundPurchaseActivity buy, String amount) {
        // Fills the amount, then ticks the agreement box, then taps 确定. Callers read the intent
        // this tap started from the screen's shadow.
        type(buy, R.id.amountInput, amount);
        ((CheckBox) buy.findViewById(R.id.agreementProtocol)).setChecked(true);
        buy.findViewById(R.id.okBtn).performClick();
        return buy;
    }

    /** Finds the fund by its code in the fund search, opens its detail and taps 购买; returns the buy screen. */
    static FundPurchaseActivity openPurchase(String fundCode) throws InterruptedException {
        // Settling here makes the search screen ready to take input.
        FundSearchActivity search = AppLauncher.open(FundSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundSearchActivity.class));
        AppLauncher.settle(search);
        type(search, R.id.search, fundCode);
        // A second settle lets the search for the typed code answer before the result list is
        // read.
        AppLauncher.settle(search);
        ListView results = (ListView) search.findViewById(R.id.fundSearchList);
        // Clicks the position just after any header rows, which is the first real result. The view
        // and id are passed as null and 0.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        // getNextStartedActivity takes the intent the search screen started; a second call would
        // not return it again.
        FundDetailActivity detail = follow(shadowOf(search).getNextStartedActivity(), FundDetailActivity.class);
        detail.findViewById(R.id.btnBuy).performClick();
        // Here settle's return value is the intent the detail screen started after the 购买 tap, and
        // follow checks that it opens the buy screen.
        return follow(AppLauncher.settle(detail), FundPurchaseActivity.class);
    }

    @Test
    public void buyingAFundFromTheSavingsPotWithThePayPasswordAddsTheHolding() throws Exception {
        // Signs in so the purchase and the pay password check run for an account.
        Screens.signIn("13800138000", "Wcf2026pay");
        // Buys 500 through the search route, so this test covers the same path a member takes from
        // the fund search.
        FundPurchaseActivity buy = submitPurchase(openPurchase("000198"), "500");

        ValnoLorChannelActivity channel = follow(shadowOf(buy).getNextStartedActivity(), ValnoLorChannelActivity.class);
        assertTrue(shown(channel), shown(channel).contains("¥500.00") && shown(channel).contains("¥2000.00"));
        type(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();

        // Settling after OK lets the payment answer arrive; the intent it started must open the
        // pay result.
        PayResultActivity result = follow(AppLauncher.settle(channel), PayResultActivity.class);
        assertTrue(shown(result), shown(result).contains("申购结果") && shown(result).contains("500.00"));

        // btnLeft on the result leads to my funds.
        result.findViewById(R.id.btnLeft).performClick();
        WealthMyFundsActivity mine = follow(shadowOf(result).getNextStartedActivity(), WealthMyFundsActivity.class);
        // The new holding shows its 500.00 as in-transit funds until it is confirmed.
        assertTrue(shown(mine), shown(mine).contains("添利货币A") && shown(mine).contains("在途资金(元)|500.00"));

        // A second purchase of 10 only goes as far as the channel, to read the balance there; it
        // is never paid.
        ValnoLorChannelActivity again = follow(shadowOf(enterPurchase("000198", "10")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        assertTrue(shown(again), shown(again).contains("¥1500.00"));
    }

    /** Opens my funds and the holding in the given row, as the wealth tab's fund row leads there. */
    static WealthMyFundsDetailActivity openHolding(int row) throws InterruptedException {
        // The holdings load asynchronously, so Answers.await waits until the bond holding is
        // listed before any row is clicked.
        WealthMyFundsActivity mine = AppLauncher.open(WealthMyFundsActivity.class, new Intent(RuntimeEnvironment.getApplication(), WealthMyFundsActivity.class));
        Answers.await(mine, () -> shown(mine).contains("稳健债券A"));
        ((ListView) mine.findViewById(R.id.my_funds_list)).performItemClick(null, row, 0);
        return follow(shadowOf(mine).getNextStartedActivity(), WealthMyFundsDetailActivity.class);
    }

    @Test
    public void redeemingSharesToAChosenCardWithThePayPasswordPaysOutAndShowsThemAsRedeeming() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // The bond holding starts with 1000.00 shares; this test redeems 400 of them.
        WealthMyFundsDetailActivity detail = openHolding(1);
        detail.findViewById(R.id.btn_redeem).performClick();
        // The redeem screen is reached through the intent the detail screen started when
        // btn_redeem was tapped.
        FundRedeemActivity redeem = follow(AppLauncher.settle(detail), FundRedeemActivity.class);
        assertTrue(shown(redeem), shown(redeem).contains("稳健债券A（320007）") && shown(redeem).contains("1000.00"));
        redeem.findViewById(R.id.selectCard).performClick();
        // Idling the main looper runs the posted work that shows the card chooser dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lists the savings pot first and then two cards, so item 1 in the next line is
        // the 3445 card.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("存钱罐||工商银行|尾号3445|招商银行|尾号6677|"));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // The chosen card is written back into the redeem form's cardInfo field.
        assertEquals("工商银行 尾号3445", ((TextView) redeem.findViewById(R.id.cardInfo)).getText().toString());
        type(redeem, R.id.amountInput, "400");
        redeem.findViewById(R.id.okBtnSavePot).performClick();

        // Paying out needs the pay password on its own screen, started by okBtnSavePot.
        ValnoLorChannelOutCheckPwdActivity pwd = follow(shadowOf(redeem).getNextStartedActivity(), ValnoLorChannelOutCheckPwdActivity.class);
        type(pwd, R.id.pwdInput, "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();

        RollOutResultActivity result = follow(AppLauncher.settle(pwd), RollOutResultActivity.class);
        // The result names the shares (400.00份) and the chosen card, which shows that the card
        // picked in the dialog reached the order.
        assertTrue(shown(result), shown(result).contains("赎回申请已受理") && shown(result).contains("400.00份") && shown(result).contains("到账工商银行(尾号3445)"));
        String after = shown(openHolding(1));
        // Reopening the holding shows 1000 − 400 = 600.00 shares held and 400.00 shares redeeming.
        assertTrue(after, after.contains("持有份额(份)|600.00") && after.contains("赎回中(份)|400.00"));
    }

    @Test
    public void fundListShowsTheServersFundsUnderTheirTypeTabs() throws Exception {
        // Opened without extras, so the list starts on its default tab.
        FundCardsActivity list = AppLauncher.open(FundCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundCardsActivity.class));
        AppLauncher.settle(list);
        String texts = shown(list);
        assertTrue(texts, texts.contains("推荐|混合|债券|指数|货币|"));
        assertTrue(texts, texts.contains("成长混合基金(110022)") && texts.contains("添利货币A(000198)") && texts.contains("七日年化"));
    }

    /** Drags the list up from its bottom edge past its end and lets go, as a user asks for more. */
    static void pullUp(CListView list) {
        // Every event shares down time t, and each move is 1 ms later than the one before.
        // Starting at y = height and moving up 20 px 200 times ends 4000 px higher, at y = height
        // − 4000, far past the top, so the drag passes any load-more threshold.
        long t = SystemClock.uptimeMillis();
        int y = list.getHeight();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 200; i++) {
            y -= 20;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting the finger at the last y completes the gesture the list acts on. The events are
        // not recycled.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void theLastPageOfATypeTabShowsNoMoreAndAsksForNoFurtherPage() throws Exception {
        // eleven mixed funds: the first page lists ten, the load-more the eleventh
        JsonArray funds = server.state.getAsJsonArray("funds");
        // The server state is edited directly: fund 0 is deep-copied ten times with codes 110101
        // to 110110. With the original that makes eleven mixed funds, per the comment above. The
        // deep copy keeps each edit from changing fund 0.
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = funds.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("fundCode", String.valueOf(110100 + i));
            funds.add(copy);
        }
        // selectedItem FUND_MIX opens the screen on the mixed tab.
        FundCardsActivity cards = AppLauncher.open(FundCardsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundCardsActivity.class)
                .putExtra("selectedItem", "FUND_MIX"));
        AppLauncher.settle(cards);
        // Fragment 1 is the mixed tab; its fundCardList holds the funds.
        CListView list = (CListView) ((FundTypePagerAdapter) cards.getViewPager().getAdapter()).getFragment(1).getView().findViewById(R.id.fundCardList);
        // Header and footer rows are subtracted, so only fund rows are counted: 10 on the first
        // page.
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        pullUp(list);
        AppLauncher.settle(cards);
        // After one pull the eleventh fund has been appended, making 11 rows.
        assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // at the end of the list a further pull shows there is no more, and asks the server for nothing
        List<String> asked = new ArrayList<String>();
        // Swaps in a handler that records each currentPage asked for and returns no records. For
        // page "1" it reports currentPage "2"; for any other page it echoes the page asked for.
        server.register("searchByFundType", call -> {
            asked.add(call.param("currentPage"));
            return Map.of("records", List.of(), "currentPage", "1".equals(call.param("currentPage")) ? "2" : call.param("currentPage"));
        });
        pullUp(list);
        AppLauncher.settle(cards);
        // The no-more text comes from the list's own string resource, so the check holds whatever
        // that text is.
        assertTrue(Screens.texts(list), Screens.texts(list).contains(cards.getString(R.string.clist_nomore)));
        // An empty list of asked pages shows the pull at the end sent no request at all.
        assertEquals(List.of(), asked);

        // another sort starts again at page 1, after which the list asks for page 2 once more
        list.findViewById(R.id.secondLayout).performClick();
        // Changing the sort reloads the tab from page 1, which the handler records as "1".
        AppLauncher.settle(cards);
        pullUp(list);
        AppLauncher.settle(cards);
        // The pull after the reload asks for page 2 again, so the earlier end-of-list state was
        // reset.
        assertEquals(List.of("1", "2"), asked);
    }

    @Test
    public void searchFindsAFundByItsCodeAndOpensItsDetail() throws Exception {
        FundSearchActivity search = AppLauncher.open(FundSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundSearchActivity.class));
        AppLauncher.settle(search);
        // "3200" is only part of a code, so the match is on code prefixes: 320007 is found and
        // 110022 is not.
        type(search, R.id.search, "3200");
        AppLauncher.settle(search);
        ListView results = (ListView) search.findViewById(R.id.fundSearchList);
        assertTrue(shown(search), shown(search).contains("稳健债券(320007)") && !shown(search).contains("成长混合"));
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is chosen by the fundCode extra.
        assertEquals("320007", detail.getStringExtra("fundCode"));
    }

    @Test
    public void fundDetailShowsTheNetValueChartAndRanksAndLeadsToThePurchase() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // Opened directly with a code and a product name, skipping the search.
        FundDetailActivity detail = AppLauncher.open(FundDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class)
                .putExtra("fundCode", "320007").putExtra("productName", "稳健债券A(320007)"));
        AppLauncher.settle(detail);
        String texts = shown(detail);
        // The heading uses full-width parentheses, unlike the productName extra, so the match is
        // against the screen's own form of the name. 1.1210 is the unit net value.
        assertTrue(texts, texts.contains("稳健债券A（320007）") && texts.contains("单位净值(") && texts.contains("1.1210"));
        // "近一年|" followed later by "/3|" checks that a one-year rank is shown over a total of 3.
        assertTrue(texts, texts.contains("近一年|") && texts.contains("/3|"));
        // Children in the one-month layout show that the net value chart was drawn.
        assertTrue(((ViewGroup) detail.findViewById(R.id.nearly_a_month_layout)).getChildCount() > 0);

        detail.findViewById(R.id.btnBuy).performClick();
        // The buy screen must name the same fund as the detail screen it was opened from.
        FundPurchaseActivity buy = follow(AppLauncher.settle(detail), FundPurchaseActivity.class);
        assertTrue(shown(buy), shown(buy).contains("稳健债券A（320007）"));
    }

    @Test
    public void myFundsListTheHoldingsAndOpenItsDetailAndTransactions() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WealthMyFundsActivity mine = AppLauncher.open(WealthMyFundsActivity.class, new Intent(RuntimeEnvironment.getApplication(), WealthMyFundsActivity.class));
        // Waits for the asynchronous holdings before asserting, otherwise the list could still be
        // empty.
        Answers.await(mine, () -> shown(mine).contains("稳健债券A"));
        assertTrue(shown(mine), shown(mine).contains("稳健债券A"));
        ListView list = (ListView) mine.findViewById(R.id.my_funds_list);
        list.performItemClick(null, 1, 0);

        WealthMyFundsDetailActivity detail = follow(shadowOf(mine).getNextStartedActivity(), WealthMyFundsDetailActivity.class);
        // The holding detail shows 1000.00 shares, the same starting figure the redeem test uses.
        assertTrue(shown(detail), shown(detail).contains("持有份额(份)|1000.00"));
        detail.findViewById(R.id.trade_record_layout).performClick();

        WealthMyFundQueryTransactionActivity records = follow(shadowOf(detail).getNextStartedActivity(), WealthMyFundQueryTransactionActivity.class);
        // The transactions list shows the bond purchase with 1050.00.
        assertTrue(shown(records), shown(records).contains("申购稳健债券") && shown(records).contains("1050.00"));
    }

    /** Picks the option at index in the showing wheel dialog and taps its OK. */
    static void pick(int index) {
        // Acts on whichever dialog showed last, so this must follow the tap that opened the wheel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_date)).setCurrentItem(index);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Signs on the withholding page that screen opened (the page then goes to the return address it
     *  was given) and hands the page's result back to screen. */
    public static void signWithholding(Activity screen) throws InterruptedException {
        // settle returns the intent the screen started, which must be the withholding H5 page.
        Intent open = AppLauncher.settle(screen);
        WebViewH5Pay page = follow(open, WebViewH5Pay.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Takes everything after "returnUrl=" in the loaded URL and hands it to the page's
        // WebViewClient as a navigation, as the bank page would on success. It is not URL-decoded.
        // Without "returnUrl=", indexOf gives −1 and the substring starts at −1 + 10 = 9.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.substring(url.indexOf("returnUrl=") + "returnUrl=".length()));
        // Loading the return address must close the page.
        assertTrue(url, page.isFinishing());
        // Robolectric does not deliver results between screens on its own, so the page's result
        // code is passed back to screen with null data.
        shadowOf(screen).receiveResult(open, shadowOf(page).getResultCode(), null);
    }

    /** Types the pay password into the showing password dialog and taps its OK. */
    static void confirmPassword() {
        // Acts on the latest dialog, so this must follow the tap that showed the password dialog.
        Dialog password = ShadowDialog.getLatestDialog();
        ((CEditText) password.findViewById(R.id.c_et_input_pwd)).getEditText().append("135790");
        password.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void automaticInvestmentByCardIsSetUpMonthlyAfterSigningTheWithholding() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WealthMyFundsDetailActivity detail = openHolding(1);
        detail.findViewById(R.id.btn_automatic_investment).performClick();
        FundAutoInvestmentActivity plan = follow(AppLauncher.settle(detail), FundAutoInvestmentActivity.class);
        // Chooses payment by card before the amount and schedule are filled in.
        plan.findViewById(R.id.iv_card_pay).performClick();
        ((TextView) plan.findViewById(R.id.et_transfer_amount_value)).append("200");
        plan.findViewById(R.id.tv_transfer_cycle_value).performClick();
        pick(0);
        plan.findViewById(R.id.tv_transfer_date_value).performClick();
        // The date wheel is zero-based: index 14 is the 15th, shown as "每月15日".
        pick(14);
        ((CheckBox) plan.findViewById(R.id.cb_agreement_protocol)).setChecked(true);
        // The first 下一步 asks for the pay password and then opens the withholding page, because the
        // card is not yet signed.
        plan.findViewById(R.id.btn_next_step).performClick();
        confirmPassword();
        signWithholding(plan);
        // Settling processes the returned result before the second tap.
        AppLauncher.settle(plan);
        // After signing, the same button with a second password sets the plan up.
        plan.findViewById(R.id.btn_next_step).performClick();
        confirmPassword();

        FundAutoInvestmentResultActivity result = follow(AppLauncher.settle(plan), FundAutoInvestmentResultActivity.class);
        String texts = shown(result);
        // The result shows the fund, 200.00, the monthly date and the card the plan charges.
        assertTrue(texts, texts.contains("稳健债券A") && texts.contains("200.00") && texts.contains("每月15日") && texts.contains("工商银行(尾号3445)"));
    }

    @Test
    public void riskAssessmentScoresTheAnswersAndShowsTheNewLevel() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RiskAssessmentActivity survey = AppLauncher.open(RiskAssessmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), RiskAssessmentActivity.class));
        AppLauncher.settle(survey);
        RecyclerView answers = (RecyclerView) survey.findViewById(R.id.rv_answer);
        // Five questions are answered in turn. Each time the header must show the question number
        // over 5.
        for (int question = 1; question <= 5; question++) {
            assertTrue(shown(survey), shown(survey).contains(question + "|/5|"));
            // The RecyclerView only has view holders after measure and layout, so both are redone
            // for each question. Without them findViewHolderForAdapterPosition returns null.
            answers.measure(1080, 1920);
            answers.layout(0, 0, 1080, 1920);
            // Always answers with position 3, the fourth option. Five such answers score 进取型.
            answers.findViewHolderForAdapterPosition(3).itemView.performClick();
            // Idling runs posted work, so the next question is shown and, after the fifth, the
            // result screen is started.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RiskAssessmentResultActivity result = follow(shadowOf(survey).getNextStartedActivity(), RiskAssessmentResultActivity.class);
        assertTrue(shown(result), shown(result).contains("进取型"));
    }

    /** Opens the holding's detail and its menu; returns the detail with the menu showing. */
    static WealthMyFundsDetailActivity holdingMenu() throws InterruptedException {
        WealthMyFundsDetailActivity detail = openHolding(1);
        // suspensionPoints opens the holding's popup menu, which menuText reads.
        detail.findViewById(R.id.suspensionPoints).performClick();
        return detail;
    }

    static String menuText() {
        // Reads the latest popup window of the whole application, so it must come after the tap
        // that showed the menu.
        return Screens.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The dividend screen from the holding's menu, which shows the current method. */
    private static WealthMyFundsDividendActivity openDividend() throws Exception {
        WealthMyFundsDetailActivity detail = holdingMenu();
        // The menu shows the current method, cash dividends, before any change.
        assertTrue(menuText(), menuText().contains("现金分红"));
        // Clicking the popupWindow view inside the menu starts the dividend screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupWindow).performClick();
        return follow(AppLauncher.settle(detail), WealthMyFundsDividendActivity.class);
    }

    private static void confirmWithPayPassword(WealthMyFundsDividendActivity dividend) throws Exception {
        // The dividend confirm starts a separate pay password screen.
        WealthMyFundsInputPasswordActivity pwd = follow(shadowOf(dividend).getNextStartedActivity(), WealthMyFundsInputPasswordActivity.class);
        type(pwd, R.id.pwdInput, "135790");
        pwd.findViewById(R.id.btnOK).performClick();
        AppLauncher.settle(pwd);
        // The password screen finishes once the password is accepted.
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void theDividendMethodOfAHoldingIsChangedWithThePayPassword() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WealthMyFundsDividendActivity dividend = openDividend();
        assertTrue(shown(dividend), shown(dividend).contains("红利再投资") && shown(dividend).contains("现金分红"));
        // method1 selects dividend reinvestment before confirming.
        dividend.findViewById(R.id.method1).performClick();
        dividend.findViewById(R.id.btn_confirm).performClick();

        confirmWithPayPassword(dividend);

        // The menu is opened again to read the method now stored for the holding.
        holdingMenu();
        assertTrue(menuText(), menuText().contains("红利再投资"));
    }

    @Test
    public void theCurrentDividendMethodIsConfirmedWithoutATap() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WealthMyFundsDividendActivity dividend = openDividend();
        // The current cash method is pre-checked as radioBtn2.
        assertTrue(((RadioButton) dividend.findViewById(R.id.radioBtn2)).isChecked());
        // Confirming the unchanged method still goes through the pay password.
        dividend.findViewById(R.id.btn_confirm).performClick();

        confirmWithPayPassword(dividend);
    }

    @Test
    public void netValueHistoryListsTheDailyNetsNewestFirst() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        FundDetailActivity detail = AppLauncher.open(FundDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class)
                .putExtra("fundCode", "320007").putExtra("productName", "稳健债券A(320007)"));
        AppLauncher.settle(detail);
        // transparent_left on the detail opens the net value history.
        detail.findViewById(R.id.transparent_left).performClick();
        WealthMyFundsHistoryActivity history = follow(shadowOf(detail).getNextStartedActivity(), WealthMyFundsHistoryActivity.class);
        String texts = shown(history);
        // (?s) lets .* span line breaks. Right after the last header column comes a yyyy-mm-dd
        // date, then 1.1210, the unit net the detail shows, then 1.2410. The newest day is
        // therefore the first row.
        assertTrue(texts, texts.matches("(?s).*累计净值（元）\\|\\d{4}-\\d\\d-\\d\\d\\|1\\.1210\\|1\\.2410\\|.*"));
    }

    @Test
    public void trusteeshipH5PaymentShowsTheOrdersResultWhenThePayPageCloses() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // Result screen classes are passed by name as strings, together with the pay page URL and
        // order number.
        TrusteeshipH5Pay h5 = AppLauncher.open(TrusteeshipH5Pay.class, new Intent(RuntimeEnvironment.getApplication(), TrusteeshipH5Pay.class)
                .putExtra("url", "http://127.0.0.1/pay/F20261201100000001").putExtra("orderNo", "F20261201100000001")
                .putExtra("succName", FundPurchaseResult.class.getName()).putExtra("failureName", FailureResultPage.class.getName()));
        WebView web = (WebView) h5.findViewById(R.id.webview);
        // The page loads the given URL unchanged.
        assertEquals("http://127.0.0.1/pay/F20261201100000001", shadowOf(web).getLastLoadedUrl());
        // A navigation to a URL ending in "#close" is the signal that payment ended. The screen
        // then starts the pay result for the order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.payapp.example/public/success#close");

        PayResultActivity result = follow(shadowOf(h5).getNextStartedActivity(), PayResultActivity.class);
        // The result shows the order's amount, 1050.00.
        assertTrue(shown(result), shown(result).contains("申购结果") && shown(result).contains("1050.00"));
    }

    @Test
    public void aCardPurchasePaidOnTheH5PageHandsItsOutcomeBackFromThePayChannel() throws Exception {
        // This test registers its own tradeProcess answer before buying.
        Screens.signIn("13800138000", "Wcf2026pay");
        // the order is to be paid on the bank's H5 page
        server.register("tradeProcess", call -> Map.of("checkResult", Map.of("errorCode", "1"),
                "tradeResult", Map.of("orderNo", "F20261201100000001", "orderStatus", "1", "redirectForm", "<form></form>")));
        // Buys 300 and follows to the pay channel.
        ValnoLorChannelActivity channel = follow(shadowOf(enterPurchase("000198", "300")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        // Selecting the valnoLorChannel option sends OK to the H5 page instead of the pot
        // password.
        channel.findViewById(R.id.valnoLorChannel).performClick();
        channel.findViewById(R.id.btnOK).performClick();
        Intent page = AppLauncher.settle(channel);
        assertEquals(WebViewH5Pay.class.getName(), page.getComponent().getClassName());
        // The channel stays open while the H5 page runs, so it can receive that page's result.
        assertFalse(channel.isFinishing());
        // the page hands back its result screen's success, 100003
        shadowOf(channel).receiveResult(page, 100003, null);
        // On receiving 100003 the channel closes and passes the same code on as its own result.
        assertTrue(channel.isFinishing());
        assertEquals(100003, shadowOf(channel).getResultCode());
    }

    @Test
    public void aMoneyFundHoldingIsRedeemedWhole() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // Pays 300 from the pot first, so a money fund holding exists to redeem.
        ValnoLorChannelActivity channel = follow(shadowOf(enterPurchase("000198", "300")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        type(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();
        follow(AppLauncher.settle(channel), PayResultActivity.class);

        // The new money fund holding is row 2, after the bond holding.
        WealthMyFundsDetailActivity detail = openHolding(2);
        // The purchase is still shown as 300.00 purchasing, with no income to carry over and
        // nothing redeeming.
        assertTrue(shown(detail), shown(detail).contains("待结转收益(元)|0.00|申购中(元)|300.00|赎回中(份)|0.00"));
        detail.findViewById(R.id.btn_redeem).performClick();
        FundRedeemActivity redeem = follow(AppLauncher.settle(detail), FundRedeemActivity.class);
        // rightIBtn inside the amount field fills in the whole redeemable amount, 300.00.
        redeem.findViewById(R.id.amountInput).findViewById(R.id.rightIBtn).performClick();
        assertEquals("300.00", ((CEditText) redeem.findViewById(R.id.amountInput)).getText().toString());
        redeem.findViewById(R.id.okBtnSavePot).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = follow(shadowOf(redeem).getNextStartedActivity(), ValnoLorChannelOutCheckPwdActivity.class);
        type(pwd, R.id.pwdInput, "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        RollOutResultActivity result = follow(AppLauncher.settle(pwd), RollOutResultActivity.class);
        // The result shows 300.00 shares and 300.00 yuan, the same figure for both.
        assertTrue(shown(result), shown(result).contains("300.00份") && shown(result).contains("300.00元"));

        WealthMyFundsActivity mine = AppLauncher.open(WealthMyFundsActivity.class, new Intent(RuntimeEnvironment.getApplication(), WealthMyFundsActivity.class));
        AppLauncher.settle(mine);
        // After the whole redemption the money fund no longer appears in my funds, while the bond
        // holding remains.
        assertTrue(shown(mine), shown(mine).contains("稳健债券A") && !shown(mine).contains("添利货币A"));
    }
}
