/*
 * Robolectric tests that walk a signed-in member through the securities product screens: buying by
 * card, how the seller notice is split, redeeming part of a holding, reloading the holdings list
 * after a redeem, and the purchase, redeem and pay-password checks that refuse a request. Each
 * screen is opened with `follow`, from an intent built here or from the intent the previous screen
 * started (`nextScreen`), together with the pipe-joined texts that screen is expected to show.
 * `myHolding` and `openRedeem` are shared by several tests, and `myHolding` ends most of them by
 * checking the held shares. The tests also change the server's JSON `state` before opening a
 * screen, so the screens read those values.
 */
package com.valnolor.wcf.finances.security;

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
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SecurityJobsTest extends StandInTest {
    @Before
    public void prepare() throws Exception {
        // Every test here runs as this member. The product opened later in `openRedeem` shows a
        // seeded holding of 50000.00 shares for this member.
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    /**
     * Opens the detail screen of product S0001 (category 132) straight from an intent, skipping
     * the list, and expects the held shares followed by their label. The figure must be written as
     * the screen shows it, with two decimals, e.g. "30000.00" and not "30000".
     */
    static WealthSecurityDetailActivity myHolding(String shares) throws InterruptedException {
        return follow(WealthSecurityDetailActivity.class,
                intent(WealthSecurityDetailActivity.class, "productId", "S0001", "categoryId", "132", "fundCode", "SA0001"),
                shares + "|持有份额（份）");
    }

    /**
     * Shared route to the redeem screen: the holdings list, then its first row, then the detail,
     * then the redeem button. Each step expects the full 50000.00 holding, so it only works while
     * nothing has been redeemed earlier in the same test.
     */
    static WealthSecurityRedeemActivity openRedeem() throws InterruptedException {
        WealthSecurityListActivity mine = follow(WealthSecurityListActivity.class, intent(WealthSecurityListActivity.class), "券商稳享1号");
        tapRow((ListView) mine.findViewById(R.id.wealth_security_list), 0);
        WealthSecurityDetailActivity detail = follow(WealthSecurityDetailActivity.class, nextScreen(mine), "50000.00|持有份额（份）");
        detail.findViewById(R.id.redeem_btn).performClick();
        return follow(WealthSecurityRedeemActivity.class, nextScreen(detail), "可赎回份额（份）|50000.00");
    }

    @Test
    public void buyingASecurityByCardAddsToTheHolding() throws Exception {
        // The product list for category 132 must show the product as open with its 5.60% rate
        // before the first row is tapped.
        SecurityProductActivity list = follow(SecurityProductActivity.class,
                intent(SecurityProductActivity.class, "categoryId", "132", "title", "券商资管"), "券商稳享1号|开放中|5.60%");
        tapRow((ListView) list.findViewById(R.id.clv_security_list), 0);
        SecurityProductDetailActivity detail = follow(SecurityProductDetailActivity.class, nextScreen(list), "产品状态|开放中");
        detail.findViewById(R.id.btn_buy_now).performClick();
        SecurityPurchaseActivity buy = follow(SecurityPurchaseActivity.class, nextScreen(detail), "起购金额（元）|50000");

        retype(buy, R.id.amountInput, "50000");
        buy.findViewById(R.id.okBtn).performClick();
        // The payment channel screen repeats the amount typed on the purchase screen, formatted
        // with two decimals and a currency sign.
        ValnoLorChannelActivity channel = follow(ValnoLorChannelActivity.class, nextScreen(buy), "¥50000.00");
        // The channel is picked first and then confirmed. The result screen is only expected after
        // both clicks.
        channel.findViewById(R.id.valnoLorChannel).performClick();
        channel.findViewById(R.id.btnOK).performClick();
        PayResultActivity result = follow(PayResultActivity.class, nextScreen(channel), "购买券商稳享1号|50000.00元|确认份额");

        // Pulls the confirmed share count out of the result screen's joined texts. `(?s)` lets
        // `.*` span line breaks, and the whole text is replaced by the captured number. For
        // example, "...确认份额|49800.00份|..." gives "49800.00". If the pattern does not match, the
        // whole text is left and `BigDecimal` throws, failing the test.
        String shares = texts(result).replaceAll("(?s).*确认份额\\|([0-9.]+)份.*", "$1");
        // The expected holding is the confirmed shares plus the 50000.00 already held.
        // `BigDecimal.add` keeps the larger scale, so "49800.5" plus "50000.00" gives "99800.50",
        // matching the screen's two-decimal form. `toPlainString` avoids exponent notation.
        myHolding(new java.math.BigDecimal(shares).add(new java.math.BigDecimal("50000.00")).toPlainString());
    }

    @Test
    public void aSellerTextNamingTheSellerWithNoSecondPartIsShown() throws Exception {
        // With a one-line seller text, the list shows the fixed prefix, the seller-qualification
        // label in place of the seller's name, and the trailing word as separate pieces.
        server.state.getAsJsonObject("regular").addProperty("securitySeller", "证券资产管理服务由盈米财富提供");
        follow(SecurityProductActivity.class, intent(SecurityProductActivity.class, "categoryId", "132", "title", "券商资管"),
                "证券资产管理服务由|销售机构资质|提供|");
        // With a second line after the name, the list shows the prefix, the label, an empty piece,
        // and then the second line, and the trailing word is absent.
        server.state.getAsJsonObject("regular").addProperty("securitySeller", "证券资产管理服务由盈米财富\n投资有风险");
        follow(SecurityProductActivity.class, intent(SecurityProductActivity.class, "categoryId", "132", "title", "券商资管"),
                "证券资产管理服务由|销售机构资质||投资有风险|");
    }

    /** Redeems the amount from the holding and confirms with the pay password; the screen that then closes. */
    private static ValnoLorChannelOutCheckPwdActivity redeemWithPayPassword(String amount) throws Exception {
        WealthSecurityRedeemActivity redeem = openRedeem();
        retype(redeem, R.id.amountInput, amount);
        redeem.findViewById(R.id.okBtn).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = follow(ValnoLorChannelOutCheckPwdActivity.class, nextScreen(redeem), "请输入支付密码");
        // The pay password the server accepts for this member. The limits test below shows a
        // different one being refused.
        retype(pwd, R.id.pwdInput, "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        return pwd;
    }

    @Test
    public void redeemingPartOfAHoldingLeavesTheRest() throws Exception {
        // Redeems 20000 of the 50000 held, so the remaining holding below is 50000 − 20000 =
        // 30000.00.
        ValnoLorChannelOutCheckPwdActivity pwd = redeemWithPayPassword("20000");
        assertEquals(RollOutResultActivity.class.getName(), nextScreen(pwd).getComponent().getClassName());
        myHolding("30000.00");
    }

    @Test
    public void theHoldingsTotalIsReloadedWithTheRowsAfterARedeem() throws Exception {
        // Opens the list and taps the first row only to capture the detail intent. The redeem
        // itself then goes through its own list and detail screens in `redeemWithPayPassword`.
        WealthSecurityListActivity mine = follow(WealthSecurityListActivity.class, intent(WealthSecurityListActivity.class), "券商稳享1号");
        tapRow((ListView) mine.findViewById(R.id.wealth_security_list), 0);
        Intent detail = nextScreen(mine);
        ValnoLorChannelOutCheckPwdActivity pwd = redeemWithPayPassword("20000");
        // Takes the result screen's start off the password screen. Its intent is not needed here.
        nextScreen(pwd);

        // The detail comes back with OK, and the list reloads.
        String before = texts(mine);
        // Delivers RESULT_OK for the detail intent captured above, as the detail screen does when
        // it closes after a redeem. This triggers the list's reload.
        shadowOf(mine).receiveResult(detail, Activity.RESULT_OK, null);
        until(() -> !texts(mine).equals(before));
        String total = ((TextView) mine.findViewById(R.id.totalFundsMoneyValue)).getText().toString();
        // The header total must equal an amount that a row shows directly before the held-amount
        // label. This checks that the total and the rows were reloaded together, not just the
        // rows.
        assertTrue(total + " " + texts(mine), texts(mine).contains("|" + total + "|持有金额（元）|"));
    }

    @Test
    public void purchaseAndRedeemLimitsAndAWrongPayPasswordAreRefused() throws Exception {
        // Opened directly with the extras that the detail screen would pass, including a product
        // name the purchase screen shows.
        SecurityPurchaseActivity buy = follow(SecurityPurchaseActivity.class, intent(SecurityPurchaseActivity.class,
                "fundCode", "SA0001", "categoryId", "132", "productId", "S0001", "productName", "券商稳享1号"), "起购金额（元）|50000");
        // 40000 is below the 50000 minimum purchase shown on the screen.
        retype(buy, R.id.amountInput, "40000");
        buy.findViewById(R.id.okBtn).performClick();
        assertEquals("申购金额最小为50000元", ShadowToast.getTextOfLatestToast());
        // 2000000 exceeds the 1000000 single-purchase cap. After both refusals, no other screen
        // may have been started.
        retype(buy, R.id.amountInput, "2000000");
        buy.findViewById(R.id.okBtn).performClick();
        assertEquals("单笔购买限额为1000000元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());

        WealthSecurityRedeemActivity redeem = openRedeem();
        // 60000 is more than the 50000 held.
        retype(redeem, R.id.amountInput, "60000");
        redeem.findViewById(R.id.okBtn).performClick();
        assertEquals("赎回金额不能大于持有金额", ShadowToast.getTextOfLatestToast());
        // 49950 would leave 50000 − 49950 = 50, below the 100 that must remain unless everything
        // is redeemed.
        retype(redeem, R.id.amountInput, "49950");
        redeem.findViewById(R.id.okBtn).performClick();
        assertEquals("赎回后剩余金额小于100元，请修改金额或全部赎回", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redeem).getNextStartedActivity());

        // A valid amount reaches the password screen, where a wrong pay password is typed instead
        // of the accepted one.
        retype(redeem, R.id.amountInput, "20000");
        redeem.findViewById(R.id.okBtn).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = follow(ValnoLorChannelOutCheckPwdActivity.class, nextScreen(redeem), "请输入支付密码");
        retype(pwd, R.id.pwdInput, "111111");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        // The refusal arrives from the server asynchronously, so the dialog is waited for before
        // the assertions.
        until(() -> Screens.dialogText().contains("支付密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertNull(shadowOf(pwd).getNextStartedActivity());
        // After the refused password, the holding is still the full 50000.00.
        myHolding("50000.00");
    }
}
