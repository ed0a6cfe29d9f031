/*
 * Walks the fund-portfolio screens the way a user reaches them and checks what each shows, against
 * answers from the server the base class provides. The static helpers are also used by
 * FundmaoMoreJobsTest. fromHome and holding give the intent that a home card or a holdings row
 * opens, and follow checks that intent's class and opens its screen. type, typeAmount, tap and pay
 * drive fields, rows and the pay-password dialog. Screen contents are read as one string from
 * shown and matched with contains, often with '|' on both sides of a text so it matches whole.
 */
package com.valnolor.wcf.finances.fundmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.login.Answers;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.finances.fundmao.account.BankCardActivity;
import com.valnolor.wcf.finances.fundmao.account.SettingsActivity;
import com.valnolor.wcf.finances.fundmao.launcher.FundMaoDailyActivity;
import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.finances.fundmao.launcher.LoginActivity;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.launcher.VipActivity;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordDetailsActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseResultActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceDetailActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceListActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsYingMiBaoActivity;
import com.valnolor.wcf.finances.fundmao.redeem.RedeemConfirmActivity;
import com.valnolor.wcf.finances.fundmao.redeem.RedeemResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fund-portfolio module entered as the app enters it: its home (the home tab's card), the holdings page (the wealth tab's asset), the records. */
public class FundmaoJobsTest extends StandInTest {

    /**
     * Gathers the texts under the window's decor view into one string through Screens.texts. Tests
     * put '|' around a text they look for so it cannot match inside a longer text.
     */
    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** Types as a user does, one key at a time, so the field's own watchers run. */
    static void type(CEditText field, String text) {
        // Each key is appended to the inner input view and nothing is cleared first. Typing into a
        // field that already holds text extends it: 500 followed by 0 reads 5000.
        for (char c : text.toCharArray()) {
            field.inputView.append(String.valueOf(c));
        }
    }

    /** Types an amount, then lets the screen's debounce pass and its fee estimate come back. */
    static void typeAmount(Activity screen, int id, String amount) throws InterruptedException {
        type((CEditText) screen.findViewById(id), amount);
        // The real sleep gives work on other threads time to finish. idleFor then moves the main
        // looper's clock 600 ms on, so tasks posted with a delay up to that run before settle
        // takes in the result.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppLauncher.settle(screen);
    }

    /** Types the pay password into the showing password dialog, taps its OK and returns the screen it opened. */
    static Intent pay(Activity screen, String password) throws InterruptedException {
        // A dialog must already be showing: the latest one is taken, and its password field and OK
        // are looked up inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type((CEditText) dialog.findViewById(R.id.c_et_input_pwd), password);
        dialog.findViewById(R.id.btn_ok).performClick();
        // The result is whatever settle gives for the screen under the dialog. The salt test
        // expects null here when the payment failed.
        return AppLauncher.settle(screen);
    }

    /** Taps the shown view with this text, or the row that holds it, as a finger would. */
    static void tap(Activity screen, String text) {
        // The text must be on screen, or find returns null and the loop's first check throws. From
        // the matching text the loop climbs to the nearest view that takes a tap, so a label
        // inside a list row taps the row.
        View v = find(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // The search is depth-first in child order, and the first visible TextView whose text
        // equals the given one exactly wins. A text that merely contains it does not match.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // The loop condition also covers leaf views: a view that is not a ViewGroup runs no
        // iterations and returns null at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the screen that next was meant for, once it has loaded. */
    static <T extends Activity> T follow(Intent next, Class<T> cls) throws InterruptedException {
        // With a null intent there is nothing to compare, so the expected class name is set
        // against the showing dialog's text. The failure message then tells what the dialog said.
        assertEquals(cls.getName(), next == null ? Screens.dialogText() : next.getComponent().getClassName());
        T screen = AppLauncher.open(cls, next);
        AppLauncher.settle(screen);
        return screen;
    }

    /** The module's home as the home tab's card opens it, paged on by its arrow to the card, and what that card's 查看详情 opens. */
    static Intent fromHome(int card) throws InterruptedException {
        HomeActivity home = AppLauncher.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Waits until the page counter has text, so the arrow taps act on loaded cards.
        Answers.await(home, () -> ((TextView) home.findViewById(R.id.tv_total_page)).length() > 0);
        // card counts arrow taps: 0 stays on the first card, and 2 moves on to the third.
        for (int i = 0; i < card; i++) {
            home.findViewById(R.id.iv_next).performClick();
        }
        // 查看详情 on the card now showing opens that card's page, and settle hands back its intent.
        home.findViewById(R.id.btn_see_details).performClick();
        return AppLauncher.settle(home);
    }

    /** The holdings page as the wealth tab's asset opens it, once it shows the text. */
    static MyActivity my(String text) throws InterruptedException {
        MyActivity my = AppLauncher.open(MyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        // Waits until the text shows as a whole entry, so rows that load later are in place before
        // any check or tap.
        Answers.await(my, () -> shown(my).contains("|" + text + "|"));
        return my;
    }

    /** The holding's page, opened by its row on the holdings page. */
    static Intent holding(String name) throws InterruptedException {
        MyActivity my = my(name);
        // Tapping the name taps its row. The page's next started activity is the holding's page,
        // which the caller opens with follow.
        tap(my, name);
        return shadowOf(my).getNextStartedActivity();
    }

    /** Buys the amount of the first portfolio from its detail, paying from the saving pot; returns the result screen. */
    static PurchaseResultActivity buy(String amount) throws InterruptedException {
        // Card 0 is the first portfolio, and its buy button leads to the confirm screen.
        ProductDetailActivity detail = follow(fromHome(0), ProductDetailActivity.class);
        detail.findViewById(R.id.btn_purchase).performClick();
        PurchaseConfirmActivity buy = follow(AppLauncher.settle(detail), PurchaseConfirmActivity.class);
        // The agreement box is ticked before the amount is typed. typeAmount waits out the
        // debounce so the confirm button reflects the amount before it is tapped, and pay then
        // answers the password dialog that confirm raises.
        buy.findViewById(R.id.cb_agreement_protocol).performClick();
        typeAmount(buy, R.id.et_money, amount);
        buy.findViewById(R.id.btn_purchase_confirm).performClick();
        return follow(pay(buy, "135790"), PurchaseResultActivity.class);
    }

    @Test
    public void homeShowsThePortfolioCardsAndTheDetailItsStrategyAndCurve() throws Exception {
        ProductDetailActivity detail = follow(fromHome(0), ProductDetailActivity.class);
        // The first card is portfolio ZH001, handed to the detail as poCode.
        assertEquals("ZH001", detail.getIntent().getStringExtra("poCode"));

        String shown = shown(detail);
        assertTrue(shown, shown.contains("六成债券、三成混合、一成货币，控制回撤") && shown.contains("累计收益率"));
        assertTrue(detail.findViewById(R.id.btn_purchase).isEnabled());
        // A child in the chart layout shows that the curve view was added.
        assertTrue(((ViewGroup) detail.findViewById(R.id.rl_chart)).getChildCount() > 0);
    }

    @Test
    public void theDetailListsTheRecentRebalancesAndLeadsToAllOfThem() throws Exception {
        ProductDetailActivity detail = follow(fromHome(0), ProductDetailActivity.class);
        String shown = shown(detail);
        // indexOf compares positions, so the check also holds the two rebalances to the order they
        // are listed in.
        assertTrue(shown, shown.contains("2026-09-01|降低波动，继续增配债券|") && shown.indexOf("降低波动") < shown.indexOf("权益估值偏高"));

        // A rebalance row opens its detail with both weights, 50.0% and 60.0%. tv_more_records
        // opens the full list.
        tap(detail, "降低波动，继续增配债券");
        shown = shown(follow(shadowOf(detail).getNextStartedActivity(), RebalanceDetailActivity.class));
        assertTrue(shown, shown.contains("稳健债券|") && shown.contains("50.0%") && shown.contains("60.0%"));
        detail.findViewById(R.id.tv_more_records).performClick();
        shown = shown(follow(shadowOf(detail).getNextStartedActivity(), RebalanceListActivity.class));
        assertTrue(shown, shown.contains("2026-09-01|降低波动，继续增配债券|") && shown.contains("权益估值偏高，增配债券"));
    }

    @Test
    public void buyingFromTheDetailPaysFromTheSavingPot() throws Exception {
        // Buying needs a signed-in member. The 1500 is paid from the pot, as the result screen
        // states.
        Screens.signIn("13800138000", "Wcf2026pay");
        String shown = shown(buy("1500"));
        assertTrue(shown, shown.contains("申购申请已受理") && shown.contains("1500.00元") && shown.contains("存钱罐"));
    }

    /** Signs in, buys 1500 and taps that order in the records; the records screen's next screen is the order. */
    private TransactionRecordListActivity recordsAfterABuy() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        buy("1500");
        TransactionRecordListActivity records = AppLauncher.open(TransactionRecordListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordListActivity.class));
        AppLauncher.settle(records);
        // tap takes the first matching row. The callers' check on 1500.00 shows this is the new
        // order rather than an older purchase of the same portfolio.
        tap(records, "申购 稳健配置组合");
        return records;
    }

    @Test
    public void aPurchaseIsCancelledOnTheDayItWasPlaced() throws Exception {
        TransactionRecordListActivity records = recordsAfterABuy();
        TransactionRecordDetailsActivity order = follow(shadowOf(records).getNextStartedActivity(), TransactionRecordDetailsActivity.class);
        String shown = shown(order);
        // A same-day order still shows as confirming, and its 撤单 asks for the pay password before
        // cancelling.
        assertTrue(shown, shown.contains("申购 稳健配置组合|") && shown.contains("1500.00|") && shown.contains("确认中"));

        tap(order, "撤单");
        pay(order, "135790");
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("撤单成功，1500.00元将退回存钱罐"));
        // The page must show 8000.00 and not 6500.00, which is 8000.00 less the cancelled 1500.00.
        MyActivity after = my("8000.00");
        assertTrue(shown(after), shown(after).contains("8000.00") && !shown(after).contains("6500.00"));
    }

    @Test
    public void redeemingPartOfAHoldingLeavesTheRest() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        // The holding's page lists its funds with their amounts, such as 3000.00元 for the bond
        // fund.
        assertTrue(shown(policy), shown(policy).contains("3000.00元|稳健债券"));
        policy.findViewById(R.id.btn_redeem).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("确认赎回"));
        // Here the dialog's cancelBtn is the tap after which the policy screen starts the redeem
        // confirm screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();

        RedeemConfirmActivity redeem = follow(AppLauncher.settle(policy), RedeemConfirmActivity.class);
        // 2000 is redeemed with an estimated fee of 10.00. The result shows 1990.00 (2000 less
        // 10), and the holdings page then reads 6000.00, the 8000.00 total less the 2000.
        typeAmount(redeem, R.id.et_money, "2000");
        assertTrue(shown(redeem), shown(redeem).contains("预估手续费：10.00元"));
        redeem.findViewById(R.id.btn_redeem_confirm).performClick();
        String shown = shown(follow(pay(redeem, "135790"), RedeemResultActivity.class));
        assertTrue(shown, shown.contains("赎回申请已受理") && shown.contains("1990.00元"));
        MyActivity after = my("6000.00");
        assertTrue(shown(after), shown(after).contains("6000.00"));
    }

    @Test
    public void amountsOutsideTheLimitsAndAPausedPortfolioAreRefused() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // The second card is a paused portfolio, so its buy button is off and relabelled.
        ProductDetailActivity paused = follow(fromHome(1), ProductDetailActivity.class);
        assertFalse(paused.findViewById(R.id.btn_purchase).isEnabled());
        assertEquals("暂停申购", ((TextView) paused.findViewById(R.id.btn_purchase)).getText().toString());

        ProductDetailActivity detail = follow(fromHome(0), ProductDetailActivity.class);
        detail.findViewById(R.id.btn_purchase).performClick();
        PurchaseConfirmActivity buy = follow(AppLauncher.settle(detail), PurchaseConfirmActivity.class);
        buy.findViewById(R.id.cb_agreement_protocol).performClick();
        // 500 is under the 1000 minimum. Then 0 is appended, making 5000, which is more than the
        // pot holds. Both errors show in the fee line and keep confirm off.
        typeAmount(buy, R.id.et_money, "500");
        assertEquals("申购金额不能低于1000元", ((TextView) buy.findViewById(R.id.tv_pre_fee)).getText().toString());
        typeAmount(buy, R.id.et_money, "0");
        assertEquals("申购金额超过了存钱罐余额", ((TextView) buy.findViewById(R.id.tv_pre_fee)).getText().toString());
        assertFalse(buy.findViewById(R.id.btn_purchase_confirm).isEnabled());

        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        policy.findViewById(R.id.btn_redeem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        RedeemConfirmActivity redeem = follow(AppLauncher.settle(policy), RedeemConfirmActivity.class);
        // 4950 goes past the 4900.0 that a partial redemption may take, so confirm stays off.
        typeAmount(redeem, R.id.et_money, "4950");
        assertTrue(shown(redeem), shown(redeem).contains("部分赎回金额不能超出4900.0元"));
        assertFalse(redeem.findViewById(R.id.btn_redeem_confirm).isEnabled());
    }

    @Test
    public void clearingTheAmountLocksThePurchaseAgain() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        ProductDetailActivity detail = follow(fromHome(0), ProductDetailActivity.class);
        detail.findViewById(R.id.btn_purchase).performClick();
        PurchaseConfirmActivity buy = follow(AppLauncher.settle(detail), PurchaseConfirmActivity.class);
        buy.findViewById(R.id.cb_agreement_protocol).performClick();
        typeAmount(buy, R.id.et_money, "1500");
        assertTrue(buy.findViewById(R.id.btn_purchase_confirm).isEnabled());
        ((CEditText) buy.findViewById(R.id.et_money)).inputView.setText("");
        // Emptying the inner input with setText runs the field's watchers as typing does, and they
        // turn confirm off again.
        assertFalse(buy.findViewById(R.id.btn_purchase_confirm).isEnabled());
    }

    @Test
    public void theRecordsShowAnOrderCancelledFromItsDetail() throws Exception {
        TransactionRecordListActivity records = recordsAfterABuy();
        // The intent is kept so the order screen's result code can be handed back to the records
        // screen as if the order screen had returned. After settling, the list must show the order
        // as cancelled.
        Intent opened = shadowOf(records).getNextStartedActivity();
        TransactionRecordDetailsActivity order = follow(opened, TransactionRecordDetailsActivity.class);
        tap(order, "撤单");
        pay(order, "135790");
        shadowOf(records).receiveResult(opened, shadowOf(order).getResultCode(), null);
        AppLauncher.settle(records);
        assertTrue(shown(records), shown(records).contains("已撤单"));
    }

    @Test
    public void dailyReportListsEachPortfoliosChange() throws Exception {
        FundMaoDailyActivity daily = AppLauncher.open(FundMaoDailyActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundMaoDailyActivity.class));
        AppLauncher.settle(daily);

        String shown = shown(daily);
        // Each portfolio appears with its day's change, one positive and one negative.
        assertTrue(shown, shown.contains("稳健配置组合|") && shown.contains("|+0.57%|进取成长组合|") && shown.contains("|-1.10%|"));
    }

    @Test
    public void bankCardShowsTheBoundCard() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        BankCardActivity card = AppLauncher.open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        AppLauncher.settle(card);

        // The bound card shows as its bank with its last four digits, along with its quota.
        assertEquals("工商银行(3445)", ((TextView) card.findViewById(R.id.tv_bank_desc)).getText().toString());
        assertEquals("50000.00", ((TextView) card.findViewById(R.id.tv_bank_quota)).getText().toString());
    }

    @Test
    public void settingsSignsTheMemberOut() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        SettingsActivity settings = AppLauncher.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // The exit row asks for confirmation. OK opens the module's login screen and finishes
        // settings.
        settings.findViewById(R.id.rl_exit).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("确定退出账户吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent next = AppLauncher.settle(settings);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        BankCardActivity card = AppLauncher.open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        AppLauncher.settle(card);
        // After signing out, the bank card screen must no longer show the member's card.
        assertFalse(((TextView) card.findViewById(R.id.tv_bank_desc)).getText().toString().contains("3445"));
    }

    @Test
    public void theRiskRowAsksASignedOutMemberToSignIn() throws Exception {
        SettingsActivity settings = AppLauncher.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // With no one signed in, the risk row starts the login screen.
        settings.findViewById(R.id.rl_risk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsListTheMembersOrdersAndShowEachOne() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyActivity my = my("稳健配置组合");
        my.findViewById(R.id.rl_transaction_detail).performClick();
        TransactionRecordListActivity records = follow(shadowOf(my).getNextStartedActivity(), TransactionRecordListActivity.class);
        String shown = shown(records);
        // The member's existing 5000.00 purchase shows as settled, and its detail gives the order
        // number, card and fund. 撤单 on it is refused with a toast because the time to cancel has
        // passed.
        assertTrue(shown, shown.contains("申购 稳健配置组合") && shown.contains("5000.00") && shown.contains("交易成功"));

        tap(records, "申购 稳健配置组合");
        TransactionRecordDetailsActivity order = follow(shadowOf(records).getNextStartedActivity(), TransactionRecordDetailsActivity.class);
        shown = shown(order);
        assertTrue(shown, shown.contains("PO202612010930000001") && shown.contains("工商银行(尾号3445)") && shown.contains("稳健债券|"));
        tap(order, "撤单");
        assertEquals("已超过可撤单的时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHoldingsRecordsShowNoneOfAnotherHoldings() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        policy.findViewById(R.id.rl_record).performClick();
        TransactionRecordListActivity records = follow(shadowOf(policy).getNextStartedActivity(), TransactionRecordListActivity.class);
        assertTrue(shown(records), shown(records).contains("申购 稳健配置组合"));

        // the network drops as the other holding's records are asked for
        server.register("trade/portfolio/record/list", call -> {
            throw new IllegalStateException("connection lost");
        });
        // From here every record-list request throws. The other holding's list gets no answer and
        // must show none of the first holding's entries.
        PolicyDetailsYingMiBaoActivity other = follow(holding("货币三佳"), PolicyDetailsYingMiBaoActivity.class);
        other.findViewById(R.id.rl_record).performClick();
        TransactionRecordListActivity otherRecords = follow(shadowOf(other).getNextStartedActivity(), TransactionRecordListActivity.class);
        assertFalse(shown(otherRecords), shown(otherRecords).contains("申购 稳健配置组合"));
    }

    @Test
    public void myPageShowsEveryHoldingWithYesterdaysEarningsAndOpensVip() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyActivity my = my("货币三佳");
        String shown = shown(my);
        assertTrue(shown, shown.contains("稳健配置组合|持有金额|5000.00|") && shown.contains("货币三佳|持有金额|3000.00|"));
        // The pattern captures the number after each 昨日收益 label. Each find resumes after the last
        // match, so the two finds read the two holdings' figures, and each must be non-zero.
        Matcher yesterday = Pattern.compile("\\|昨日收益\\|([-.\\d]+)\\|").matcher(shown);
        for (int holdings = 0; holdings < 2; holdings++) {
            assertTrue(shown, yesterday.find() && Double.parseDouble(yesterday.group(1)) != 0);
        }

        my.findViewById(R.id.rl_vip).performClick();
        // The VIP row opens the VIP screen, which shows its top purchase amount.
        VipActivity vip = follow(shadowOf(my).getNextStartedActivity(), VipActivity.class);
        assertEquals("最高1000000元", ((TextView) vip.findViewById(R.id.tv_tv_purchase_amount_value)).getText().toString());
    }
}
