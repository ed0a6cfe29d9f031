package com.valnolor.wcf.finances.fundmao;

import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.intent;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.pay;
import static com.valnolor.wcf.finances.fundmao.FundmaoJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.fundmao.account.AccountInfoActivity;
import com.valnolor.wcf.finances.fundmao.account.BankCardActivity;
import com.valnolor.wcf.finances.fundmao.account.SettingsActivity;
import com.valnolor.wcf.finances.fundmao.launcher.LoginActivity;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyTradeRuleActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceDetailActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceListActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceResultActivity;
import com.valnolor.wcf.finances.fundmao.record.DayEarnDetailActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsYingMiBaoActivity;
import com.valnolor.wcf.finances.fundmao.redeem.YingMiBaoActivity;
import com.valnolor.wcf.widget.CEditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fund-portfolio module's sign-in, account info, rebalance, currency portfolio, daily earnings and wallet. */
public class FundmaoMoreJobsTest extends StandInTest {
    private static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** Taps the shown view with this text, or the row that holds it, as a finger would. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void signInOnTheModulesOwnScreen() throws Exception {
        LoginActivity login = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type((CEditText) login.findViewById(R.id.et_phone), "13700137000");
        type((CEditText) login.findViewById(R.id.et_pwd), "Wcf2026pay");
        login.findViewById(R.id.btn_login).performClick();
        AppLauncher.settle(login);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((CEditText) login.findViewById(R.id.et_phone)).inputView.setText("");
        type((CEditText) login.findViewById(R.id.et_phone), "13800138000");
        login.findViewById(R.id.btn_login).performClick();
        AppLauncher.settle(login);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        BankCardActivity card = AppLauncher.open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        AppLauncher.settle(card);
        assertEquals("工商银行(3445)", ((TextView) card.findViewById(R.id.tv_bank_desc)).getText().toString());
    }

    @Test
    public void accountInfoShowsTheMember() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        AppLauncher.settle(AppLauncher.open(MyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)));
        SettingsActivity settings = AppLauncher.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.rl_my_info).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());

        AccountInfoActivity info = AppLauncher.open(AccountInfoActivity.class, next);
        assertEquals("张三", ((TextView) info.findViewById(R.id.tv_name_txt)).getText().toString());
        assertEquals("13800138000", ((TextView) info.findViewById(R.id.tv_phone_txt)).getText().toString());
        assertEquals("110105194912310029", ((TextView) info.findViewById(R.id.tv_cert_txt)).getText().toString());
    }

    @Test
    public void rebalanceRecordsListTheAdjustmentsWithTheirFunds() throws Exception {
        RebalanceListActivity list = AppLauncher.open(RebalanceListActivity.class, intent(RebalanceListActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(list);
        String shown = shown(list);
        assertTrue(shown, shown.contains("2026-09-01|降低波动，继续增配债券|") && shown.indexOf("降低波动") < shown.indexOf("权益估值偏高"));

        tap(list.getWindow().getDecorView(), "降低波动，继续增配债券");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RebalanceDetailActivity.class.getName(), next.getComponent().getClassName());
        shown = shown(AppLauncher.open(RebalanceDetailActivity.class, next));
        assertTrue(shown, shown.contains("稳健债券|") && shown.contains("50.0%") && shown.contains("60.0%"));
    }

    @Test
    public void rebalancingMovesTheHoldingToTheNewShares() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RebalanceConfirmActivity confirm = AppLauncher.open(RebalanceConfirmActivity.class, intent(RebalanceConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(confirm);
        String shown = shown(confirm);
        assertTrue(shown, shown.contains("稳健债券|") && shown.contains("50.0%") && shown.contains("60.0%") && shown.contains("0.40"));

        confirm.findViewById(R.id.btn_confirm).performClick();
        Intent result = pay(confirm, "135790");
        assertEquals(RebalanceResultActivity.class.getName(), result.getComponent().getClassName());
        shown = shown(AppLauncher.open(RebalanceResultActivity.class, result));
        assertTrue(shown, shown.contains("调仓申请已受理") && shown.contains("0.40元"));

        RebalanceConfirmActivity again = AppLauncher.open(RebalanceConfirmActivity.class, intent(RebalanceConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(again);
        assertFalse(shown(again).contains("50.0%"));
        again.findViewById(R.id.btn_confirm).performClick();
        assertEquals(null, pay(again, "135790"));
        assertEquals("当前组合无需调仓", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currencyPortfolioShowsItsYieldComputesTheProfitAndLeadsToBuying() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CurrencyActivity.class).putExtra("productId", "PO003")
                .putExtra("poCode", "ZH003").putExtra("productName", "货币三佳").putExtra("portfolioName", "ZH003");
        CurrencyActivity currency = AppLauncher.open(CurrencyActivity.class, open);
        AppLauncher.settle(currency);
        assertEquals("货币三佳", ((TextView) currency.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("2.850%", ((TextView) currency.findViewById(R.id.tv_seven_profit)).getText().toString());
        assertEquals("23.42元", ((TextView) currency.findViewById(R.id.tv_one_month_profit)).getText().toString());
        assertTrue(shown(currency), shown(currency).contains("添利货币（000198）|100.0%"));

        ((TextView) currency.findViewById(R.id.et_amount)).setText("20000");
        tap(currency.getWindow().getDecorView(), "计算收益");
        assertEquals("46.85元", ((TextView) currency.findViewById(R.id.tv_one_month_profit)).getText().toString());
        tap(currency.getWindow().getDecorView(), "交易规则");
        Intent next = shadowOf(currency).getNextStartedActivity();
        assertEquals(CurrencyTradeRuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZH003", next.getStringExtra("poCode"));

        tap(currency.getWindow().getDecorView(), "立即转入");
        next = AppLauncher.settle(currency);
        assertEquals(PurchaseConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("货币三佳", next.getStringExtra("poName"));
    }

    @Test
    public void currencyAmountsMustBeWellFormedAndBuyingNeedsABoundCard() throws Exception {
        Screens.signIn("13900139000", "Lisi8899pay");
        CurrencyActivity currency = AppLauncher.open(CurrencyActivity.class, new Intent(RuntimeEnvironment.getApplication(), CurrencyActivity.class)
                .putExtra("productId", "PO003").putExtra("poCode", "ZH003"));
        AppLauncher.settle(currency);
        EditText amount = (EditText) currency.findViewById(R.id.et_amount);
        String[][] typedAndKept = {{"12.345", "12.34"}, {"0", ""}, {"12345678", "1234567"}, {"1.2.", "1.2"}};
        for (String[] c : typedAndKept) {
            amount.setText("");
            for (char key : c[0].toCharArray()) {
                amount.append(String.valueOf(key));
            }
            assertEquals(c[0], c[1], amount.getText().toString());
        }

        tap(currency.getWindow().getDecorView(), "立即转入");
        AppLauncher.settle(currency);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("您还未绑卡验证"));
    }

    @Test
    public void tradeRulesShowHowBuyingAndRedeemingRun() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CurrencyTradeRuleActivity.class)
                .putExtra("poCode", "ZH003").putExtra("productId", "PO003");
        CurrencyTradeRuleActivity rules = AppLauncher.open(CurrencyTradeRuleActivity.class, open);
        AppLauncher.settle(rules);
        String shown = shown(rules);
        assertTrue(shown, shown.contains("转入流程|") && shown.contains("15:00前转入|") && shown.contains("添利货币|T+1|T+2|")
                && shown.contains("申购费率：0%"));

        tap(rules.getWindow().getDecorView(), "赎回规则");
        AppLauncher.settle(rules);
        shown = shown(rules);
        assertTrue(shown, shown.contains("取现流程|") && shown.contains("资金到账|") && shown.contains("单笔取现不低于1元"));
    }

    @Test
    public void dailyEarningsListTheLastDays() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        DayEarnDetailActivity earn = AppLauncher.open(DayEarnDetailActivity.class, intent(DayEarnDetailActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(earn);

        assertEquals("近7日收益(元)", ((TextView) earn.findViewById(R.id.tv_total_earn_label)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) earn.findViewById(R.id.tv_total_earn_txt)).getText().toString()) > 0);
        String shown = shown(earn);
        java.time.LocalDate today = java.time.LocalDate.now();
        assertTrue(shown, shown.contains(today.toString().substring(5) + "|" + today.minusDays(1).toString().substring(5) + "|"));
    }

    @Test
    public void walletOfTheCurrencyHoldingLeadsToCashingOut() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PolicyDetailsYingMiBaoActivity.class).putExtra("poCode", "ZH003")
                .putExtra("amount.label", "持有金额").putExtra("amount.txt", "3000.00")
                .putExtra("earnYesterday.label", "昨日收益").putExtra("earnYesterday.txt", "0.00")
                .putExtra("accumulate.label", "累计收益").putExtra("accumulate.txt", "0.00");
        PolicyDetailsYingMiBaoActivity holding = AppLauncher.open(PolicyDetailsYingMiBaoActivity.class, open);
        AppLauncher.settle(holding);
        assertTrue(shown(holding), shown(holding).contains("含 120.50元 盈米宝余额"));

        holding.findViewById(R.id.rl_yingmibao).performClick();
        Intent next = shadowOf(holding).getNextStartedActivity();
        assertEquals(YingMiBaoActivity.class.getName(), next.getComponent().getClassName());
        YingMiBaoActivity wallet = AppLauncher.open(YingMiBaoActivity.class, next);
        AppLauncher.settle(wallet);
        assertTrue(shown(wallet), shown(wallet).contains("120.50|") && shown(wallet).contains("取现资金T+1日到账银行卡"));
        tap(wallet.getWindow().getDecorView(), ((TextView) wallet.findViewById(R.id.btn_purchase_confirm)).getText().toString());
        next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(FundRedeemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("000198", next.getStringExtra("fundCode"));
    }
}
