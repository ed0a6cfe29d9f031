/*
 * Checks the savings pot flows: the detail, rolling money in from the member's card, rolling it
 * out with the pay password, the automatic roll-in plan and the profit records. Before each test
 * the member is signed in, and the pot's settled day is set to yesterday, so the seeded balances
 * hold. Screens are opened and driven by hand, and AppLauncher.settle gives the intent a screen
 * started next. The tests treat a null from it as no screen opened. The pot and card balances are
 * then read back from the server's JSON through member(), so each test checks what the server
 * keeps rather than what a screen shows.
 */
package com.valnolor.wcf.finances.savepot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.fund.FundJobsTest;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.widget.CEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.StandInServer;

/** The savings pot: its detail, rolling money in from the card and out to it with the pay password. */
public class SavePotJobsTest extends StandInTest {
    @Before
    public void prepare() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // The pot's daily profits are settled up to yesterday, so that balances are the seeded ones.
        member().addProperty("potSettled", LocalDate.now().minusDays(1).toString());
    }

    /** The first member (13800138000) as the server holds it now. */
    private JsonObject member() throws Exception {
        // The state field is reached through reflection. It returns the live object, so edits made
        // through member() change what the server answers from then on.
        java.lang.reflect.Field f = StandInServer.class.getDeclaredField("state");
        f.setAccessible(true);
        return ((JsonObject) f.get(server)).getAsJsonArray("members").get(0).getAsJsonObject();
    }

    private String pot() throws Exception {
        // Read as a string with two decimals, so the tests compare such strings, not numbers.
        return member().get("savingPot").getAsString();
    }

    private String card() throws Exception {
        // Only the first card is read. Roll-ins draw on it and roll-outs pay into it.
        return member().getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString();
    }

    private static void type(CEditText field, String text) {
        // Appending one char at a time makes each char a separate edit, so the field's change
        // listeners see every step.
        for (char c : text.toCharArray()) {
            field.getEditText().append(String.valueOf(c));
        }
    }

    private WealthSavePotDetailActivity openDetail() throws Exception {
        // the home's 存钱罐 entry, once the 财富 tab showed the member's pot
        WealthSavePotDetailActivity detail = Screens.open(WealthSavePotDetailActivity.class, Screens.homeEntry("存钱罐", true));
        // Waiting here lets the detail's data arrive before tests read it or tap its buttons.
        AppLauncher.settle(detail);
        return detail;
    }

    /** Opens the roll-in screen from the detail's 转入 and types the amount. */
    private SavePotInActivity openRollIn(String amount) throws Exception {
        WealthSavePotDetailActivity detail = openDetail();
        // The click handler is called directly, with a null view.
        detail.onInClick(null);
        SavePotInActivity in = AppLauncher.open(SavePotInActivity.class, shadowOf(detail).getNextStartedActivity());
        AppLauncher.settle(in);
        type((CEditText) in.findViewById(R.id.amountInput), amount);
        ((CheckBox) in.findViewById(R.id.agreementProtocol)).setChecked(true);
        return in;
    }

    /** Opens the roll-out screen from the detail's 转出, types the amount and taps 确定; returns the password screen, if any. */
    private ValnoLorChannelOutCheckPwdActivity rollOut(String amount) throws Exception {
        WealthSavePotDetailActivity detail = openDetail();
        detail.onOutClick(null);
        Intent next = AppLauncher.settle(detail);
        // Checked before opening, so any other next screen fails here.
        assertEquals(SavePotOutActivity.class.getName(), next.getComponent().getClassName());
        SavePotOutActivity out = AppLauncher.open(SavePotOutActivity.class, next);
        AppLauncher.settle(out);
        type((CEditText) out.findViewById(R.id.amountInput), amount);
        out.findViewById(R.id.okBtnSavePot).performClick();
        next = AppLauncher.settle(out);
        // Null when the out screen started nothing, as when the amount is refused with a toast.
        return next == null ? null : AppLauncher.open(ValnoLorChannelOutCheckPwdActivity.class, next);
    }

    @Test
    public void detailShowsTheBalanceAndYields() throws Exception {
        WealthSavePotDetailActivity detail = openDetail();
        assertEquals("2000.00", ((TextView) detail.findViewById(R.id.totalAmount)).getText().toString());
        // Only the rate's shape is checked, one digit, a dot and more digits, not its value.
        assertTrue(((TextView) detail.findViewById(R.id.rate)).getText().toString().matches("\\d\\.\\d+"));
    }

    @Test
    public void rollInFromTheCard() throws Exception {
        SavePotInActivity in = openRollIn("500");
        in.findViewById(R.id.okBtn).performClick();
        Intent next = AppLauncher.settle(in);
        assertEquals(ValnoLorChannelActivity.class.getName(), next.getComponent().getClassName());

        ValnoLorChannelActivity pay = AppLauncher.open(ValnoLorChannelActivity.class, next);
        AppLauncher.settle(pay);
        pay.findViewById(R.id.btnOK).performClick();
        assertNotNull(Screens.dialogText(), AppLauncher.settle(pay));
        // 2000.00 + 500 = 2500.00 in the pot, and 50000.00 − 500 = 49500.00 on the card.
        assertEquals("2500.00", pot());
        assertEquals("49500.00", card());
    }

    @Test
    public void rollInOverTheLimitIsRefused() throws Exception {
        // One cent over the 50000.00 single limit.
        SavePotInActivity in = openRollIn("50000.01");
        in.findViewById(R.id.okBtn).performClick();
        // No pay screen opened, and the pot below stays at its seeded 2000.00.
        assertNull(AppLauncher.settle(in));
        assertEquals("单笔购买限额为50000.00元", ShadowToast.getTextOfLatestToast());
        assertEquals("2000.00", pot());
    }

    @Test
    public void rollOutWithThePayPassword() throws Exception {
        ValnoLorChannelOutCheckPwdActivity pwd = rollOut("300");
        type((CEditText) pwd.findViewById(R.id.pwdInput), "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        assertNotNull(Screens.dialogText(), AppLauncher.settle(pwd));
        // 2000.00 − 300 = 1700.00 in the pot, and 50000.00 + 300 = 50300.00 on the card.
        assertEquals("1700.00", pot());
        assertEquals("50300.00", card());
    }

    @Test
    public void rollOutRefusesMoreThanHeldAndAWrongPassword() throws Exception {
        // One cent more than the 2000.00 held, so no password screen opens.
        assertNull(rollOut("2000.01"));
        assertEquals("转出金额不能大于当前持有金额", ShadowToast.getTextOfLatestToast());

        ValnoLorChannelOutCheckPwdActivity pwd = rollOut("300");
        type((CEditText) pwd.findViewById(R.id.pwdInput), "999999");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        assertNull(AppLauncher.settle(pwd));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        // A wrong password leaves both balances as seeded.
        assertEquals("2000.00", pot());
        assertEquals("50000.00", card());
    }

    @Test
    public void rollOutWithoutNetworkOffersAReload() throws Exception {
        WealthSavePotDetailActivity detail = openDetail();
        // the network drops as the roll-out screen asks what may be rolled out
        server.register("getRedeemSavingPotInstruction2", call -> {
            throw new IllegalStateException("connection lost");
        });
        detail.onOutClick(null);
        SavePotOutActivity out = AppLauncher.open(SavePotOutActivity.class, AppLauncher.settle(detail));
        AppLauncher.settle(out);
        String shown = Screens.texts(out.getWindow().getDecorView());
        assertTrue(shown, shown.contains("点击屏幕重新加载"));
    }

    @Test
    public void automaticRollInIsSetWithThePayPasswordAfterSigningTheWithholding() throws Exception {
        WealthSavePotDetailActivity detail = openDetail();
        detail.onAutoInvestment(null);
        Intent next = AppLauncher.settle(detail);
        assertEquals(SavePotAutoInvestmentActivity.class.getName(), next.getComponent().getClassName());

        SavePotAutoInvestmentActivity auto = AppLauncher.open(SavePotAutoInvestmentActivity.class, next);
        AppLauncher.settle(auto);
        ((EditText) auto.findViewById(R.id.et_transfer_amount_value)).setText("100");
        auto.findViewById(R.id.tv_transfer_cycle_value).performClick();
        // The dialog is confirmed without changing its choice, so the default cycle is kept. The
        // plan check below shows it is monthly.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        auto.findViewById(R.id.tv_transfer_date_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("每月1日", ((TextView) auto.findViewById(R.id.tv_transfer_date_value)).getText().toString());
        ((CheckBox) auto.findViewById(R.id.cb_agreement_protocol)).setChecked(true);
        auto.findViewById(R.id.btn_next_step).performClick();
        // 下一步 asks for the pay password in a dialog, not on a new screen.
        Dialog password = ShadowDialog.getLatestDialog();
        type((CEditText) password.findViewById(R.id.c_et_input_pwd), "135790");
        password.findViewById(R.id.btn_ok).performClick();
        // The withholding signing is done the same way as in the fund tests, after the password
        // and before the result screen.
        FundJobsTest.signWithholding(auto);
        next = AppLauncher.settle(auto);
        assertEquals(SavePotAutoInvestmentResultActivity.class.getName(), next.getComponent().getClassName());
        JsonObject plan = member().getAsJsonObject("potPlan");
        assertEquals("100.00", plan.get("amount").getAsString());
        assertEquals("month", plan.get("durationType").getAsString());
        // The plan keeps the amount with two decimals, the cycle as month and the day as "1".
        assertEquals("1", plan.get("date").getAsString());
    }

    @Test
    public void profitDetailsListTheDailyProfitsAndTheRollInsAndOuts() throws Exception {
        // Three days of profits are still to be credited.
        member().addProperty("potSettled", LocalDate.now().minusDays(4).toString());
        WealthSavePotDetailActivity detail = openDetail();
        detail.onProfitDetail(null);
        ProfitDetailActivity records = AppLauncher.open(ProfitDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        AppLauncher.settle(records);
        String profits = Screens.texts(records.findViewById(R.id.viewpager_profit_detail));
        // (?s) lets .* match across line breaks. The newest profit record is dated yesterday at
        // 23:59:59, for a profit under one yuan.
        assertTrue(profits, profits.matches("(?s).*存钱罐收益\\|\\+ 0\\.\\d\\d\\|" + LocalDate.now().minusDays(1) + " 23:59:59\\|.*"));
        // Roll-ins from the card are listed among the records with their amount, and the balance
        // after them.
        assertTrue(profits, profits.contains("从工商银行(尾号3445)转入|+ 2000.00|2026-12-01 09:30:00|2000.00|"));
    }
}
