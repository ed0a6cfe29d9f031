/*
 * Drives the ordinary fund trade screens, one rule per test, with helpers from FundJobsTest:
 * enterPurchase gives a purchase screen for a fund code and amount, whose next started activity is
 * checked. follow opens the screen an intent names after checking its class, and type fills a
 * field by id. Each test signs the same member in, then reads the toast, dialog or next screen a
 * step leaves. Together they cover purchase bounds and the pot balance, the pay password's retry
 * count, the risk-level warning, the minimum holding on redemption and the card channel.
 */
package com.valnolor.wcf.finances.fund;

import static com.valnolor.wcf.finances.fund.FundJobsTest.enterPurchase;
import static com.valnolor.wcf.finances.fund.FundJobsTest.follow;
import static com.valnolor.wcf.finances.fund.FundJobsTest.shown;
import static com.valnolor.wcf.finances.fund.FundJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.widget.CEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the fund trades rest on: amounts, the pay password, the holding's minimum and the member's risk level. */
public class FundRulesTest extends StandInTest {
    @Before
    public void prepare() throws Exception {
        // All four tests run as this signed-in member, so the balances, holdings and pay password
        // they check are that member's.
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    @Test
    public void purchaseRefusesAmountsOutOfBoundsAnEmptyPotAndAWrongPayPassword() throws Exception {
        // 5 is under the 10 minimum and 100001 is over the 100000.00 single-purchase cap. Each is
        // refused with a toast, and no next screen is started.
        assertNull(shadowOf(enterPurchase("320007", "5")).getNextStartedActivity());
        assertEquals("申购金额最小为10元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enterPurchase("320007", "100001")).getNextStartedActivity());
        assertEquals("单笔购买限额为100000.00元", ShadowToast.getTextOfLatestToast());

        // 3000 passes the bounds but is more than the pot holds, so even the right password ends
        // in the low-balance toast.
        ValnoLorChannelActivity big = follow(shadowOf(enterPurchase("320007", "3000")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        type(big, R.id.pwdInput, "135790");
        big.findViewById(R.id.btnOK).performClick();
        assertEquals("存钱罐余额不足，请充值", ShadowToast.getTextOfLatestToast());

        // A wrong password first: the channel screen starts nothing and shows a dialog counting
        // down the tries left.
        ValnoLorChannelActivity channel = follow(shadowOf(enterPurchase("320007", "100")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        type(channel, R.id.pwdInput, "111111");
        channel.findViewById(R.id.btnOK).performClick();
        assertNull(AppLauncher.settle(channel));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误，您还可以尝试4次"));
        // The dialog's OK must be tapped to dismiss it before the right password is typed again on
        // the same channel screen. That second try reaches the pay result.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        type(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();
        follow(AppLauncher.settle(channel), PayResultActivity.class);
    }

    @Test
    public void aFundAboveTheMembersRiskLevelIsBoughtOnlyAfterTheWarningIsConfirmed() throws Exception {
        // Fund 110022 sits above the member's risk level. Paying for it straight from the channel
        // screen is refused with a toast and no next screen.
        ValnoLorChannelActivity direct = follow(shadowOf(enterPurchase("110022", "100")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        type(direct, R.id.pwdInput, "135790");
        direct.findViewById(R.id.btnOK).performClick();
        assertNull(AppLauncher.settle(direct));
        assertEquals("该基金风险等级高于您的风险承受能力，请确认后再购买", ShadowToast.getTextOfLatestToast());

        // The detail screen's buy button is the path that shows the warning, naming the member's
        // level as 平衡型. Only confirming it with okBtn leads to the purchase screen, and from there
        // the payment goes through.
        FundDetailActivity detail = AppLauncher.open(FundDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundDetailActivity.class)
                .putExtra("fundCode", "110022").putExtra("productName", "成长混合基金(110022)"));
        AppLauncher.settle(detail);
        detail.findViewById(R.id.btnBuy).performClick();
        AppLauncher.settle(detail);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("超出您的风险承受能力（平衡型）"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        FundPurchaseActivity buy = follow(AppLauncher.settle(detail), FundPurchaseActivity.class);
        type(buy, R.id.amountInput, "100");
        ((CheckBox) buy.findViewById(R.id.agreementProtocol)).setChecked(true);
        buy.findViewById(R.id.okBtn).performClick();
        ValnoLorChannelActivity channel = follow(shadowOf(buy).getNextStartedActivity(), ValnoLorChannelActivity.class);
        type(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();
        follow(AppLauncher.settle(channel), PayResultActivity.class);
    }

    @Test
    public void redemptionKeepsTheMinimumHoldingAndChecksThePayPassword() throws Exception {
        // The redemption screen is opened directly, with the holding's product, business, fund and
        // category values as extras.
        FundRedeemActivity redeem = AppLauncher.open(FundRedeemActivity.class, new Intent(RuntimeEnvironment.getApplication(), FundRedeemActivity.class)
                .putExtra("productId", "F320007").putExtra("businessId", "H1001").putExtra("fundCode", "320007").putExtra("categoryId", "2"));
        AppLauncher.settle(redeem);
        // 995 would leave fewer than 10 shares in the holding, so a toast appears and nothing is
        // started.
        type(redeem, R.id.amountInput, "995");
        redeem.findViewById(R.id.okBtnSavePot).performClick();
        assertNull(shadowOf(redeem).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("赎回后剩余份额小于10"));
        type(redeem, R.id.amountInput, "0");
        redeem.findViewById(R.id.okBtnSavePot).performClick();
        assertEquals("赎回份额不能大于持有份额", ShadowToast.getTextOfLatestToast());

        ((CEditText) redeem.findViewById(R.id.amountInput)).getEditText().setText("");
        // The field is emptied first so no earlier keys stay in it. 100 keeps the holding above
        // its minimum and leads on to the password screen.
        type(redeem, R.id.amountInput, "100");
        redeem.findViewById(R.id.okBtnSavePot).performClick();
        ValnoLorChannelOutCheckPwdActivity pwd = follow(shadowOf(redeem).getNextStartedActivity(), ValnoLorChannelOutCheckPwdActivity.class);
        // A wrong password there starts no next screen and shows a dialog saying the pay password
        // is wrong.
        type(pwd, R.id.pwdInput, "000000");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        assertNull(AppLauncher.settle(pwd));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
    }

    @Test
    public void theCardChannelPaysWithoutThePayPasswordAndLeavesThePot() throws Exception {
        // Choosing the card channel hides the password field, so OK pays without one and the
        // result shows 800.00.
        ValnoLorChannelActivity channel = follow(shadowOf(enterPurchase("320007", "800")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        channel.findViewById(R.id.valnoLorChannel).performClick();
        assertEquals(View.GONE, channel.findViewById(R.id.pwdInput).getVisibility());
        channel.findViewById(R.id.btnOK).performClick();
        PayResultActivity result = follow(AppLauncher.settle(channel), PayResultActivity.class);
        assertTrue(shown(result), shown(result).contains("800.00"));

        // A later purchase still shows ¥2000.00 on the channel screen, too little for the 3000
        // above. So the 800 card payment took nothing from the pot.
        ValnoLorChannelActivity again = follow(shadowOf(enterPurchase("320007", "10")).getNextStartedActivity(), ValnoLorChannelActivity.class);
        assertTrue(shown(again), shown(again).contains("¥2000.00"));
    }
}
