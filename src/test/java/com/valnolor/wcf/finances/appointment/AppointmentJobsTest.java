/*
 * Drives the appointment screens for a signed-in account: making an appointment from the 30-day
 * template, paying an instalment appointment with the pay password, closing an appointment, and
 * the checks done before one is made. The step helpers come from RegularJobsTest: a screen is
 * opened from an intent or from the one a tap started, waited on until its expected texts appear
 * ("|"-joined, as texts returns them), filled with retype and tapped. The held amount on the "my
 * appointments" screen shows what each step did to the money.
 */
package com.valnolor.wcf.finances.appointment;

import static com.valnolor.wcf.finances.regular.RegularJobsTest.follow;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.intent;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.nextScreen;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.retype;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.tapRow;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.texts;
import static com.valnolor.wcf.finances.regular.RegularJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.trade.ResultContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppointmentJobsTest extends StandInTest {
    /**
     * Every test runs as the same account, whose pay password 135790 the server accepts while
     * 111111 is refused.
     */
    @Before
    public void prepare() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    static MakeAppointmentBuyActivity openThirtyDayTemplate() throws InterruptedException {
        // Opens the appointment list from the home entry and waits for the 30-day template row,
        // with its rate, to show.
        MakeAppointmentActivity list = follow(MakeAppointmentActivity.class, Screens.homeEntry("预约理财", false), "稳盈30天预约|立即预约|4.20%");
        // Row 0 is the 30-day template; the buy screen it opens must show the 1000 to 200000 yuan
        // range.
        tapRow((ListView) list.findViewById(R.id.regularCardList), 0);
        return follow(MakeAppointmentBuyActivity.class, nextScreen(list), "1000~200000元");
    }

    /**
     * Sets both agreement boxes to the same value; submitting is refused unless they are both
     * ticked.
     */
    static void agree(Activity screen, boolean agreed) {
        ((CheckBox) screen.findViewById(R.id.agreementProtocol)).setChecked(agreed);
        ((CheckBox) screen.findViewById(R.id.agreement_product_contract)).setChecked(agreed);
    }

    @Test
    public void anAppointmentSetsPotMoneyAsideAndClosingItGivesItBack() throws Exception {
        MakeAppointmentBuyActivity buy = openThirtyDayTemplate();
        // 1000 is the lowest amount the template allows, and the single-investment limit of 1000
        // stays within the amount.
        retype(buy, R.id.money, "1000");
        retype(buy, R.id.ct_single_investment_limit_money, "1000");
        retype(buy, R.id.payPwd, "135790");
        agree(buy, true);
        buy.findViewById(R.id.submit_btn).performClick();
        follow(ResultContainerActivity.class, nextScreen(buy), "预约成功，");

        // The held amount of 1000.00 shows the money was set aside from the pot.
        WealthMakeAppointmentDetailActivity mine = follow(WealthMakeAppointmentDetailActivity.class,
                intent(WealthMakeAppointmentDetailActivity.class), "1000.00|预约中金额（元）");
        tapRow((ListView) mine.findViewById(R.id.listview), 0);
        MakeAppointmentBuyDetailsActivity detail = follow(MakeAppointmentBuyDetailsActivity.class, nextScreen(mine),
                "待购买金额（元）|1000.00");
        assertTrue(texts(detail), texts(detail).contains("状态|预约中"));

        detail.findViewById(R.id.close_bt).performClick();
        MakeAppointmentInputPasswordActivity close = follow(MakeAppointmentInputPasswordActivity.class, nextScreen(detail), "确定关闭预约");
        retype(close, R.id.pwdInput, "135790");
        close.findViewById(R.id.btnOK).performClick();
        // Closing runs off the main thread, so the test waits for the password screen to close
        // before reading its result.
        until(close::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        assertEquals("预约已关闭，1000.00元已退回存钱罐", shadowOf(close).getResultIntent().getStringExtra("errorMsg"));
        // After closing, the held amount is 0.00 again: the 1000.00 went back to the pot.
        follow(WealthMakeAppointmentDetailActivity.class, intent(WealthMakeAppointmentDetailActivity.class), "0.00|预约中金额（元）");
    }

    @Test
    public void anInstalmentAppointmentIsConfirmedWithThePayPassword() throws Exception {
        SinaInstalmentActivity instalment = follow(SinaInstalmentActivity.class,
                intent(SinaInstalmentActivity.class, "categoryId", "3", "fixid", "WY", "title", "稳盈系列"), "30天|180天");
        ((LinearLayout) instalment.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        assertTrue(texts(instalment), texts(instalment).contains("1000~200000"));
        retype(instalment, R.id.money, "1000");
        retype(instalment, R.id.ct_single_investment_limit_money, "1000");
        agree(instalment, true);
        instalment.findViewById(R.id.submit_btn).performClick();
        SinaInstalmentPayActivity pay = follow(SinaInstalmentPayActivity.class, nextScreen(instalment), "预约金额 1000元");

        // A wrong password must raise an error dialog and start no next screen, so the same screen
        // can be retried.
        retype(pay, R.id.pwdInput, "111111");
        pay.findViewById(R.id.btnOK).performClick();
        until(() -> Screens.dialogText().contains("支付密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertNull(shadowOf(pay).getNextStartedActivity());

        retype(pay, R.id.pwdInput, "135790");
        pay.findViewById(R.id.btnOK).performClick();
        follow(ResultContainerActivity.class, nextScreen(pay), "预约成功，");
        follow(WealthMakeAppointmentDetailActivity.class, intent(WealthMakeAppointmentDetailActivity.class), "1000.00|预约中金额（元）");
    }

    @Test
    public void appointmentRulesAreCheckedBeforeItIsMade() throws Exception {
        // Each submit fails on one rule, and the following retype fixes only that one, so every
        // check is reached in turn: agreement, pot balance at 3000, minimum at 500, single limit
        // at 60000, missing password and wrong password.
        MakeAppointmentBuyActivity buy = openThirtyDayTemplate();
        agree(buy, false);
        retype(buy, R.id.money, "1000");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("请确认并勾选同意相关协议", ShadowToast.getTextOfLatestToast());

        agree(buy, true);
        retype(buy, R.id.money, "3000");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("存钱罐余额不足", ShadowToast.getTextOfLatestToast());
        retype(buy, R.id.money, "500");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("预约金额限制为", ShadowToast.getTextOfLatestToast());
        retype(buy, R.id.money, "1000");
        retype(buy, R.id.ct_single_investment_limit_money, "60000");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("最高单笔投资限额为", ShadowToast.getTextOfLatestToast());
        retype(buy, R.id.ct_single_investment_limit_money, "1000");
        buy.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());

        retype(buy, R.id.payPwd, "111111");
        buy.findViewById(R.id.submit_btn).performClick();
        until(() -> Screens.dialogText().contains("支付密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertNull(shadowOf(buy).getNextStartedActivity());
        // After all the refused submits, the held amount is still 0.00, so none of them set money
        // aside.
        follow(WealthMakeAppointmentDetailActivity.class, intent(WealthMakeAppointmentDetailActivity.class), "0.00|预约中金额（元）");
    }
}
