/*
 * Walks more of the fund-portfolio screens with FundmaoJobsTest's helpers: the module's own
 * launch, splash and sign-in, and account info. It also covers rebalancing and its records, the
 * currency portfolio with its trade rules and cash-out, and daily earnings and the holding's
 * curve. Several tests first replace one server call with a handler that throws or fails. They
 * then check that the screen asking for it keeps what it already shows, or shows nothing carried
 * over from another screen's answer. Most tests sign a member in through Screens.signIn before
 * opening anything.
 */
package com.valnolor.wcf.finances.fundmao;

import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.follow;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.fromHome;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.holding;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.pay;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.shown;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.tap;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.fundmao.account.AccountInfoActivity;
import com.valnolor.wcf.finances.fundmao.account.SettingsActivity;
import com.valnolor.wcf.finances.fundmao.launcher.LauncherActivity;
import com.valnolor.wcf.finances.fundmao.launcher.LoginActivity;
import com.valnolor.wcf.finances.fundmao.launcher.MainActivity;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.launcher.SplashActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyTradeRuleActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceResultActivity;
import com.valnolor.wcf.finances.fundmao.record.DayEarnDetailActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordDetailsActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsYingMiBaoActivity;
import com.valnolor.wcf.finances.fundmao.redeem.YingMiBaoActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.login.Answers;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.chart.BaseFundChartView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** The fund-portfolio module's own sign-in and home, account info, rebalance, currency portfolio, daily earnings and wallet. */
public class FundmaoMoreJobsTest extends StandInTest {

    @Test
    public void signInOnTheModulesOwnScreenOpensItsHomeWithTheCards() throws Exception {
        // The launcher starts the splash, and the splash's settled intent leads to the module's
        // login screen.
        LauncherActivity entry = AppLauncher.open(LauncherActivity.class, new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        SplashActivity splash = AppLauncher.open(SplashActivity.class, shadowOf(entry).getNextStartedActivity());
        LoginActivity login = follow(AppLauncher.settle(splash), LoginActivity.class);
        // The first phone is not registered, so sign-in stops at a toast.
        type((CEditText) login.findViewById(R.id.et_phone), "13700137000");
        type((CEditText) login.findViewById(R.id.et_pwd), "Wcf2026pay");
        login.findViewById(R.id.btn_login).performClick();
        AppLauncher.settle(login);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

        ((CEditText) login.findViewById(R.id.et_phone)).inputView.setText("");
        // Only the phone is cleared and retyped. The password field keeps its text because type
        // appends without clearing.
        type((CEditText) login.findViewById(R.id.et_phone), "13800138000");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = follow(AppLauncher.settle(login), MainActivity.class);
        TextView total = (TextView) main.findViewById(R.id.tv_total_page);
        Answers.await(main, () -> total.length() > 0);
        // The page counter reads '/', a newline and the count, so three cards are loaded.
        assertEquals("/\n3", total.getText().toString());
        assertTrue(shown(main), shown(main).contains("4.5%~6.8%"));
    }

    @Test
    public void accountInfoShowsTheMember() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        AppLauncher.settle(AppLauncher.open(MyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)));
        SettingsActivity settings = AppLauncher.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        // Account info is reached from the my-info row in settings and shows the member's name,
        // phone and certificate number.
        settings.findViewById(R.id.rl_my_info).performClick();
        AccountInfoActivity info = follow(shadowOf(settings).getNextStartedActivity(), AccountInfoActivity.class);
        assertEquals("张三", ((TextView) info.findViewById(R.id.tv_name_txt)).getText().toString());
        assertEquals("13800138000", ((TextView) info.findViewById(R.id.tv_phone_txt)).getText().toString());
        assertEquals("110105194912310029", ((TextView) info.findViewById(R.id.tv_cert_txt)).getText().toString());
    }

    @Test
    public void rebalancingMovesTheHoldingToTheNewSharesAndLeavesAnOrder() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        // The adjust button leads to the confirm screen. It shows the fund's two weights and 0.40,
        // which the result repeats as 0.40元.
        policy.findViewById(R.id.btn_adjust).performClick();
        RebalanceConfirmActivity confirm = follow(AppLauncher.settle(policy), RebalanceConfirmActivity.class);
        String shown = shown(confirm);
        assertTrue(shown, shown.contains("稳健债券|") && shown.contains("50.0%") && shown.contains("60.0%") && shown.contains("0.40"));
        confirm.findViewById(R.id.btn_confirm).performClick();
        shown = shown(follow(pay(confirm, "135790"), RebalanceResultActivity.class));
        assertTrue(shown, shown.contains("调仓申请已受理") && shown.contains("0.40元"));

        PolicyDetailsActivity after = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        // Once rebalanced, the holding needs none: its no-adjust area answers with a dialog saying
        // so.
        after.findViewById(R.id.ll_cannot_adjust).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("当前组合无需调仓"));
        after.findViewById(R.id.rl_record).performClick();
        TransactionRecordListActivity records = follow(shadowOf(after).getNextStartedActivity(), TransactionRecordListActivity.class);
        // 全部 opens a filter popup. Its rebalance entry limits the list to rebalances, so the
        // purchase row goes and the rebalance order can be opened.
        tap(records, "全部");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rebalance).performClick();
        AppLauncher.settle(records);
        assertFalse(shown(records), shown(records).contains("申购 稳健配置组合"));
        tap(records, "调仓 稳健配置组合");
        shown = shown(follow(shadowOf(records).getNextStartedActivity(), TransactionRecordDetailsActivity.class));
        assertTrue(shown, shown.contains("调仓 稳健配置组合|") && shown.contains("0.40") && shown.contains("50.0%") && shown.contains("60.0%"));
    }

    @Test
    public void thePasswordCanBeConfirmedAgainAfterTheSaltRequestFailed() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // the salt is refused once, then handed out again
        int[] asked = {0};
        // A one-element array holds the count because a lambda may only change the contents of an
        // effectively final local. The first request fails with 500 and a message that becomes the
        // toast, and later requests are answered.
        server.register("member/srv/salt", call -> {
            if (asked[0]++ == 0) {
                throw new StandInServer.Failure(500, "系统繁忙，请稍后再试");
            }
            return Map.of("salt", "5a1f0c3e9b7d2468");
        });
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        policy.findViewById(R.id.btn_adjust).performClick();
        RebalanceConfirmActivity confirm = follow(AppLauncher.settle(policy), RebalanceConfirmActivity.class);
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The dialog is kept before paying so its OK can be tapped again after the failure without
        // retyping the password.
        Dialog password = ShadowDialog.getLatestDialog();
        // The failed salt request leaves no next screen, only the toast.
        assertEquals(null, pay(confirm, "135790"));
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());

        password.findViewById(R.id.btn_ok).performClick();
        String shown = shown(follow(AppLauncher.settle(confirm), RebalanceResultActivity.class));
        assertTrue(shown, shown.contains("调仓申请已受理"));
        // Exactly two salt requests were made: the failed one and the retry.
        assertEquals(2, asked[0]);
    }

    @Test
    public void currencyPortfolioShowsItsYieldComputesTheProfitAndLeadsToBuying() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        CurrencyActivity currency = follow(fromHome(2), CurrencyActivity.class);
        // The third card is the currency portfolio, with its 7-day yield, estimated month profit
        // and a single fund at 100.0%.
        assertEquals("货币三佳", ((TextView) currency.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("2.850%", ((TextView) currency.findViewById(R.id.tv_seven_profit)).getText().toString());
        assertEquals("23.42元", ((TextView) currency.findViewById(R.id.tv_one_month_profit)).getText().toString());
        assertTrue(shown(currency), shown(currency).contains("添利货币（000198）|100.0%"));

        ((TextView) currency.findViewById(R.id.et_amount)).setText("20000");
        // With 20000 entered, 计算收益 recomputes the month profit. 立即转入 then starts the confirm
        // screen with the portfolio's name as poName.
        tap(currency, "计算收益");
        assertEquals("46.85元", ((TextView) currency.findViewById(R.id.tv_one_month_profit)).getText().toString());
        tap(currency, "立即转入");
        Intent next = AppLauncher.settle(currency);
        assertEquals(PurchaseConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("货币三佳", next.getStringExtra("poName"));
    }

    @Test
    public void currencyAmountsMustBeWellFormedAndBuyingNeedsABoundCard() throws Exception {
        // This member has no bound card, as the dialog at the end shows.
        Screens.signIn("13900139000", "Lisi8899pay");
        CurrencyActivity currency = follow(fromHome(2), CurrencyActivity.class);
        EditText amount = (EditText) currency.findViewById(R.id.et_amount);
        // Each pair is what is typed and what the field keeps when keys arrive one at a time. The
        // field allows at most two decimals, no leading 0, at most seven digits and only one
        // point.
        String[][] typedAndKept = {{"12.345", "12.34"}, {"0", ""}, {"12345678", "1234567"}, {"1.2.", "1.2"}};
        for (String[] c : typedAndKept) {
            amount.setText("");
            for (char key : c[0].toCharArray()) {
                amount.append(String.valueOf(key));
            }
            // The typed text is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], amount.getText().toString());
        }

        tap(currency, "立即转入");
        AppLauncher.settle(currency);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("您还未绑卡验证"));
    }

    @Test
    public void tradeRulesShowHowBuyingAndRedeemingRun() throws Exception {
        // The trade rules need no sign-in. The buy tab shows first, with its steps, timing and
        // zero fee, and 赎回规则 switches to the redemption rules.
        CurrencyActivity currency = follow(fromHome(2), CurrencyActivity.class);
        tap(currency, "交易规则");
        CurrencyTradeRuleActivity rules = follow(shadowOf(currency).getNextStartedActivity(), CurrencyTradeRuleActivity.class);
        String shown = shown(rules);
        assertTrue(shown, shown.contains("转入流程|") && shown.contains("15:00前转入|") && shown.contains("添利货币|T+1|T+2|")
                && shown.contains("申购费率：0%"));

        tap(rules, "赎回规则");
        AppLauncher.settle(rules);
        shown = shown(rules);
        assertTrue(shown, shown.contains("取现流程|") && shown.contains("资金到账|") && shown.contains("单笔取现不低于1元"));
    }

    @Test
    public void anotherPortfoliosTradeRulesAreNotTheOnesSeenBefore() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        CurrencyActivity currency = follow(fromHome(2), CurrencyActivity.class);
        tap(currency, "交易规则");
        CurrencyTradeRuleActivity rules = follow(shadowOf(currency).getNextStartedActivity(), CurrencyTradeRuleActivity.class);
        assertTrue(shown(rules), shown(rules).contains("添利货币|T+1|T+2|"));

        // the network drops as the rules of another portfolio, opened as its 交易规则 opens them, are asked for
        server.register("/trade/portfolio/supply/trade_rule", call -> {
            throw new IllegalStateException("connection lost");
        });
        // Every trade-rule request now throws. The rules screen opened for ZH001 must not show the
        // currency portfolio's rows that the first screen loaded.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), CurrencyTradeRuleActivity.class)
                .putExtra("poCode", "ZH001").putExtra("productId", "PO001");
        CurrencyTradeRuleActivity otherRules = follow(other, CurrencyTradeRuleActivity.class);
        assertFalse(shown(otherRules), shown(otherRules).contains("添利货币"));
    }

    @Test
    public void dailyEarningsListTheLastDays() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        policy.findViewById(R.id.rl_earn).performClick();
        DayEarnDetailActivity earn = follow(shadowOf(policy).getNextStartedActivity(), DayEarnDetailActivity.class);

        // Daily earnings are reached from the holding's earnings row and total the last 7 days,
        // which must come to more than 0.
        assertEquals("近7日收益(元)", ((TextView) earn.findViewById(R.id.tv_total_earn_label)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) earn.findViewById(R.id.tv_total_earn_txt)).getText().toString()) > 0);
        java.time.LocalDate today = java.time.LocalDate.now();
        // LocalDate.toString gives yyyy-MM-dd, so substring(5) keeps MM-dd. Today and the day
        // before must sit next to each other, newest first.
        assertTrue(shown(earn), shown(earn).contains(today.toString().substring(5) + "|" + today.minusDays(1).toString().substring(5) + "|"));
    }

    @Test
    public void theWalletOfTheCurrencyHoldingIsCashedOutToTheCard() throws Exception {
        // This member's currency holding includes a wallet balance of 120.50, which is cashed out
        // to the card.
        Screens.signIn("13300133000", "Qian2026pay");
        PolicyDetailsYingMiBaoActivity holding = follow(holding("货币三佳"), PolicyDetailsYingMiBaoActivity.class);
        assertTrue(shown(holding), shown(holding).contains("含 120.50元 盈米宝余额"));
        holding.findViewById(R.id.rl_yingmibao).performClick();
        YingMiBaoActivity wallet = follow(shadowOf(holding).getNextStartedActivity(), YingMiBaoActivity.class);
        assertTrue(shown(wallet), shown(wallet).contains("120.50|") && shown(wallet).contains("取现资金T+1日到账银行卡"));

        tap(wallet, "取现");
        FundRedeemActivity redeem = follow(shadowOf(wallet).getNextStartedActivity(), FundRedeemActivity.class);
        assertTrue(shown(redeem), shown(redeem).contains("添利货币A") && shown(redeem).contains("120.50"));
        // No amount is typed; the amount field's right button fills it. The result's 120.50元 shows
        // the whole balance went.
        redeem.findViewById(R.id.amountInput).findViewById(R.id.rightIBtn).performClick();
        redeem.findViewById(R.id.okBtnSavePot).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = follow(shadowOf(redeem).getNextStartedActivity(), ValnoLorChannelOutCheckPwdActivity.class);
        type((CEditText) pwd.findViewById(R.id.pwdInput), "246800");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        assertTrue(shown(follow(AppLauncher.settle(pwd), RollOutResultActivity.class)).contains("120.50元"));
        // The wallet is reopened with its first intent, and its balance now reads 0.00.
        YingMiBaoActivity after = AppLauncher.open(YingMiBaoActivity.class, wallet.getIntent());
        AppLauncher.settle(after);
        assertTrue(shown(after), shown(after).contains("0.00|"));
    }

    @Test
    public void aHoldingWhoseProfitStaysAtNothingDrawsItsCurveOnTheAxis() throws Exception {
        // the holding has earned nothing on any day shown
        server.register("member/my/po_curve", call -> {
            // Five points run from four days ago through today, each stamped in epoch seconds at
            // the start of its day in the system zone, all with profit 0.00.
            List<Map<String, String>> curve = new ArrayList<>();
            for (int d = 4; d >= 0; d--) {
                curve.add(Map.of("desc", "累计收益", "profit", "0.00",
                        "timestamp", String.valueOf(java.time.LocalDate.now().minusDays(d).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond())));
            }
            return Map.of("curve", curve);
        });
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = follow(holding("稳健配置组合"), PolicyDetailsActivity.class);
        ViewGroup chartLayout = (ViewGroup) policy.findViewById(R.id.rl_chart);
        // The chart is the last child of the chart layout. Laying it out at 1080 by 600 and
        // drawing it into a bitmap makes it compute its points.
        BaseFundChartView chart = (BaseFundChartView) chartLayout.getChildAt(chartLayout.getChildCount() - 1);
        chart.layout(0, 0, 1080, 600);
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        assertEquals(5, chart.getPointF().get(0).size());
        for (PointF point : chart.getPointF().get(0)) {
            // With every profit at zero, the curve must run along the chart's bottom, each y
            // within 0.01 of it.
            assertEquals(chart.getChartBottom(), point.y, 0.01f);
        }
    }

    @Test
    public void aPeriodTappedBeforeTheCurveCameLeavesTheDetailOpen() throws Exception {
        // the network drops as the detail asks for its yield curve
        server.register("/goods/portfolio/product/yield_curve2", call -> {
            throw new IllegalStateException("connection lost");
        });
        // The detail's curve request fails. Tapping the three-month period afterwards must leave
        // the detail open with its strategy text.
        com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity detail =
                follow(fromHome(0), com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity.class);
        tap(detail, "近三月");
        assertTrue(shown(detail), shown(detail).contains("六成债券、三成混合、一成货币，控制回撤"));
    }
}
