/*
 * Robolectric tests that drive the app's insurance screens end to end against the JSON state held
 * in server.state, which tests seed before acting and read back afterwards. Each flow chains
 * screens: show opens and settles a screen, then settle on that screen returns the Intent it
 * started, and that Intent is passed to the next show. Where a screen was started for a result,
 * the test hands the result back with receiveResult, using the same Intent the caller started.
 * Most checks read member M10001's orders, policies, insured list and pot log after the action.
 * The @Before step moves the channel's nightly closing window so buying works at any clock time.
 */
package com.valnolor.wcf.finances.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.wheel.WheelView;
import com.valnolor.wcf.finances.regular.RegularJobsTest;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceBuyActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceListActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.MyInsuranceActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsurancePolicyInfoActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsurancePolicyInfoConfirmActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.MyInsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.ReturnVisitActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.SurrenderInsuranceConfirmActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.widget.CListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/** The insurance jobs, each driven through the screens the app opens for it. */
public class InsuranceJobsTest extends StandInTest {
    /**
     * Runs before every test and writes into the shared server state, so each test starts with the
     * channel open.
     */
    @Before
    public void prepare() throws Exception {
        // the channel closes for a while each night: put that while away from now, so that a run near midnight can buy
        DateTimeFormatter hhmmss = DateTimeFormatter.ofPattern("HH:mm:ss");
        // Holds two HH:mm:ss times, six and seven hours ahead; LocalTime wraps at midnight, so at
        // 23:30 they become 05:30:00 and 06:30:00.
        JsonArray closed = new JsonArray();
        closed.add(LocalTime.now().plusHours(6).format(hhmmss));
        closed.add(LocalTime.now().plusHours(7).format(hhmmss));
        // JsonObject.add replaces any closeHours already seeded under insurance.channel rather
        // than appending to it.
        server.state.getAsJsonObject("insurance").getAsJsonObject("channel").add("closeHours", closed);
    }

    /** AppLauncher.settle, again while the screen's own loading dialog still waits for a slow reply. */
    static Intent settle(Activity screen) throws InterruptedException {
        // A null result is treated as meaning no next screen yet; the loop below only retries
        // while this screen still shows its own WaitDialog.
        Intent next = AppLauncher.settle(screen);
        // Allows at most ten extra settles and stops as soon as an Intent arrives or the spinner
        // is gone; if the dialog stays up through every retry, null comes back after eleven calls
        // in all.
        for (int i = 0; next == null && i < 10 && loading(screen); i++) {
            next = AppLauncher.settle(screen);
        }
        return next;
    }

    /**
     * Only a dialog that is still showing, owned by this activity and whose class simple name is
     * WaitDialog counts, so a spinner left over from another screen cannot stall the retries.
     */
    static boolean loading(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == screen && d.getClass().getSimpleName().equals("WaitDialog")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Intent that the first settle produces is dropped here, so callers that need the next
     * screen call settle on the returned screen themselves.
     */
    static <T extends Activity> T show(Class<T> cls, Intent intent) throws InterruptedException {
        T screen = Screens.open(cls, intent);
        settle(screen);
        return screen;
    }

    /**
     * Reads only the activity's own decor view; a dialog has its own window, so dialog texts are
     * not included and are read from the dialog's decor view instead.
     */
    static String texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** The seeded member as the server holds it now. */
    JsonObject member(String memberId) {
        // Linear search by memberId; the object returned is the live entry in server.state, so
        // changes made to it by tests reach the server.
        for (JsonElement m : server.state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return m.getAsJsonObject();
            }
        }
        // Fails the test with the missing id as its message.
        throw new AssertionError(memberId);
    }

    /** My insurance orders, as the 我 tab's 我的保险 opens them. */
    static MyInsuranceOrderListActivity openOrders() throws InterruptedException {
        return show(MyInsuranceOrderListActivity.class, Screens.tabEntry(R.id.button_state3, R.id.insuranceLayout, "我的保险"));
    }

    /** The seeded policy, as the 财富 tab's 保险 row lists it. */
    static MyInsuranceDetailActivity openPolicy() throws InterruptedException {
        // Each tap asserts with the screen's texts as the message, so a missing label shows what
        // the screen listed instead.
        MyInsuranceActivity mine = show(MyInsuranceActivity.class, Screens.tabEntry(R.id.button_state2, R.id.wealthList, "保险"));
        assertTrue(texts(mine), Screens.tap(mine.getWindow().getDecorView(), "安享年金保险"));
        return show(MyInsuranceDetailActivity.class, settle(mine));
    }

    /** The page view at or under v. */
    static WebView webView(View v) {
        // Depth-first search that returns the first WebView in child order, or null when the
        // subtree holds none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /** Taps a row of the plan choice and, where it shows a picker, confirms the option at this place. */
    static void pick(Activity screen, int row, int option) {
        // Dialogs are compared by identity before and after the click: only a new dialog that is
        // showing is treated as the picker, so a row that opens nothing leaves the choice as it
        // was.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (picker != before && picker.isShowing()) {
            ((WheelView) picker.findViewById(R.id.wv_date)).setCurrentItem(option);
            // Confirming applies the wheel position, for example option 1 selects the second entry
            // on the wv_date wheel.
            picker.findViewById(R.id.btn_ok).performClick();
        }
    }

    /** The latest record of the member's savings pot: its amount (signed) and memo. */
    String lastPotRecord(String memberId) {
        // Index 0 is taken as the latest entry, so the pot log is expected newest first;
        // toPlainString keeps the scale and avoids exponent form, so -25.00 stays "-25.00" and
        // 1E+3 would print as "1000".
        JsonObject r = member(memberId).getAsJsonArray("potLog").get(0).getAsJsonObject();
        return new BigDecimal(r.get("amount").getAsString()).toPlainString() + " " + r.get("memo").getAsString();
    }

    /** Types the pay password into the password dialog that shows and confirms it. */
    static void payPassword(String password) {
        // The latest dialog is assumed to be the password dialog, so this must run right after the
        // click that shows it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.type((CEditText) dialog.findViewById(R.id.c_et_input_pwd), password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** The home's 保险 entry -> the portfolio -> the product's details, as the app hands each on. */
    static InsuranceProductDetailsActivity openProduct(String portfolio, String product) throws InterruptedException {
        // Every hop asserts that the label was found before settling, so a renamed entry fails
        // here instead of at a null Intent.
        InsuranceIndexActivity index = show(InsuranceIndexActivity.class, Screens.homeEntry("保险", false));
        assertTrue(texts(index), Screens.tap(index.getWindow().getDecorView(), portfolio));
        InsurancePortfolioInfoActivity cards = show(InsurancePortfolioInfoActivity.class, settle(index));
        assertTrue(texts(cards), Screens.tap(cards.getWindow().getDecorView(), product));
        return show(InsuranceProductDetailsActivity.class, settle(cards));
    }

    /** ... -> the plan choice (the term at this place) -> the health notice. */
    static InsuranceHealthyNoticeActivity openHealthNotice(String portfolio, String product, int term) throws InterruptedException {
        // The age row always takes option 0; term is the index on the time wheel, so 1 takes the
        // second plan.
        InsuranceProductDetailsActivity details = openProduct(portfolio, product);
        details.findViewById(R.id.btn_confirm).performClick();
        Intent choose = settle(details);
        InsuranceSelectActivity select = show(InsuranceSelectActivity.class, choose);
        pick(select, R.id.rl_age, 0);
        pick(select, R.id.rl_time, term);
        // Confirm is expected to be enabled only once both rows are chosen.
        assertTrue(select.findViewById(R.id.btn_confirm).isEnabled());
        select.findViewById(R.id.btn_confirm).performClick();
        // The select screen was started for a result, so its code and data go back to details
        // under the same Intent; details then starts the health notice, which the next settle
        // returns.
        shadowOf(details).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return show(InsuranceHealthyNoticeActivity.class, settle(details));
    }

    /** ... -> the health notice confirmed -> the policy form. */
    static WriteInsuranceInfoActivity openPolicyForm(String portfolio, String product, int term) throws InterruptedException {
        InsuranceHealthyNoticeActivity notice = openHealthNotice(portfolio, product, term);
        ((CheckBox) notice.findViewById(R.id.cb_protocol)).setChecked(true);
        notice.findViewById(R.id.btn_confirm).performClick();
        return show(WriteInsuranceInfoActivity.class, settle(notice));
    }

    @Test
    public void insuranceIndexShowsThePortfoliosAndOpensOne() throws Exception {
        InsuranceIndexActivity index = show(InsuranceIndexActivity.class, Screens.homeEntry("保险", false));
        // The texts of the two portfolio rows must appear in this order.
        assertTrue(texts(index), texts(index).contains("出行无忧|意外与航空保障组合|健康守护|住院医疗保障"));

        ListView list = (ListView) index.findViewById(R.id.list);
        // Position 1 is the second row, whose portfolioId is expected to be PF01.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = settle(index);
        assertEquals(InsurancePortfolioInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PF01", next.getStringExtra("portfolioId"));
        InsurancePortfolioInfoActivity portfolio = show(InsurancePortfolioInfoActivity.class, next);
        assertTrue(texts(portfolio), texts(portfolio).contains("航空意外保险|意外险|航空意外身故|200万元起|价格：10.00 元起"));
    }

    @Test
    public void insuranceListShowsTheProductsAndOpensTheirDetail() throws Exception {
        InsuranceListActivity screen = show(InsuranceListActivity.class, Screens.homeEntry("保险理财", false));
        assertTrue(texts(screen), texts(screen).contains("安享年金保险|4.50%|预期年化收益率"));
        assertTrue(texts(screen), texts(screen).contains("稳盈万能保险|3.80%"));
        // on sale: the row shows the hot icon
        ListView list = (ListView) screen.findViewById(R.id.insuranceList);
        // The first row after any header views is the first product; its state icon must have been
        // created from the hot drawable.
        ImageView state = (ImageView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.stateIcon);
        assertEquals(R.drawable.icon_hot, shadowOf(state.getDrawable()).getCreatedFromResId());

        assertTrue(Screens.tap(screen.getWindow().getDecorView(), "稳盈万能保险"));
        InsuranceDetailActivity detail = show(InsuranceDetailActivity.class, settle(screen));
        assertTrue(texts(detail), texts(detail).contains("稳盈万能保险") && texts(detail).contains("3.80%|预期年化收益率|3年|保险期间"));
    }

    @Test
    public void theProductDetailClosesOnceItsBuyFlowSucceeded() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // the detail as a page's link opens it, with the product's id
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.valnolor.wcf.finances.insurance.InsuranceDetailActivity.class);
        open.putExtra("productId", "I001");
        com.valnolor.wcf.finances.insurance.InsuranceDetailActivity detail = show(com.valnolor.wcf.finances.insurance.InsuranceDetailActivity.class, open);
        // onBuy is called directly with a null View in place of a button tap.
        detail.onBuy(null);
        Intent buy = settle(detail);
        assertEquals(com.valnolor.wcf.finances.insurance.InsuranceBuyActivity.class.getName(), buy.getComponent().getClassName());
        // the buy flow hands back its success, 100003
        shadowOf(detail).receiveResult(buy, 100003, null);
        // Receiving 100003 makes the detail finish and pass the same code on to its own caller.
        assertTrue(detail.isFinishing());
        assertEquals(100003, shadowOf(detail).getResultCode());

        // the older detail, from the older list, likewise
        InsuranceListActivity list = show(InsuranceListActivity.class, Screens.homeEntry("保险理财", false));
        assertTrue(Screens.tap(list.getWindow().getDecorView(), "安享年金保险"));
        InsuranceDetailActivity older = show(InsuranceDetailActivity.class, settle(list));
        older.findViewById(R.id.buyBtn).performClick();
        buy = settle(older);
        assertEquals(InsuranceBuyActivity.class.getName(), buy.getComponent().getClassName());
        shadowOf(older).receiveResult(buy, 100003, null);
        assertTrue(older.isFinishing());
        assertEquals(100003, shadowOf(older).getResultCode());
    }

    @Test
    public void theOlderPayChannelHandsOnTheOutcomeOfTheH5Payment() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // the order is to be paid on the bank's H5 page
        server.register("createOrder", call -> Map.of("returnCode", "201", "orderNo", "T20260601000001", "redirectForm", "<form></form>"));
        // The checkstand channel screen, a different class from the imported trade one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.valnolor.wcf.checkstand.ValnoLorChannelActivity.class);
        open.putExtra("amountMoney", "100.00");
        open.putExtra("fProductId", "I001");
        open.putExtra("fCategoryId", "8");
        open.putExtra("productName", "安享年金保险");
        com.valnolor.wcf.checkstand.ValnoLorChannelActivity pay = show(com.valnolor.wcf.checkstand.ValnoLorChannelActivity.class, open);
        // Choose the channel, then confirm it.
        pay.findViewById(R.id.valnoLorChannel).performClick();
        pay.findViewById(R.id.btnOK).performClick();
        Intent page = settle(pay);
        assertEquals(com.valnolor.wcf.checkstand.TrusteeshipH5Pay.class.getName(), page.getComponent().getClassName());
        // The channel screen stays open while the H5 page runs and only finishes once the page's
        // result arrives.
        assertFalse(pay.isFinishing());
        // the page hands back its result screen's success, 100003
        shadowOf(pay).receiveResult(page, 100003, null);
        assertTrue(pay.isFinishing());
        assertEquals(100003, shadowOf(pay).getResultCode());
    }

    @Test
    public void productDetailsShowTheProductAndLeadASignedInMemberToBuy() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        InsuranceProductDetailsActivity details = openProduct("出行无忧", "航空意外保险");
        // The price range 10.00~25.00 covers the product's plans, and the base edition is listed.
        assertTrue(texts(details), texts(details).contains("航空意外保险|适用人群：经常乘机出行的人群 | 保障期限：7天|承保地区：中国大陆|价格：10.00~25.00 元|基础版"));
        details.findViewById(R.id.btn_confirm).performClick();
        Intent next = settle(details);
        assertEquals(InsuranceSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void healthNoticeMustBeConfirmedBeforeThePolicyForm() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        InsuranceHealthyNoticeActivity notice = openHealthNotice("健康守护", "住院医疗保险", 0);
        String page = shadowOf(webView(notice.findViewById(R.id.wv))).getLastLoadedUrl();
        // The notice page loads from a path carrying the chosen product's code.
        assertTrue(page, page.endsWith("/insurance/NP003/health"));
        View next = notice.findViewById(R.id.btn_confirm);
        // Confirm stays disabled until the protocol box is ticked.
        assertFalse(next.isEnabled());
        ((CheckBox) notice.findViewById(R.id.cb_protocol)).setChecked(true);
        assertTrue(next.isEnabled());
        next.performClick();
        WriteInsuranceInfoActivity form = show(WriteInsuranceInfoActivity.class, settle(notice));
        // The form shows the product's waiting period of 30 days.
        assertEquals("30天", ((TextView) form.findViewById(R.id.tv_wait_day_txt)).getText().toString());
    }

    @Test
    public void buyingAPolicyOfTheChosenTermPaysFromThePotAndShowsInMyOrders() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // the term 1月: the 30-day plan
        WriteInsuranceInfoActivity form = openPolicyForm("出行无忧", "航空意外保险", 1);
        assertTrue(texts(form), texts(form).contains("航空意外保险|航空意外身故|200万元"));
        assertTrue(texts(form), texts(form).contains("姓名|张三|手机号|138******00"));

        // Overwrites the insured fields that the form prefilled from the policyholder.
        Screens.type((CEditText) form.findViewById(R.id.et_name), "赵六");
        Screens.type((CEditText) form.findViewById(R.id.et_id), "110101198001010010");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_confirm).performClick();
        payPassword("135790");
        Intent result = settle(form);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());

        // One seeded order plus the one just bought.
        assertEquals(2, member("M10001").getAsJsonArray("insuranceOrders").size());
        // The pot is debited 25.00, the top of the 10.00~25.00 range, for the 30-day plan chosen
        // at term index 1.
        assertEquals("-25.00 购买航空意外保险", lastPotRecord("M10001"));
        MyInsuranceOrderListActivity orders = openOrders();
        assertTrue(texts(orders), texts(orders).contains("航空意外保险|待生效"));
        assertTrue(texts(orders), texts(orders).contains("被保人|赵六"));
    }

    @Test
    public void thePlanChoiceTakesTheChosenTermOfAProductWithoutFlightDelay() throws Exception {
        // 综合意外保险 checks age but not flight delay; give it a second plan of ten years
        JsonObject tenYears = new JsonObject();
        // 3650 deadline days are expected to show as 10年 (3650 / 365 = 10), at a price of 300.00.
        tenYears.addProperty("specificationCode", "NP002-B");
        tenYears.addProperty("deadlineDays", 3650);
        tenYears.addProperty("specCost", "300.00");
        JsonArray ages = new JsonArray();
        ages.add(18);
        ages.add(65);
        tenYears.add("insuredAgeRange", ages);
        tenYears.addProperty("insuredSex", "ALL");
        // Products index 1 of the channel is the product opened below; appending makes the new
        // plan the second entry, which term index 1 picks.
        server.state.getAsJsonObject("insurance").getAsJsonObject("channel").getAsJsonArray("products").get(1).getAsJsonObject()
                .getAsJsonArray("specs").add(tenYears);
        Screens.signIn("13800138000", "Wcf2026pay");
        InsuranceProductDetailsActivity details = openProduct("出行无忧", "综合意外保险");
        details.findViewById(R.id.btn_confirm).performClick();
        InsuranceSelectActivity select = show(InsuranceSelectActivity.class, settle(details));
        pick(select, R.id.rl_age, 0);
        pick(select, R.id.rl_time, 1);
        assertEquals("10年", ((TextView) select.findViewById(R.id.tv_desc_time)).getText().toString());
        assertEquals("价格：300.00 元", ((TextView) select.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void tappingTheBannerHeaderOfTheOlderInsuranceListOpensNothing() throws Exception {
        InsuranceListActivity screen = show(InsuranceListActivity.class, Screens.homeEntry("保险理财", false));
        ListView list = (ListView) screen.findViewById(R.id.insuranceList);
        // Position 0 is the list's banner header, so the click must start no activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void myOrdersListThePoliciesAndOpenTheirDetail() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInsuranceOrderListActivity orders = openOrders();
        // The first order row must show its cover items, policy number, term and insured person in
        // this order.
        assertTrue(texts(orders), texts(orders).contains("意外身故/伤残|10万元|意外医疗|1万元|保单号|NP20261120090000001|保障期限|2026-11-21至2027-11-20|被保人|张三"));

        ((ViewGroup) orders.findViewById(R.id.rv_policy)).getChildAt(0).performClick();
        Intent next = settle(orders);
        assertEquals(MyInsuranceOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        MyInsuranceOrderDetailActivity detail = show(MyInsuranceOrderDetailActivity.class, next);
        assertTrue(texts(detail), texts(detail).contains("保单号|NP20261120090000001|保障期限|2026-11-21至2027-11-20|保费|36.00 元"));
    }

    @Test
    public void myPoliciesLoadTheirSecondPageOnMore() throws Exception {
        // eleven policies held: the first page lists ten, the load-more the eleventh
        JsonArray policies = member("M10001").getAsJsonArray("policies");
        JsonObject seeded = policies.get(0).getAsJsonObject();
        // Ten copies for i = 2..11, plus the seeded policy, give eleven; 'A' + i gives suffixes
        // 'C' to 'L', for example i = 2 ends the orderNo in C, so every copy has a distinct
        // orderNo.
        for (int i = 2; i <= 11; i++) {
            JsonObject copy = seeded.deepCopy();
            copy.addProperty("orderNo", "T2026060110000000" + (char) ('A' + i));
            policies.add(copy);
        }
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInsuranceActivity mine = show(MyInsuranceActivity.class, Screens.tabEntry(R.id.button_state2, R.id.wealthList, "保险"));
        CListView list = (CListView) mine.findViewById(R.id.insuranceList);
        // Total count minus header and footer views is the number of data rows; the first page
        // holds ten.
        assertEquals(10, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Calls the load-more listener directly in place of scrolling to the list's end.
        list.getMoreListener().onMore();
        settle(mine);
        assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void surrenderPaysThePolicyValueIntoThePot() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInsuranceDetailActivity policy = openPolicy();
        policy.findViewById(R.id.surrenderInsurance).performClick();
        Intent next = settle(policy);
        assertEquals(SurrenderInsuranceConfirmActivity.class.getName(), next.getComponent().getClassName());

        SurrenderInsuranceConfirmActivity confirm = show(SurrenderInsuranceConfirmActivity.class, next);
        String shown = texts(confirm);
        assertTrue(shown, shown.contains("安享年金保险") && shown.contains("手续费（元）") && shown.contains("退保金额（元）"));
        // The refund shown on the confirm screen is kept so that the pot record can be matched
        // against it.
        String amount = ((CEditText) confirm.findViewById(R.id.realAmount)).getText();
        confirm.findViewById(R.id.nextStepBtn).performClick();
        next = settle(confirm);
        assertEquals(ValnoLorChannelOutCheckPwdActivity.class.getName(), next.getComponent().getClassName());

        ValnoLorChannelOutCheckPwdActivity pwd = show(ValnoLorChannelOutCheckPwdActivity.class, next);
        Screens.type((CEditText) pwd.findViewById(R.id.pwdInput), "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        // A correct password leads on to a next screen.
        assertNotNull(settle(pwd));

        JsonObject surrendered = member("M10001").getAsJsonArray("policies").get(0).getAsJsonObject();
        assertEquals("CANCEL", surrendered.get("status").getAsString());
        // The pot record carries the shown amount unsigned, so the surrender is a credit.
        assertEquals(amount + " 退保安享年金保险", lastPotRecord("M10001"));
    }

    /** Adds these {name, identity} pairs to member M10001's common insured. */
    private void addInsured(String[][] people) {
        JsonObject m = member("M10001");
        for (String[] p : people) {
            JsonObject person = new JsonObject();
            person.addProperty("insureName", p[0]);
            person.addProperty("insureIdentity", p[1]);
            m.getAsJsonArray("insuredPersons").add(person);
        }
    }

    @Test
    public void commonInsuredIsChosenIntoThePolicyFormOrDeleted() throws Exception {
        addInsured(new String[][] {{"赵六", "110101198001010010"}, {"孙八", "31010119900505002X"}});
        Screens.signIn("13800138000", "Wcf2026pay");
        WriteInsuranceInfoActivity form = openPolicyForm("出行无忧", "航空意外保险", 0);
        // the common insured are handed on once the policyholder's reply came (it shows the name)
        RegularJobsTest.until(() -> ((TextView) form.findViewById(R.id.tv_apply_name_txt)).length() > 0);
        form.findViewById(R.id.tv_common_insured).performClick();
        Intent choose = settle(form);
        SelectInsuredActivity select = show(SelectInsuredActivity.class, choose);
        // The two rows list masked identities, each followed by a delete action.
        assertTrue(texts(select), texts(select).contains("赵六\n11**************10|删除|孙八\n31*************02X|"));

        ViewGroup rows = (ViewGroup) select.findViewById(R.id.crv_insurance);
        // Delete the first row, then confirm in the dialog that follows.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), select.getString(R.string.confirm)));
        settle(select);
        // The server's list falls from two people to one.
        assertEquals(1, member("M10001").getAsJsonArray("insuredPersons").size());
        assertFalse(texts(select), texts(select).contains("赵六"));

        // After the deletion, row 0 is the remaining person; tapping selects them before confirm.
        rows.getChildAt(0).findViewById(R.id.tv_info).performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        // The chosen person comes back to the form under the Intent that started the select screen
        // and fills both fields.
        shadowOf(form).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("孙八", ((CEditText) form.findViewById(R.id.et_name)).getText());
        assertEquals("31010119900505002X", ((CEditText) form.findViewById(R.id.et_id)).getText());
    }

    @Test
    public void twoInsuredDeletedInQuickSuccessionLeaveTheThird() throws Exception {
        addInsured(new String[][] {{"赵六", "110101198001010010"}, {"孙八", "31010119900505002X"}, {"周九", "440301198505050034"}});
        Screens.signIn("13800138000", "Wcf2026pay");
        WriteInsuranceInfoActivity form = openPolicyForm("出行无忧", "航空意外保险", 0);
        // the common insured are handed on once the policyholder's reply came (it shows the name)
        RegularJobsTest.until(() -> ((TextView) form.findViewById(R.id.tv_apply_name_txt)).length() > 0);
        form.findViewById(R.id.tv_common_insured).performClick();
        SelectInsuredActivity select = show(SelectInsuredActivity.class, settle(form));
        ViewGroup rows = (ViewGroup) select.findViewById(R.id.crv_insurance);
        // the second delete is confirmed before the first one's reply
        for (int row = 0; row < 2; row++) {
            rows.getChildAt(row).findViewById(R.id.tv_delete).performClick();
            assertTrue(Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), select.getString(R.string.confirm)));
        }
        // Three people minus the two deletions leave only the third, on the server and on screen.
        settle(select);
        assertEquals(1, member("M10001").getAsJsonArray("insuredPersons").size());
        assertTrue(texts(select), texts(select).contains("周九") && !texts(select).contains("赵六") && !texts(select).contains("孙八"));
    }

    @Test
    public void effectiveDayPickerMovesThePolicyDates() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WriteInsuranceInfoActivity form = openPolicyForm("出行无忧", "综合意外保险", 0);
        TextView begin = (TextView) form.findViewById(R.id.tv_effect_day_txt);
        TextView end = (TextView) form.findViewById(R.id.tv_loss_effect_day_txt);
        // The policy begins tomorrow and ends one year later, both shown as yyyy年MM月dd日.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        assertEquals(tomorrow.format(shown), begin.getText().toString());
        assertEquals(tomorrow.plusYears(1).format(shown), end.getText().toString());

        ((View) begin.getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // the wheels list the days from tomorrow on: the day after it, where it falls in the same month
        LocalDate chosen = tomorrow.plusDays(1).getMonth() == tomorrow.getMonth() ? tomorrow.plusDays(1) : tomorrow;
        ((WheelView) picker.findViewById(R.id.wv_region)).setCurrentItem(chosen.getDayOfMonth() - tomorrow.getDayOfMonth());
        picker.findViewById(R.id.btn_ok).performClick();
        // OK closes the picker and moves both dates, keeping the one-year span.
        assertFalse(picker.isShowing());
        assertEquals(chosen.format(shown), begin.getText().toString());
        assertEquals(chosen.plusYears(1).format(shown), end.getText().toString());
    }

    @Test
    public void purchaseAndSurrenderAreRefusedForAnInsuredOutOfAgeOrAWrongPayPassword() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        WriteInsuranceInfoActivity form = openPolicyForm("出行无忧", "航空意外保险", 0);
        // An identity that the product's age rule refuses, which the form checks before asking for
        // the password.
        Screens.type((CEditText) form.findViewById(R.id.et_name), "钱七");
        Screens.type((CEditText) form.findViewById(R.id.et_id), "110101194001010012");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(form.getString(R.string.insurance_age_not_meet)));
        // Choosing to modify the identity dismisses the refusal.
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.modify_id)));

        ((CEditText) form.findViewById(R.id.et_id)).setText("");
        Screens.type((CEditText) form.findViewById(R.id.et_id), "110101198001010010");
        form.findViewById(R.id.btn_confirm).performClick();
        payPassword("000000");
        // A wrong password starts no next screen, shows the error and records no order.
        assertEquals(null, settle(form));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertEquals(1, member("M10001").getAsJsonArray("insuranceOrders").size());

        MyInsuranceDetailActivity policy = openPolicy();
        policy.findViewById(R.id.surrenderInsurance).performClick();
        SurrenderInsuranceConfirmActivity confirm = show(SurrenderInsuranceConfirmActivity.class, settle(policy));
        confirm.findViewById(R.id.nextStepBtn).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = show(ValnoLorChannelOutCheckPwdActivity.class, settle(confirm));
        Screens.type((CEditText) pwd.findViewById(R.id.pwdInput), "000000");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        assertEquals(null, settle(pwd));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        // A refused surrender leaves the seeded policy held.
        assertEquals("HOLD", member("M10001").getAsJsonArray("policies").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** Turns the wheels of the three-wheel picker that shows and confirms it. */
    static void pickWheels(int first, int second, int third) {
        // Sets each wheel by index and confirms, using whichever dialog was shown last.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_province)).setCurrentItem(first);
        ((WheelView) picker.findViewById(R.id.wv_city)).setCurrentItem(second);
        ((WheelView) picker.findViewById(R.id.wv_region)).setCurrentItem(third);
        picker.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void anOlderPolicyIsFilledInConfirmedAndPaidThenTheReturnVisitFollows() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        InsuranceListActivity list = show(InsuranceListActivity.class, Screens.homeEntry("保险理财", false));
        assertTrue(Screens.tap(list.getWindow().getDecorView(), "安享年金保险"));
        InsuranceDetailActivity detail = show(InsuranceDetailActivity.class, settle(list));
        detail.findViewById(R.id.buyBtn).performClick();
        InsuranceBuyActivity buy = show(InsuranceBuyActivity.class, settle(detail));
        ((CEditText) buy.findViewById(R.id.shareInput)).setText("");
        Screens.type((CEditText) buy.findViewById(R.id.shareInput), "2");
        buy.findViewById(R.id.nextStepBtn).performClick();
        InsurancePolicyInfoActivity form = show(InsurancePolicyInfoActivity.class, settle(buy));

        ((View) form.findViewById(R.id.selectProvinceCity).getParent()).performClick();
        // Wheel indices 2, 1, 0 resolve to the province, city and district whose codes the draft
        // check below expects.
        pickWheels(2, 1, 0);
        form.findViewById(R.id.validityDateStartL).performClick();
        // Start and end both at index 0 give equal dates, which the form rejects with a toast and
        // no next screen.
        pickWheels(0, 0, 0);
        form.findViewById(R.id.validityDateEndL).performClick();
        pickWheels(0, 0, 0);
        form.findViewById(R.id.occupationValueL).performClick();
        // Confirming the occupation picker as it opens keeps its default, stored as code 0101.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Screens.type((CEditText) form.findViewById(R.id.detailAddress), "深南大道1号");
        Screens.type((CEditText) form.findViewById(R.id.postalCode), "518000");
        Screens.type((CEditText) form.findViewById(R.id.email), "zhang@example.cn");
        form.findViewById(R.id.nextStepBtn).performClick();
        assertEquals("结束日期必须大于开始日期，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(null, settle(form));

        form.findViewById(R.id.validityDateEndL).performClick();
        // Index 1 on the first wheel moves the end past the start, so the next step goes through.
        pickWheels(1, 0, 0);
        String begin = ((TextView) form.findViewById(R.id.validityDateStart)).getText().toString();
        String end = ((TextView) form.findViewById(R.id.validityDateEnd)).getText().toString();
        assertTrue(texts(form), texts(form).contains("企事业单位职员"));
        form.findViewById(R.id.nextStepBtn).performClick();
        Intent next = settle(form);
        assertEquals(InsurancePolicyInfoConfirmActivity.class.getName(), next.getComponent().getClassName());

        // The draft is saved on the server when the form is submitted, before the confirm screen
        // opens.
        JsonObject draft = member("M10001").getAsJsonObject("policyDraft");
        assertEquals("2000.00", draft.get("amount").getAsString());
        assertEquals("440000:广东省 440300:深圳市 440305:南山区 深南大道1号 518000", draft.get("applicantPro").getAsString() + " "
                + draft.get("applicantCity").getAsString() + " " + draft.get("applicantRegion").getAsString() + " "
                + draft.get("applicantAddress").getAsString() + " " + draft.get("applicantZipCode").getAsString());
        assertEquals(begin + " " + end, draft.get("certValidityBegin").getAsString() + " " + draft.get("certValidityEnd").getAsString());
        assertEquals("0101", draft.get("occupationValue").getAsString());

        InsurancePolicyInfoConfirmActivity confirm = show(InsurancePolicyInfoConfirmActivity.class, next);
        assertTrue(texts(confirm), texts(confirm).contains("证件有效期|非长期有效|"));
        assertTrue(texts(confirm), texts(confirm).contains("保费（元）|¥2000.00元|投保概要|2份，保险期间5年"));
        ((CheckBox) confirm.findViewById(R.id.agreementProtocolCheckBox)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.agreementDescCheckBox)).setChecked(true);
        confirm.findViewById(R.id.nextStepBtn).performClick();
        next = settle(confirm);
        assertEquals(ValnoLorChannelActivity.class.getName(), next.getComponent().getClassName());

        ValnoLorChannelActivity pay = show(ValnoLorChannelActivity.class, next);
        Screens.type((CEditText) pay.findViewById(R.id.pwdInput), "135790");
        pay.findViewById(R.id.btnOK).performClick();
        next = settle(pay);
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());

        JsonObject m = member("M10001");
        // The new policy follows the seeded one at index 0.
        JsonObject bought = m.getAsJsonArray("policies").get(1).getAsJsonObject();
        assertEquals("I001 2000.00 HOLD", bought.get("productId").getAsString() + " " + bought.get("amount").getAsString() + " " + bought.get("status").getAsString());
        assertEquals("-2000.00 购买安享年金保险", lastPotRecord("M10001"));
        PayResultActivity result = show(PayResultActivity.class, next);
        // The right button of the result screen leads to the return visit page for the bought
        // product.
        result.findViewById(R.id.btnRight).performClick();
        next = settle(result);
        ReturnVisitActivity visit = show(ReturnVisitActivity.class, next);
        String url = shadowOf(webView(visit.findViewById(R.id.webView))).getLastLoadedUrl();
        assertTrue(url, url.contains("/insurance/reveal?productId=I001"));
        assertTrue(Screens.tap(visit.getWindow().getDecorView(), "完成"));
        next = settle(visit);
        assertEquals(MyInsuranceDetailActivity.class.getName(), next.getComponent().getClassName());
        // Finishing the return visit opens the new policy's detail by its orderNo.
        assertEquals(bought.get("orderNo").getAsString(), next.getStringExtra("orderNo"));
    }

    @Test
    public void orderAwaitingEffectIsRevokedAndItsPremiumRefunded() throws Exception {
        // the seeded order, as if bought today for tomorrow
        JsonObject order = member("M10001").getAsJsonArray("insuranceOrders").get(0).getAsJsonObject();
        // A start date of tomorrow makes the seeded order await effect, which is what allows it to
        // be revoked.
        order.addProperty("begin", LocalDate.now().plusDays(1).toString());
        Screens.signIn("13800138000", "Wcf2026pay");
        MyInsuranceOrderListActivity orders = openOrders();
        ((ViewGroup) orders.findViewById(R.id.rv_policy)).getChildAt(0).performClick();
        MyInsuranceOrderDetailActivity detail = show(MyInsuranceOrderDetailActivity.class, settle(orders));
        assertTrue(texts(detail), texts(detail).contains("综合意外保险|待生效"));
        detail.findViewById(R.id.btn_cancel_order).performClick();
        payPassword("135790");
        settle(detail);
        // The success message appears in a dialog, so the texts of every dialog still showing are
        // joined and searched.
        String shown = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown += d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : "";
        }
        assertTrue(shown, shown.contains("撤单提交成功"));
        assertTrue(order.has("revokeTime"));
        // The 36.00 premium is refunded to the pot as a credit.
        assertEquals("36.00 撤单退款综合意外保险", lastPotRecord("M10001"));
        assertTrue(texts(detail), texts(detail).contains("综合意外保险|已撤单"));
    }
}
