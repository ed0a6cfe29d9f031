/*
 * Drives the regular-product screens end to end through Robolectric, and each test runs against
 * server state seeded by StandInTest. The static helpers all rest on until, which advances the
 * main looper's clock in small steps until a condition holds. nextScreen and follow build on it to
 * move from screen to screen: take the intent a screen started, check its target class, open it
 * and wait for the expected text. The tests change the server's JSON state before signing in or
 * opening screens. They then check the amounts, orders and refusals the screens show.
 */
package com.valnolor.wcf.finances.regular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.finances.gscat.WealthGscatDetailActivity;
import com.valnolor.wcf.finances.p2p.WealthP2PDetailActivity;
import com.valnolor.wcf.finances.p2p.WealthP2PPayBackDetailActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class RegularJobsTest extends StandInTest {
    /** Runs the main looper and its clock, with the network on its own threads, until done holds or ten seconds have passed. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, so network work on other threads gets
        // real time to answer. On timeout the method just returns, and callers assert afterwards
        // to report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 50 ms, so delayed posts and timers fire as well as
            // queued messages. The 20 ms sleep lets background replies arrive before the next
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The screen that this one opens next, waiting for the server where it must answer first. */
    public static Intent nextScreen(Activity screen) throws InterruptedException {
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // If nothing was started within the wait, this returns null, and follow reports it as "no
        // screen was opened".
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the screen as Android would for the intent and waits until it shows the text. */
    public static <T extends Activity> T follow(Class<T> cls, Intent intent, String shows) throws InterruptedException {
        assertNotNull("no screen was opened", intent);
        // Checking the target class before opening makes a wrong next screen fail with both class
        // names, rather than with a missing text.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = AppLauncher.open(cls, intent);
        until(() -> texts(screen).contains(shows));
        // The screen's texts are the failure message, so a missed match shows what was on screen.
        assertTrue(texts(screen), texts(screen).contains(shows));
        return screen;
    }

    /**
     * Extras are given as key, value pairs and all put as strings, so the count must be even. An
     * odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    public static Intent intent(Class<? extends Activity> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    public static String texts(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    public static void tapRow(ListView list, int row) {
        // Header rows count as positions in a ListView, so the header count is added to make row 0
        // the first data row. No view is passed and the id is 0.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
    }

    /** Types into the field, which the user empties first. */
    public static void retype(Activity screen, int field, String text) {
        ((CEditText) screen.findViewById(field)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(field), text);
    }

    /** The home's 稳盈30天 entry, then the product's 立即购买. */
    static RegularFinancingBuyActivity openBuy() throws InterruptedException {
        // The detail screen is awaited until 立即购买 shows, so its data has arrived before btnOK is
        // tapped.
        RegularFinancingDetailActivity detail = follow(RegularFinancingDetailActivity.class, Screens.homeEntry("稳盈30天", false), "立即购买");
        detail.findViewById(R.id.btnOK).performClick();
        return follow(RegularFinancingBuyActivity.class, nextScreen(detail), "单笔限额50000元");
    }

    /** Opens my regular products from the 财富 tab's 定期理财 row and waits until they show the text. */
    static WealthRegularActivity assertHolding(String text) throws InterruptedException {
        // Each call opens a fresh screen from the tab, so two calls check two texts against
        // separate loads.
        return follow(WealthRegularActivity.class, Screens.tabEntry(R.id.button_state2, R.id.wealthList, "定期理财"), text);
    }

    @Test
    public void indexCardOpensItsSeriesAndAProductDetail() throws Exception {
        RegularIndexActivity index = follow(RegularIndexActivity.class, Screens.homeEntry("定期理财", false),
                "稳盈系列|期限灵活，到期本息自动还款至存钱罐|4.2%~4.8%");

        tapRow((ListView) index.findViewById(R.id.list), 0);
        RegularFinancialActivity series = follow(RegularFinancialActivity.class, nextScreen(index), "稳盈30天|4.20%");
        // The series lists only its own products: the 90-day one of the same series shows, a
        // product from another series does not.
        assertTrue(texts(series), texts(series).contains("稳盈90天") && !texts(series).contains("精选180天"));

        tapRow((ListView) series.findViewById(R.id.regularCardList), 0);
        // 34.52 per 10000 matches 10000 × 4.20% × 30 / 365 ≈ 34.52.
        RegularFinancingDetailActivity detail = follow(RegularFinancingDetailActivity.class, nextScreen(series),
                "4.20%|30天|投资期限|34.52元|万元预期收益|1000元|起投金额|立即购买");
        assertTrue(detail.findViewById(R.id.btnOK).isEnabled());
    }

    @Test
    public void aSeriesShowsTheIntroductionThatALaterReplyBrings() throws Exception {
        // Gson hands back the element held in server.state, so the edits to card change what the
        // server sends from then on.
        JsonObject card = server.state.getAsJsonObject("regular").getAsJsonArray("cards").get(0).getAsJsonObject();
        card.addProperty("description", "");
        RegularIndexActivity index = follow(RegularIndexActivity.class, Screens.homeEntry("定期理财", false), "稳盈系列");
        tapRow((ListView) index.findViewById(R.id.list), 0);
        Intent series = nextScreen(index);
        follow(RegularFinancialActivity.class, series, "稳盈30天|4.20%");
        // the series gets its introduction; the screen opened again shows the kept reply first
        card.addProperty("description", "期限灵活，到期本息自动还款至存钱罐");
        // The same intent is opened a second time, so this second screen shows the intro only once
        // the later reply brings it.
        follow(RegularFinancialActivity.class, series, "期限灵活，到期本息自动还款至存钱罐");
    }

    @Test
    public void buyingFromTheSavingsPotAddsTheHoldingToMyRegularProducts() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RegularFinancingBuyActivity buy = openBuy();
        retype(buy, R.id.amountInput, "1500");
        buy.findViewById(R.id.okBtn).performClick();
        ValnoLorChannelActivity channel = follow(ValnoLorChannelActivity.class, nextScreen(buy), "稳盈30天|¥1500.00");

        retype(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();
        follow(PayResultActivity.class, nextScreen(channel), "购买稳盈30天|1500.00元");
        // 11500.00 is the seeded 10000.00 holding plus the 1500 just bought.
        assertHolding("持有本金（元）|11500.00");
        assertHolding("稳盈30天|定期理财|1500.00");
    }

    @Test
    public void buyAmountRulesAndAWrongPayPasswordAreRefused() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RegularFinancingBuyActivity buy = openBuy();
        retype(buy, R.id.amountInput, "500");
        buy.findViewById(R.id.okBtn).performClick();
        // Below the 1000 minimum, the refusal toast is read at once without waiting.
        assertEquals("申购金额最小为1000元", ShadowToast.getTextOfLatestToast());
        retype(buy, R.id.amountInput, "60000");
        buy.findViewById(R.id.okBtn).performClick();
        // Above the 50000 single-purchase limit, also read at once.
        assertEquals("单笔申购限额为50000.00元", ShadowToast.getTextOfLatestToast());
        retype(buy, R.id.amountInput, "1050");
        buy.findViewById(R.id.okBtn).performClick();
        // 1050 is above the minimum but not on a 100 step. This refusal is polled rather than read
        // at once, so it may only come after a wait.
        until(() -> "申购金额须为1000元起，按100元递增".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("申购金额须为1000元起，按100元递增", ShadowToast.getTextOfLatestToast());
        // None of the three refusals opened the pay screen.
        assertNull(shadowOf(buy).getNextStartedActivity());

        retype(buy, R.id.amountInput, "1000");
        buy.findViewById(R.id.okBtn).performClick();
        ValnoLorChannelActivity channel = follow(ValnoLorChannelActivity.class, nextScreen(buy), "¥1000.00");
        retype(channel, R.id.pwdInput, "111111");
        channel.findViewById(R.id.btnOK).performClick();
        until(() -> Screens.dialogText().contains("支付密码错误"));
        // The dialog tells how many tries are left after one wrong password.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误，您还可以尝试4次"));
        assertNull(shadowOf(channel).getNextStartedActivity());
        // The principal stays at the seeded 10000.00, so the failed payment added no holding.
        assertHolding("持有本金（元）|10000.00");
    }

    @Test
    public void aChosenRedPacketIsTakenOffThePayment() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        RegularFinancingBuyActivity buy = openBuy();
        retype(buy, R.id.amountInput, "1500");
        buy.findViewById(R.id.couponLayout).performClick();
        Intent pick = nextScreen(buy);
        CouponActivity coupons = follow(CouponActivity.class, pick, "新手红包");
        // The picker leaves out the 双十一红包 packet, so only some of the member's packets are offered
        // for this purchase.
        assertTrue(texts(coupons), !texts(coupons).contains("双十一红包"));

        tapRow((ListView) coupons.findViewById(R.id.couponList), 0);
        // Tapping a packet finishes the picker with a result.
        assertTrue(coupons.isFinishing());
        // The picker's result code and intent are handed to the buy screen's onActivityResult, as
        // Android would when the picker closes.
        shadowOf(buy).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        buy.findViewById(R.id.okBtn).performClick();
        // 1500 − 10 = 1490.00, so the chosen packet takes 10 yuan off the payment.
        ValnoLorChannelActivity channel = follow(ValnoLorChannelActivity.class, nextScreen(buy), "¥1490.00");

        retype(channel, R.id.pwdInput, "135790");
        channel.findViewById(R.id.btnOK).performClick();
        follow(PayResultActivity.class, nextScreen(channel), "1490.00元");
    }

    @Test
    public void myRegularHoldingShowsItsPaybackPlanInsuranceAndContract() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // 118.35 is the expected yield of the seeded 10000.00 holding at 4.80% over 90 days.
        WealthRegularActivity mine = assertHolding("稳盈90天|定期理财|10000.00||4.80%||118.35");
        Screens.tap(mine.getWindow().getDecorView(), "稳盈90天");
        WealthRegularPayBackDetailActivity payback = follow(WealthRegularPayBackDetailActivity.class, nextScreen(mine),
                "起息时间：2026-10-09|2027-01-07||10000.00|118.35");
        assertTrue(texts(payback), texts(payback).contains("待还|保险信息|查看合同"));

        payback.findViewById(R.id.insuranceInformation).performClick();
        WealthRegularPayBackDetailLookContractActivity insurance = follow(WealthRegularPayBackDetailLookContractActivity.class,
                nextScreen(payback), "投保人|张三|证件号码|1101**********0029");
        assertTrue(texts(insurance), texts(insurance).contains("本金10000.00元，到期收益118.35元"));

        // 查看合同: the device has storage and the member lets the app write to it; the PDF opens in a reader
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both the mounted state and the permission are set before the tap, so the contract is
        // written to external storage instead of being refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        payback.findViewById(R.id.viewContract).performClick();
        // The contract opens only after the confirm dialog's continue button is tapped.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), payback.getString(R.string.continue_to_view));
        Intent reader = nextScreen(payback);
        assertEquals("application/pdf", reader.getType());
        File pdf = new File(Environment.getExternalStorageDirectory(), "WealthApp/protocol/M10001-P003.pdf");
        // ISO-8859-1 maps every byte to one char, so the binary PDF decodes without loss for the
        // header and trailer checks.
        String contract = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(contract.startsWith("%PDF-") && contract.endsWith("%%EOF\n"));
    }

    @Test
    public void myRegularProductsSortByThePaybackDay() throws Exception {
        // a 180-day product bought a day before the seeded 90-day one: interest starts first, payback comes last
        JsonObject held = new JsonObject();
        // All values go in as JSON strings, in the same form as the seeded holding.
        for (String[] kv : new String[][] {{"holdId", "FX1002"}, {"productId", "P004"}, {"amount", "5000.00"}, {"buyDay", "2026-10-07"},
                {"createTime", "2026-10-07 09:00:00"}}) {
            held.addProperty(kv[0], kv[1]);
        }
        // Added before sign-in, so the holdings list loads with both products.
        server.state.getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("fixed").add(held);
        Screens.signIn("13800138000", "Wcf2026pay");
        WealthRegularActivity mine = assertHolding("精选180天");
        // The default order is by payback day ascending, so the 90-day product comes before the
        // 180-day one even though that one was bought earlier.
        assertTrue(texts(mine), texts(mine).indexOf("稳盈90天") < texts(mine).indexOf("精选180天"));
        // The sort menu sits behind the title bar's right button and opens as a popup window.
        mine.findViewById(R.id.title).findViewById(R.id.rightBtn).performClick();
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回款时间降序");
        // The re-sorted list is awaited, since choosing the order may reload it.
        until(() -> texts(mine).indexOf("精选180天") < texts(mine).indexOf("稳盈90天"));
        assertTrue(texts(mine), texts(mine).indexOf("精选180天") < texts(mine).indexOf("稳盈90天"));
    }

    @Test
    public void theOlderP2PAndGscatScreensListTheHoldingsAndTheirPayback() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // These screens are opened straight from intents, with productId and productName as string
        // extras.
        WealthP2PDetailActivity p2p = follow(WealthP2PDetailActivity.class,
                intent(WealthP2PDetailActivity.class, "productId", "3", "productName", "定期理财"),
                "持有本金（元）|10000.00|118.35|待收收益（元）|4.80|平均预期年化收益率（%）|稳盈90天|计息中");

        tapRow((ListView) p2p.findViewById(R.id.regular_property_list), 0);
        // The payback row shows principal and interest apart, with the seeded 10000.00 and 118.35.
        follow(WealthP2PPayBackDetailActivity.class, nextScreen(p2p), "稳盈90天||2027-01-07|回款日期|本金 10000.00|利息 118.35");

        follow(WealthGscatDetailActivity.class, intent(WealthGscatDetailActivity.class, "productId", "3", "productName", "定期理财"),
                "4.80|平均预期年化收益率（%）|稳盈90天|计息中|10000.00");
    }
}
