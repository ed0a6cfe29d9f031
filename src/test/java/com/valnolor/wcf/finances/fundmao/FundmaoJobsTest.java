package com.valnolor.wcf.finances.fundmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseResultActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsActivity;
import com.valnolor.wcf.finances.fundmao.redeem.RedeemConfirmActivity;
import com.valnolor.wcf.finances.fundmao.redeem.RedeemResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class FundmaoJobsTest extends StandInTest {
    static Intent intent(Class<? extends Activity> cls, String poCode, String poName) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("poCode", poCode).putExtra("poName", poName)
                .putExtra("productId", "PO" + poCode.substring(2)).putExtra("portfolioName", poCode);
    }

    /** Types as a user does, one key at a time, so the field's own watchers run. */
    static void type(CEditText field, String text) {
        for (char c : text.toCharArray()) {
            field.inputView.append(String.valueOf(c));
        }
    }

    /** Types an amount, then lets the screen's debounce pass and its fee estimate come back. */
    static void typeAmount(Activity screen, int id, String amount) throws InterruptedException {
        type((CEditText) screen.findViewById(id), amount);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppLauncher.settle(screen);
    }

    /** Types the pay password into the showing password dialog, taps its OK and returns the screen it opened. */
    static Intent pay(Activity screen, String password) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type((CEditText) dialog.findViewById(R.id.c_et_input_pwd), password);
        dialog.findViewById(R.id.btn_ok).performClick();
        return AppLauncher.settle(screen);
    }

    @Test
    public void homeShowsThePortfolioCardsAndOpensTheDetail() throws Exception {
        HomeActivity home = AppLauncher.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        TextView total = (TextView) home.findViewById(R.id.tv_total_page);
        for (int i = 0; i < 250 && total.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("/\n3", total.getText().toString());
        String shown = Screens.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("4.5%~6.8%"));

        home.findViewById(R.id.btn_see_details).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZH001", next.getStringExtra("poCode"));
    }

    @Test
    public void productDetailShowsTheStrategyAndTheYieldCurve() throws Exception {
        ProductDetailActivity detail = AppLauncher.open(ProductDetailActivity.class, intent(ProductDetailActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(detail);

        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("六成债券、三成混合、一成货币，控制回撤"));
        assertTrue(shown, shown.contains("累计收益率"));
        assertTrue(detail.findViewById(R.id.btn_purchase).isEnabled());
        assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.rl_chart)).getChildCount() > 0);
    }

    @Test
    public void buyingFromTheDetailPaysFromTheSavingPot() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        ProductDetailActivity detail = AppLauncher.open(ProductDetailActivity.class, intent(ProductDetailActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(detail);
        detail.findViewById(R.id.btn_purchase).performClick();
        Intent next = AppLauncher.settle(detail);
        assertNotNull(Screens.dialogText(), next);
        assertEquals(PurchaseConfirmActivity.class.getName(), next.getComponent().getClassName());

        PurchaseConfirmActivity buy = AppLauncher.open(PurchaseConfirmActivity.class, next);
        AppLauncher.settle(buy);
        buy.findViewById(R.id.cb_agreement_protocol).performClick();
        typeAmount(buy, R.id.et_money, "1500");
        String shown = Screens.texts(buy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("预估手续费: 1.20元"));
        buy.findViewById(R.id.btn_purchase_confirm).performClick();
        Intent result = pay(buy, "135790");

        assertEquals(PurchaseResultActivity.class.getName(), result.getComponent().getClassName());
        PurchaseResultActivity done = AppLauncher.open(PurchaseResultActivity.class, result);
        shown = Screens.texts(done.getWindow().getDecorView());
        assertTrue(shown, shown.contains("申购申请已受理") && shown.contains("1500.00元") && shown.contains("存钱罐"));
    }

    @Test
    public void policyDetailsShowTheHoldingAndLeadToRedeem() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PolicyDetailsActivity policy = AppLauncher.open(PolicyDetailsActivity.class, intent(PolicyDetailsActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(policy);
        String shown = Screens.texts(policy.getWindow().getDecorView());
        assertTrue(shown, shown.contains("3000.00元|稳健债券"));
        assertTrue(policy.findViewById(R.id.btn_redeem).isEnabled());

        policy.findViewById(R.id.btn_redeem).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("确认赎回"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        Intent next = AppLauncher.settle(policy);
        assertEquals(RedeemConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ZH001", next.getStringExtra("poCode"));
    }

    @Test
    public void redeemingPartOfAHoldingLeavesTheRest() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RedeemConfirmActivity redeem = AppLauncher.open(RedeemConfirmActivity.class, intent(RedeemConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(redeem);
        typeAmount(redeem, R.id.et_money, "2000");
        String shown = Screens.texts(redeem.getWindow().getDecorView());
        assertTrue(shown, shown.contains("预估手续费：10.00元"));
        redeem.findViewById(R.id.btn_redeem_confirm).performClick();
        Intent result = pay(redeem, "135790");

        assertEquals(RedeemResultActivity.class.getName(), result.getComponent().getClassName());
        shown = Screens.texts(AppLauncher.open(RedeemResultActivity.class, result).getWindow().getDecorView());
        assertTrue(shown, shown.contains("赎回申请已受理") && shown.contains("1990.00元"));
        RedeemConfirmActivity again = AppLauncher.open(RedeemConfirmActivity.class, intent(RedeemConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(again);
        assertEquals("可赎金额：3000.00元", ((CEditText) again.findViewById(R.id.et_money)).inputView.getHint().toString());
    }

    @Test
    public void amountsOutsideTheLimitsAndAPausedPortfolioAreRefused() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        ProductDetailActivity paused = AppLauncher.open(ProductDetailActivity.class, intent(ProductDetailActivity.class, "ZH002", "进取成长组合"));
        AppLauncher.settle(paused);
        assertFalse(paused.findViewById(R.id.btn_purchase).isEnabled());
        assertEquals("暂停申购", ((TextView) paused.findViewById(R.id.btn_purchase)).getText().toString());

        PurchaseConfirmActivity buy = AppLauncher.open(PurchaseConfirmActivity.class, intent(PurchaseConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(buy);
        buy.findViewById(R.id.cb_agreement_protocol).performClick();
        typeAmount(buy, R.id.et_money, "500");
        assertEquals("申购金额不能低于1000元", ((TextView) buy.findViewById(R.id.tv_pre_fee)).getText().toString());
        typeAmount(buy, R.id.et_money, "0");
        assertEquals("申购金额超过了存钱罐余额", ((TextView) buy.findViewById(R.id.tv_pre_fee)).getText().toString());
        assertFalse(buy.findViewById(R.id.btn_purchase_confirm).isEnabled());

        RedeemConfirmActivity redeem = AppLauncher.open(RedeemConfirmActivity.class, intent(RedeemConfirmActivity.class, "ZH001", "稳健配置组合"));
        AppLauncher.settle(redeem);
        typeAmount(redeem, R.id.et_money, "4950");
        assertTrue(Screens.texts(redeem.getWindow().getDecorView()).contains("部分赎回金额不能超出4900.0元"));
        assertFalse(redeem.findViewById(R.id.btn_redeem_confirm).isEnabled());
    }

    @Test
    public void dailyReportListsEachPortfoliosChange() throws Exception {
        FundMaoDailyActivity daily = AppLauncher.open(FundMaoDailyActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundMaoDailyActivity.class));
        AppLauncher.settle(daily);

        String shown = Screens.texts(daily.getWindow().getDecorView());
        assertTrue(shown, shown.contains("稳健配置组合|") && shown.contains("|+0.57%|进取成长组合|") && shown.contains("|-1.10%|"));
    }

    @Test
    public void bankCardShowsTheBoundCard() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        BankCardActivity card = AppLauncher.open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        AppLauncher.settle(card);

        assertEquals("工商银行(3445)", ((TextView) card.findViewById(R.id.tv_bank_desc)).getText().toString());
        assertEquals("50000.00", ((TextView) card.findViewById(R.id.tv_bank_quota)).getText().toString());
    }

    @Test
    public void settingsSignsTheMemberOut() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        SettingsActivity settings = AppLauncher.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.rl_exit).performClick();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("确定退出账户吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent next = AppLauncher.settle(settings);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        BankCardActivity card = AppLauncher.open(BankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardActivity.class));
        AppLauncher.settle(card);
        assertFalse(((TextView) card.findViewById(R.id.tv_bank_desc)).getText().toString().contains("3445"));
    }

    @Test
    public void recordsListTheMembersOrders() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        TransactionRecordListActivity records = AppLauncher.open(TransactionRecordListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordListActivity.class));
        AppLauncher.settle(records);

        String shown = Screens.texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("申购 稳健配置组合") && shown.contains("5000.00") && shown.contains("交易成功"));
    }

    @Test
    public void myPageShowsTheHoldingsAndOpensVip() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        MyActivity my = AppLauncher.open(MyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
        Answers.await(my, () -> Screens.texts(my.getWindow().getDecorView()).contains("稳健配置组合"));

        String shown = Screens.texts(my.getWindow().getDecorView());
        assertTrue(shown, shown.contains("5000.00") && shown.contains("稳健配置组合"));
        my.findViewById(R.id.rl_vip).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        VipActivity vip = AppLauncher.open(VipActivity.class, next);
        assertEquals("最高500000元", ((TextView) vip.findViewById(R.id.tv_tv_purchase_amount_value)).getText().toString());
    }
}
