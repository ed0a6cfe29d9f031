/*
 * Drives the gold screens under Robolectric and checks both what they show and what the server's
 * member record holds afterwards. Each test opens a screen through Screens and AppLauncher, types
 * into CEditText fields, taps a button, and follows the intent that settle hands back to the next
 * screen. The helpers chain the usual paths: product page to purchase to pay screen, assets page
 * to sale to password screen, and the assets menu to the exchange, extraction and appointment
 * screens, so tests only vary amounts, passwords and moved prices. Server state is reached only
 * through member(), which returns the live record, so edits made before a screen opens change what
 * that screen loads. A refused step is expected to leave the savings pot at 2000.00 and the
 * holding at 3.5000 grams.
 */
package com.valnolor.wcf.finances.jsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.finances.savepot.ProfitCommonActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.widget.CEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import server.StandInServer;

/** The gold product: its price, buying and selling (with the moved-price confirmation), the account authorization and gold beans. */
public class GoldJobsTest extends StandInTest {
    /**
     * Runs before every test, so each one starts signed in with the pot settled; tests that need
     * another settle day, such as the chart test, overwrite potSettled afterwards.
     */
    @Before
    public void prepare() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // The savings pot's daily profits are settled up to yesterday, so that its balance is the seeded one.
        member(0).addProperty("potSettled", LocalDate.now().minusDays(1).toString());
    }

    /** A seeded member as the server holds it now. */
    private JsonObject member(int index) throws Exception {
        // The server keeps its data in a private field named state, so reflection is the only way
        // in; a rename of that field makes every test fail here with NoSuchFieldException.
        java.lang.reflect.Field f = StandInServer.class.getDeclaredField("state");
        f.setAccessible(true);
        // Returns the live JsonObject rather than a copy, so addProperty calls made by tests
        // change what the server serves next, and reads after a flow see what the server wrote.
        return ((JsonObject) f.get(server)).getAsJsonArray("members").get(index).getAsJsonObject();
    }

    private String pot() throws Exception {
        // Read as a string, so comparisons against values such as "2000.00" depend on the server
        // keeping two decimals.
        return member(0).get("savingPot").getAsString();
    }

    private String grams() throws Exception {
        // The holding is compared as a four-decimal string, such as "3.5000", or parsed into a
        // BigDecimal where only a bound is known.
        return member(0).getAsJsonObject("gold").get("grams").getAsString();
    }

    /**
     * Appends one character at a time instead of calling setText, so input filters and text
     * watchers on the field see each keystroke the way typing would. Because it appends, a second
     * call adds to what is already there; tests that need to replace a value call setText instead.
     */
    private static void type(CEditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getEditText().append(String.valueOf(c));
        }
    }

    private static Intent gold(Class<?> cls) {
        // Opens a screen directly instead of going through the home page, giving it the same
        // categoryId extra.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("categoryId", "9");
    }

    /** The home's 黄金 entry before the 财富 tab was seen: the product page. */
    private static JsbProductActivity openProduct() throws Exception {
        // Settled here so the price and the button texts are loaded before callers read them.
        JsbProductActivity product = Screens.open(JsbProductActivity.class, Screens.homeEntry("黄金", false));
        AppLauncher.settle(product);
        return product;
    }

    /** The home's 黄金 entry once the 财富 tab showed the member's gold: the assets page. */
    private static JsbAssetActivity openAssets() throws Exception {
        // Unlike openProduct this does not settle, because some callers need the intent that the
        // first settle returns, such as the update-authorization screen the page opens on its own.
        return Screens.open(JsbAssetActivity.class, Screens.homeEntry("黄金", true));
    }

    /** Taps a button of the assets page (约购/约售, or the menu's dots), then the entry of the menu it shows; returns the screen it opened. */
    private static Intent fromAssets(JsbAssetActivity asset, int button, String entry) throws Exception {
        // Settling first lets the page finish loading, so the button exists and its menu has its
        // entries before the click.
        AppLauncher.settle(asset);
        asset.findViewById(button).performClick();
        // The menu is a PopupWindow, so the entry is looked up in the latest popup's content view
        // rather than in the activity's layout.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        // The settle after the tap returns the intent of the screen the menu entry started.
        return AppLauncher.settle(asset);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The purchase screen with the amount typed and the agreement ticked, 下一步 tapped; returns the pay screen it opened, if any. */
    private ValnoLorChannelActivity buy(String amount, String movedPrice) throws Exception {
        JsbProductActivity product = openProduct();
        // Tapping 立即购买 starts the purchase screen, or an authorization screen first when the
        // member's account needs it (see the authorization tests).
        product.findViewById(R.id.earnMoneyBtn).performClick();
        JsbPurchaseActivity buy = Screens.open(JsbPurchaseActivity.class, AppLauncher.settle(product));
        AppLauncher.settle(buy);
        // The agreement checkbox must be ticked before 下一步 is tapped, or the purchase screen goes
        // no further.
        type((CEditText) buy.findViewById(R.id.amountInput), amount);
        ((CheckBox) buy.findViewById(R.id.agreementProtocol)).setChecked(true);
        buy.findViewById(R.id.btn_confirm).performClick();
        Intent next = AppLauncher.settle(buy);
        // A null intent means the purchase screen refused the input and opened nothing, for
        // example an amount under the minimum; the caller then checks the toast.
        if (next == null) {
            return null;
        }
        // Overwriting goldPrice on the intent makes the pay screen submit the order at a price
        // that differs from the server's current one, which is what sends the flow to the
        // price-change confirmation.
        if (movedPrice != null) {
            // The price the screen showed has moved on by the time the order arrives.
            next.putExtra("goldPrice", movedPrice);
        }
        // The pay screen is opened from the intent the purchase screen built, so its amount and
        // price come from that intent's extras.
        ValnoLorChannelActivity pay = Screens.open(ValnoLorChannelActivity.class, next);
        AppLauncher.settle(pay);
        return pay;
    }

    /** Types the pay password on the pay screen and taps 确认; returns the screen it opened, if any. */
    private static Intent pay(ValnoLorChannelActivity pay, String password) throws Exception {
        // The password field is a CEditText, so it is filled through type like every amount field.
        type((CEditText) pay.findViewById(R.id.pwdInput), password);
        pay.findViewById(R.id.btnOK).performClick();
        // The returned intent is null when the password is refused; the error then shows in a
        // dialog rather than a new screen.
        return AppLauncher.settle(pay);
    }

    /** The sale screen with the grams typed and 下一步 tapped; returns the password screen it opened, if any. */
    private ValnoLorChannelOutCheckPwdActivity sell(String grams) throws Exception {
        // Sells at the price the sale screen shows, without a moved price.
        return sell(grams, null);
    }

    /**
     * Mirrors buy for the sale path: assets page, then 卖出, then the grams, then the password
     * screen. A moved price is put on the intent only when the sale screen actually opened a next
     * screen.
     */
    private ValnoLorChannelOutCheckPwdActivity sell(String grams, String movedPrice) throws Exception {
        JsbAssetActivity asset = openAssets();
        AppLauncher.settle(asset);
        // The 卖出 button is found by its text anywhere in the decor view instead of by id.
        Screens.tap(asset.getWindow().getDecorView(), "卖出");
        SellGoldActivity sell = Screens.open(SellGoldActivity.class, AppLauncher.settle(asset));
        AppLauncher.settle(sell);
        type((CEditText) sell.findViewById(R.id.gramInput), grams);
        sell.findViewById(R.id.btn_confirm).performClick();
        Intent next = AppLauncher.settle(sell);
        if (next != null && movedPrice != null) {
            next.putExtra("goldPrice", movedPrice);
        }
        // Null when the sale screen refused the grams, for example more than the member holds.
        return next == null ? null : Screens.open(ValnoLorChannelOutCheckPwdActivity.class, next);
    }

    @Test
    public void productShowsThePriceAndOpensThePurchase() throws Exception {
        JsbProductActivity product = openProduct();
        // The price is checked only for two decimals, because its value comes from the server and
        // changes from run to run.
        assertTrue(text(product, R.id.currentPrice), text(product, R.id.currentPrice).matches("\\d+\\.\\d\\d"));
        // A fixed figure the product page shows for its gold beans, kept exact so any change in
        // how it is formatted shows up.
        assertEquals("1.2", text(product, R.id.tv_gold_beans_grow));
        assertEquals("立即购买", text(product, R.id.earnMoneyBtn));
        product.findViewById(R.id.earnMoneyBtn).performClick();
        // The tap itself starts nothing until the page is settled; the class name of the returned
        // intent shows which screen came next.
        assertEquals(JsbPurchaseActivity.class.getName(), AppLauncher.settle(product).getComponent().getClassName());
    }

    @Test
    public void buyGoldFromTheSavingsPot() throws Exception {
        // Buying 276 from the pot: 2000.00 − 276 = 1724.00. The grams bought depend on the live
        // price, so only a bound is checked: going from 3.5 grams to more than 4.4 needs more than
        // 0.9 grams, which holds for any price under about 306.67 per gram.
        Intent next = pay(buy("276", null), "135790");
        assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1724.00", pot());
        assertTrue(grams(), new BigDecimal(grams()).compareTo(new BigDecimal("4.4")) > 0);
    }

    @Test
    public void buyRefusesAnAmountUnderTheMinimumAndAWrongPayPassword() throws Exception {
        // 0.5 is under the minimum, so buy returns null before any pay screen, and the toast names
        // the minimum of 1.0 yuan.
        assertNull(buy("0.5", null));
        assertEquals("单笔购买金额最小为1.0元", ShadowToast.getTextOfLatestToast());

        // A valid amount reaches the pay screen, so the second half tests the password alone.
        ValnoLorChannelActivity pay = buy("276", null);
        // A wrong password opens no screen and changes neither balance: the pot stays at 2000.00
        // and the holding at 3.5000.
        assertNull(pay(pay, "999999"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertEquals("2000.00", pot());
        assertEquals("3.5000", grams());
    }

    @Test
    public void aMovedPriceIsConfirmedBeforeTheBuyIsMade() throws Exception {
        // The order carries 200.00 per gram while the server's price differs, so paying stops at
        // the confirmation screen and the pot still holds 2000.00.
        Intent next = pay(buy("276", "200.00"), "135790");
        assertEquals(BuyGoldPriceChangeConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2000.00", pot());

        // The confirmation shows the price the order carried as old and the server's current one
        // as new; only the new price's format is checked, since it is live.
        BuyGoldPriceChangeConfirmActivity confirm = Screens.open(BuyGoldPriceChangeConfirmActivity.class, next);
        assertEquals("200.00元/克", text(confirm, R.id.oldAuPrice));
        assertTrue(text(confirm, R.id.newAuPrice), text(confirm, R.id.newAuPrice).matches("\\d+\\.\\d\\d元/克"));
        // onSellConfirm is the confirm handler on the buy confirmation as well; it is called
        // directly with a null view because it does not read its argument here.
        confirm.onSellConfirm(null);
        assertEquals(PayResultActivity.class.getName(), AppLauncher.settle(confirm).getComponent().getClassName());
        // Once confirmed, the buy goes through at the newer price and takes the same 276 from the
        // pot.
        assertEquals("1724.00", pot());
    }

    @Test
    public void aPriceThatMovesAgainIsConfirmedAtTheNewerOne() throws Exception {
        // The flow first reaches the confirmation exactly as in the test above.
        Intent next = pay(buy("276", "200.00"), "135790");
        // The price moves on again before the member confirms the moved one.
        TradeProcess.TradeResult moved = (TradeProcess.TradeResult) next.getSerializableExtra("result");
        moved.newPrice = "200.00";
        // Putting the result back makes the intent carry the change whether getSerializableExtra
        // returned the same object or a copy.
        next.putExtra("result", moved);
        BuyGoldPriceChangeConfirmActivity confirm = Screens.open(BuyGoldPriceChangeConfirmActivity.class, next);
        // The first confirm hits a moved price again, so it opens nothing and toasts that the
        // price was updated and asks the member to confirm.
        confirm.onSellConfirm(null);
        assertNull(AppLauncher.settle(confirm));
        assertEquals("金价已经更新，请确认", ShadowToast.getTextOfLatestToast());
        // The second confirm succeeds, so the screen must have taken on the newer price from the
        // first refusal; the pot ends at 1724.00 as in a plain buy.
        confirm.onSellConfirm(null);
        assertEquals(PayResultActivity.class.getName(), AppLauncher.settle(confirm).getComponent().getClassName());
        assertEquals("1724.00", pot());
    }

    @Test
    public void sellGoldIntoTheSavingsPot() throws Exception {
        // Selling 1.5 of the 3.5 grams leaves 2.0000. The proceeds depend on the live price: a pot
        // above 2300 means more than 300 was paid in, which holds for any price above 200 per
        // gram.
        ValnoLorChannelOutCheckPwdActivity pwd = sell("1.5");
        type((CEditText) pwd.findViewById(R.id.pwdInput), "135790");
        // The sale password screen uses okBtnPwd, not the btnOK of the buy pay screen.
        pwd.findViewById(R.id.okBtnPwd).performClick();
        Intent next = AppLauncher.settle(pwd);
        assertEquals(RollOutResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.0000", grams());
        assertTrue(pot(), new BigDecimal(pot()).compareTo(new BigDecimal("2300")) > 0);
    }

    @Test
    public void sellRefusesMoreThanHeldAndAWrongPayPassword() throws Exception {
        // 4 grams is more than the 3.5000 held, so no password screen opens.
        assertNull(sell("4"));
        // The refusal toast can arrive after sell returns, so the main looper is idled and polled
        // every 50 ms for up to 100 rounds, about five seconds, until a toast exists.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("持有金生宝克数不足", ShadowToast.getTextOfLatestToast());

        // A valid amount reaches the password screen, so the wrong password is tested on its own.
        ValnoLorChannelOutCheckPwdActivity pwd = sell("1.5");
        type((CEditText) pwd.findViewById(R.id.pwdInput), "999999");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        // The wrong password opens nothing and shows its error in a dialog; neither the holding
        // nor the pot moves.
        assertNull(AppLauncher.settle(pwd));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertEquals("3.5000", grams());
        assertEquals("2000.00", pot());
    }

    @Test
    public void aSecondDotTypedInsideTheGramsIsRefused() throws Exception {
        JsbAssetActivity asset = openAssets();
        AppLauncher.settle(asset);
        Screens.tap(asset.getWindow().getDecorView(), "卖出");
        SellGoldActivity sell = Screens.open(SellGoldActivity.class, AppLauncher.settle(asset));
        CEditText grams = (CEditText) sell.findViewById(R.id.gramInput);
        // Types 1.5 first, then inserts a dot after the 1, which would give "1..5".
        type(grams, "1.5");
        // Inserting into the Editable, rather than appending, tests the input filter on a dot in
        // the middle of the text.
        grams.getEditText().getText().insert(1, ".");
        // getText on the CEditText returns a String, so the refused dot leaves exactly the typed
        // text.
        assertEquals("1.5", grams.getText());
    }

    @Test
    public void aMemberWithoutAGoldAccountAuthorizesItBeforeBuying() throws Exception {
        // With the account marked not opened, 立即购买 goes to the authorization screen instead of the
        // purchase screen.
        member(0).getAsJsonObject("gold").addProperty("opened", "0");
        JsbProductActivity product = openProduct();
        product.findViewById(R.id.earnMoneyBtn).performClick();
        Intent next = AppLauncher.settle(product);
        assertEquals(JsbAccountAuthorizationActivity.class.getName(), next.getComponent().getClassName());

        JsbAccountAuthorizationActivity authorize = Screens.open(JsbAccountAuthorizationActivity.class, next);
        assertEquals("开通积存金需授权平台为您开立黄金账户", text(authorize, R.id.content));
        // onNextStep is called with a null view; authorizing both opens the purchase screen and
        // marks the account opened on the server.
        authorize.onNextStep(null);
        assertEquals(JsbPurchaseActivity.class.getName(), AppLauncher.settle(authorize).getComponent().getClassName());
        assertEquals("1", member(0).getAsJsonObject("gold").get("opened").getAsString());
    }

    @Test
    public void anExchangeCodeAddsGoldBeansOnce() throws Exception {
        // The exchange screen is reached through the menu behind the dots on the assets page.
        JsbAssetActivity asset = openAssets();
        JsbExchangeGoldActivity exchange = Screens.open(JsbExchangeGoldActivity.class, fromAssets(asset, R.id.suspensionPoints, "兑换金豆"));
        // The code is typed into a field with the id amountInput, the id the purchase screen also
        // uses.
        type((CEditText) exchange.findViewById(R.id.amountInput), "GOLDBEAN100");
        exchange.findViewById(R.id.onNext).performClick();
        AppLauncher.settle(exchange);
        assertEquals("成功兑换100个金豆!", ShadowToast.getTextOfLatestToast());
        // A successful exchange toasts the 100 beans and finishes the screen.
        assertTrue(exchange.isFinishing());
        // The bean total after the first exchange is the baseline the second attempt must not
        // change.
        int beans = member(0).getAsJsonObject("gold").get("beans").getAsInt();

        // The same assets page is reused, so the menu opens a second exchange screen.
        exchange = Screens.open(JsbExchangeGoldActivity.class, fromAssets(asset, R.id.suspensionPoints, "兑换金豆"));
        type((CEditText) exchange.findViewById(R.id.amountInput), "GOLDBEAN100");
        exchange.findViewById(R.id.onNext).performClick();
        AppLauncher.settle(exchange);
        // The same code a second time is refused as already used, and the bean total stays where
        // the first exchange left it.
        assertEquals("该兑换码已使用过", ShadowToast.getTextOfLatestToast());
        assertEquals(beans, member(0).getAsJsonObject("gold").get("beans").getAsInt());
    }

    @Test
    public void assetsShowTheHoldingAndTheBeansItBore() throws Exception {
        JsbAssetActivity asset = openAssets();
        AppLauncher.settle(asset);
        // The label shows the held grams with four decimals.
        assertEquals("持有3.5000克，市值（元）", text(asset, R.id.marketLabel));
        // 3.5 grams bear 4 beans a day, credited for each day since the seeded 2026-12-09.
        String beans = member(0).getAsJsonObject("gold").get("beans").getAsString();
        // The total is compared with whatever the server holds after it credits the days, so the
        // test does not depend on today's date.
        assertEquals(beans, text(asset, R.id.goldBeanTotal));
        // Yesterday's beans for 3.5 grams.
        assertEquals("4", text(asset, R.id.yesterdayBornBean));

        // Called directly with a null view; the bean detail screen is then taken from the activity
        // the assets page started.
        asset.onBeanIncomeDetail(null);
        JsbBeanDetailActivity detail = Screens.open(JsbBeanDetailActivity.class, org.robolectric.Shadows.shadowOf(asset).getNextStartedActivity());
        AppLauncher.settle(detail);
        String rows = Screens.texts(detail.findViewById(R.id.incomeList));
        // The income rows include yesterday, the last day credited.
        assertTrue(rows, rows.contains(LocalDate.now().minusDays(1).toString()));
    }

    @Test
    public void anAppointmentToBuyIsBookedThenCancelledFromMyAppointments() throws Exception {
        // 预约买入 is an entry of the menu that the appointment button shows.
        Intent next = fromAssets(openAssets(), R.id.btn_make_appointment, "预约买入");
        JsbMakeAppointmentBuyActivity book = Screens.open(JsbMakeAppointmentBuyActivity.class, next);
        AppLauncher.settle(book);
        // The live price is cut to whole yuan and lowered by 10: a shown price of 312.45 becomes
        // 312, then 302, which is later booked as 302.00.
        long below = (long) Double.parseDouble(text(book, R.id.tv_current_price)) - 10;
        type((CEditText) book.findViewById(R.id.ct_preset_amount), String.valueOf(below));
        // Typed into a field the screen labels separately from the price; the booking stores it as
        // bookCount 500.00.
        type((CEditText) book.findViewById(R.id.ct_buy_amount_value), "500");
        ((CheckBox) book.findViewById(R.id.cb_agreement_product_contract)).setChecked(true);
        ((CheckBox) book.findViewById(R.id.cb_agreement_protocol)).setChecked(true);
        // The booking needs both agreement boxes ticked before it goes on to its own pay screen.
        book.findViewById(R.id.btn_make_appointment).performClick();
        // Booking opens a pay screen; paying it with the password leads to the result screen.
        JsbMakeAppointmentResultActivity result = payAppointment(AppLauncher.settle(book));
        assertTrue(Screens.texts(result.getWindow().getDecorView()), Screens.texts(result.getWindow().getDecorView()).contains("预约买入||我的预约|预约提交成功，等待触发买入"));
        // The booking is kept as the first entry of the member's bookings, so the test expects no
        // other booking before it.
        JsonObject booking = member(0).getAsJsonObject("gold").getAsJsonArray("bookings").get(0).getAsJsonObject();
        // Price, amount and status are joined into one string, so a failure shows all three at
        // once.
        assertEquals(below + ".00 500.00 process", booking.get("bookPrice").getAsString() + " " + booking.get("bookCount").getAsString() + " " + booking.get("status").getAsString());

        // 我的预约 lists it; its detail shows the price whole and cancels it with the pay password.
        Screens.tap(result.getWindow().getDecorView(), "我的预约");
        // 我的预约 on the result screen opens the list of appointments.
        JsbMakeAppointmentIndentActivity orders = Screens.open(JsbMakeAppointmentIndentActivity.class, AppLauncher.settle(result));
        AppLauncher.settle(orders);
        ListView list = (ListView) orders.findViewById(R.id.cv_jsb_indent);
        // The first row sits after any header views, so both the clicked view and the position are
        // offset by the header count.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        // Tapping a row starts the detail screen, which is taken from the list screen's next
        // started activity.
        JsbMakeAppointmentDetailActivity detail = Screens.open(JsbMakeAppointmentDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        AppLauncher.settle(detail);
        // The detail shows the booked price with two decimals, such as 302.00元.
        assertEquals("预约价格（元/克）" + below + ".00元", text(detail, R.id.tv_label1) + text(detail, R.id.tv_value1));
        // onOk starts the cancellation, which asks for the pay password through the same
        // appointment pay screen.
        detail.onOk(null);
        result = payAppointment(shadowOf(detail).getNextStartedActivity());
        assertTrue(Screens.texts(result.getWindow().getDecorView()), Screens.texts(result.getWindow().getDecorView()).contains("预约买入||我的预约|预约取消成功"));
        // The booking object fetched earlier is checked again without a new read, so the test
        // relies on the server changing that same JsonObject in place.
        assertEquals("close", booking.get("status").getAsString());
    }

    /** Types the pay password on the appointment's pay screen and taps 确定; returns the result screen it opened. */
    private static JsbMakeAppointmentResultActivity payAppointment(Intent next) throws Exception {
        // Every appointment step, both booking and cancelling, passes through this pay screen, so
        // its class is checked first.
        assertEquals(JsbMakeAppointmentPayActivity.class.getName(), next.getComponent().getClassName());
        JsbMakeAppointmentPayActivity pay = Screens.open(JsbMakeAppointmentPayActivity.class, next);
        // The appointment pay screen uses its own ids, ct_input_pw and btn_ok.
        type((CEditText) pay.findViewById(R.id.ct_input_pw), "135790");
        pay.findViewById(R.id.btn_ok).performClick();
        next = AppLauncher.settle(pay);
        assertEquals(JsbMakeAppointmentResultActivity.class.getName(), next.getComponent().getClassName());
        // Any other screen fails the class check above before this point.
        return Screens.open(JsbMakeAppointmentResultActivity.class, next);
    }

    @Test
    public void aMovedPriceIsConfirmedBeforeTheSaleIsMade() throws Exception {
        // Selling 1.5 grams at a carried price of 300.00 instead of the live one.
        ValnoLorChannelOutCheckPwdActivity pwd = sell("1.5", "300.00");
        type((CEditText) pwd.findViewById(R.id.pwdInput), "135790");
        pwd.findViewById(R.id.okBtnPwd).performClick();
        Intent next = AppLauncher.settle(pwd);
        // The moved price stops the sale at its confirmation, and the holding still shows 3.5000.
        assertEquals(SellGoldPriceChangeConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3.5000", grams());

        SellGoldPriceChangeConfirmActivity confirm = Screens.open(SellGoldPriceChangeConfirmActivity.class, next);
        assertEquals("300.00元/克", text(confirm, R.id.oldAuPrice));
        // The confirmation repeats the grams with four decimals.
        assertEquals("1.5000克", text(confirm, R.id.sellAuGrams));
        // Confirming sells at the newer price: 3.5 − 1.5 leaves 2.0000.
        confirm.onSellConfirm(null);
        assertEquals(RollOutResultActivity.class.getName(), AppLauncher.settle(confirm).getComponent().getClassName());
        assertEquals("2.0000", grams());
    }

    @Test
    public void extractingABarTakesItFromTheHolding() throws Exception {
        // With 12 grams held and a 10-gram bar, only one bar can be taken out: 12 / 10 rounded
        // down is 1.
        JsbExtractingGoldActivity extract = openExtraction("12.0000");
        assertEquals("Au99.99 10克", text(extract, R.id.goldType));
        type((CEditText) extract.findViewById(R.id.goldNumber), "2");
        // Asking for 2 bars exceeds that, so the screen opens nothing and toasts a maximum of 1.
        extract.onNextStep(null);
        assertNull(AppLauncher.settle(extract));
        assertEquals("最大可提金数量为:1", ShadowToast.getTextOfLatestToast());

        // The field still holds the refused 2, so extractOneGram replaces it with setText instead
        // of appending.
        Intent next = extractOneGram(extract);
        JsbExtractingGoldConfirmActivity confirm = Screens.open(JsbExtractingGoldConfirmActivity.class, next);
        AppLauncher.settle(confirm);
        // The address comes back from the last extraction put into the member record by
        // openExtraction.
        assertTrue(((CEditText) confirm.findViewById(R.id.address)).getText().endsWith("建国路1号"));
        // Taking one 10-gram bar out of 12 leaves 2.0000 grams.
        assertEquals("2.0000", grams());
        // The express fee of 20.00 and the insurance are paid by card.
        String card = member(0).getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString();
        // The check needs the card balance to fall below 49980.00, so the test depends on the
        // card's seeded balance.
        assertTrue(card, new BigDecimal(card).compareTo(new BigDecimal("49980.00")) < 0);
    }

    @Test
    public void anExtractionRefusesANonNumberAndPlacesOneOrderWhenTheScreenTurns() throws Exception {
        // 22 grams allow two bars, so the later check shows whether one or two were taken.
        JsbExtractingGoldActivity extract = openExtraction("22.0000");
        // A lone dot is not a number, and the screen asks for a quantity.
        type((CEditText) extract.findViewById(R.id.goldNumber), ".");
        extract.onNextStep(null);
        assertNull(AppLauncher.settle(extract));
        assertEquals("请输入提金数量", ShadowToast.getTextOfLatestToast());

        Intent next = extractOneGram(extract);
        // The confirmation is built through an ActivityController so that recreate can destroy and
        // rebuild it as a configuration change would.
        ActivityController<JsbExtractingGoldConfirmActivity> confirm = Robolectric.buildActivity(JsbExtractingGoldConfirmActivity.class, next).setup().visible();
        AppLauncher.settle(confirm.get());
        // The device turns while the confirmation shows.
        confirm.recreate();
        AppLauncher.settle(confirm.get());
        // 22 − 10 = 12.0000 shows one bar was taken; a second order placed after the recreate
        // would have left 2.0000.
        assertEquals("12.0000", grams());
        // After the recreate the screen still shows the quantity and the address.
        assertEquals("1", ((CEditText) confirm.get().findViewById(R.id.goldNumber)).getText());
        assertTrue(((CEditText) confirm.get().findViewById(R.id.address)).getText().endsWith("建国路1号"));
    }

    /** The extraction screen from the assets page, for a member holding these grams and the address of a last extraction. */
    private JsbExtractingGoldActivity openExtraction(String grams) throws Exception {
        // Grams and the last extraction are set before the screen opens, so it loads them on
        // start.
        JsonObject g = member(0).getAsJsonObject("gold");
        g.addProperty("grams", grams);
        // The address of the last extraction, which the screen fills in again.
        g.add("lastDraw", com.google.gson.JsonParser.parseString("{\"goldType\": \"1001\", \"drawType\": \"1\", \"supportValue\": \"yes\", "
                + "\"province\": \"110000\", \"city\": \"110100\", \"region\": \"110105\", \"address\": \"建国路1号\"}"));
        // 取回现货金 is another entry of the menu behind the dots.
        JsbExtractingGoldActivity extract = Screens.open(JsbExtractingGoldActivity.class, fromAssets(openAssets(), R.id.suspensionPoints, "取回现货金"));
        AppLauncher.settle(extract);
        return extract;
    }

    /**
     * Replaces whatever the quantity field holds with 1 through setText, then steps on and expects
     * the confirmation screen, whose intent it returns.
     */
    private static Intent extractOneGram(JsbExtractingGoldActivity extract) throws Exception {
        ((CEditText) extract.findViewById(R.id.goldNumber)).getEditText().setText("1");
        extract.onNextStep(null);
        Intent next = AppLauncher.settle(extract);
        assertEquals(JsbExtractingGoldConfirmActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void anAppointmentToSellTakesAPriceFromTheCurrentOneUp() throws Exception {
        // 预约卖出 is the second appointment entry on the same menu as 预约买入.
        JsbMakeAppointmentRedeemActivity book = Screens.open(JsbMakeAppointmentRedeemActivity.class, fromAssets(openAssets(), R.id.btn_make_appointment, "预约卖出"));
        AppLauncher.settle(book);
        // The screen shows the member's whole holding with four decimals.
        assertEquals("3.5000", text(book, R.id.gram));
        // The live price is cut to whole yuan: 312.45 becomes 312, so 311 is typed as the price
        // below it.
        long current = (long) Double.parseDouble(text(book, R.id.currentPrice));
        type((CEditText) book.findViewById(R.id.ct_preset_au_price), String.valueOf(current - 1));
        type((CEditText) book.findViewById(R.id.ct_input_g), "1");
        ((CheckBox) book.findViewById(R.id.cb_agreement_product_contract)).setChecked(true);
        ((CheckBox) book.findViewById(R.id.cb_agreement_protocol)).setChecked(true);
        book.findViewById(R.id.btn_make_appointment).performClick();
        // A price under the current one is refused: nothing opens and the toast begins with the
        // price limit.
        assertNull(AppLauncher.settle(book));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("预设金价限制为"));

        ((CEditText) book.findViewById(R.id.ct_preset_au_price)).getEditText().setText(String.valueOf(current + 10));
        // The price was replaced through setText because type would have appended to the refused
        // one; 10 above the current price, such as 322, is accepted.
        book.findViewById(R.id.btn_make_appointment).performClick();
        JsbMakeAppointmentResultActivity result = payAppointment(AppLauncher.settle(book));
        assertTrue(Screens.texts(result.getWindow().getDecorView()), Screens.texts(result.getWindow().getDecorView()).contains("预约卖出||我的预约|预约提交成功，等待触发卖出"));
        JsonObject booking = member(0).getAsJsonObject("gold").getAsJsonArray("bookings").get(0).getAsJsonObject();
        // A sell appointment is stored with operateType redeem and the grams with four decimals.
        assertEquals("redeem", booking.get("operateType").getAsString());
        assertEquals("process", booking.get("status").getAsString());
        assertEquals("1.0000", booking.get("bookCount").getAsString());
    }

    @Test
    public void aSellAllAppointmentKeepsItsFeeNoticeWhenThePriceIsTyped() throws Exception {
        JsbMakeAppointmentRedeemActivity book = Screens.open(JsbMakeAppointmentRedeemActivity.class, fromAssets(openAssets(), R.id.btn_make_appointment, "预约卖出"));
        AppLauncher.settle(book);
        // The sell-all button fills in the whole holding, which puts the fee line into its notice.
        book.findViewById(R.id.iv_redeem_all).performClick();
        // The price is typed after sell-all, so a watcher on the price must not overwrite the
        // notice.
        type((CEditText) book.findViewById(R.id.ct_preset_au_price), String.valueOf((long) Double.parseDouble(text(book, R.id.currentPrice)) + 10));
        assertEquals("以实际卖出克数收费为准", text(book, R.id.tv_counter_fee));
    }

    @Test
    public void aChangedProtocolIsAuthorizedAgainBeforeBuying() throws Exception {
        // A protocol value of 1 stands for an older agreement; 立即购买 then goes to the update screen
        // instead of the purchase screen.
        member(0).getAsJsonObject("gold").addProperty("protocol", "1");
        JsbProductActivity product = openProduct();
        product.findViewById(R.id.earnMoneyBtn).performClick();
        Intent next = AppLauncher.settle(product);
        assertEquals(JsbUpdateAuthorizationActivity.class.getName(), next.getComponent().getClassName());

        JsbUpdateAuthorizationActivity update = Screens.open(JsbUpdateAuthorizationActivity.class, next);
        assertEquals("积存金服务协议已更新，请阅读并确认授权", text(update, R.id.content));
        // Authorizing the update both opens the purchase screen and raises the member's protocol
        // to 2.
        update.onNextStep(null);
        assertEquals(JsbPurchaseActivity.class.getName(), AppLauncher.settle(update).getComponent().getClassName());
        assertEquals("2", member(0).getAsJsonObject("gold").get("protocol").getAsString());
    }

    @Test
    public void theAssetsStayOpenOnlyOnceTheChangedProtocolIsAuthorized() throws Exception {
        member(0).getAsJsonObject("gold").addProperty("protocol", "1");
        // The assets page itself checks the protocol when it loads, so settling it returns the
        // update screen's intent.
        JsbAssetActivity asset = openAssets();
        Intent next = AppLauncher.settle(asset);
        assertEquals(JsbUpdateAuthorizationActivity.class.getName(), next.getComponent().getClassName());

        // The title's back leaves the update unauthorized, and the assets close with it.
        JsbUpdateAuthorizationActivity update = Screens.open(JsbUpdateAuthorizationActivity.class, next);
        // Clicking titleTxt inside the title bar works as the title's back.
        update.findViewById(R.id.title).findViewById(R.id.titleTxt).performClick();
        assertTrue(update.isFinishing());
        // receiveResult hands the update's result code to the assets page as onActivityResult
        // would; with the update not authorized the assets page finishes.
        shadowOf(asset).receiveResult(next, shadowOf(update).getResultCode(), null);
        assertTrue(asset.isFinishing());
        assertEquals("1", member(0).getAsJsonObject("gold").get("protocol").getAsString());

        // A fresh assets page hits the same update screen, since the protocol is still 1.
        asset = openAssets();
        next = AppLauncher.settle(asset);
        update = Screens.open(JsbUpdateAuthorizationActivity.class, next);
        update.onNextStep(null);
        AppLauncher.settle(update);
        assertTrue(update.isFinishing());
        // This time the update was authorized, so the same result leaves the assets page open.
        shadowOf(asset).receiveResult(next, shadowOf(update).getResultCode(), null);
        assertFalse(asset.isFinishing());
        assertEquals("2", member(0).getAsJsonObject("gold").get("protocol").getAsString());
    }

    @Test
    public void eachAppointmentTabListsItsStatusOrSaysThereIsNone() throws Exception {
        // Adds a closed sell booking, so only the tab that lists closed bookings has a row.
        member(0).getAsJsonObject("gold").getAsJsonArray("bookings").add(com.google.gson.JsonParser.parseString(
                "{\"bookId\": \"B2\", \"operateType\": \"redeem\", \"bookPrice\": \"900.00\", \"bookCount\": \"1.0000\", "
                + "\"sellAll\": false, \"status\": \"close\", \"createTime\": \"2099-01-02 10:00:00\", \"expireDay\": \"2099-01-09\"}"));
        // Opened straight from an intent rather than through the result screen, since no
        // appointment is booked here.
        JsbMakeAppointmentIndentActivity orders = Screens.open(JsbMakeAppointmentIndentActivity.class,
                gold(JsbMakeAppointmentIndentActivity.class));
        AppLauncher.settle(orders);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) orders.findViewById(R.id.viewPager);
        String[] said = new String[4];
        // Each tab's fragment builds its view only once its page is selected and the screen
        // settles, so the texts are read inside the loop.
        for (int tab = 0; tab < 4; tab++) {
            pages.setCurrentItem(tab);
            AppLauncher.settle(orders);
            // Each fragment is fetched through the adapter's getFragment, since the ViewPager does
            // not expose its fragments.
            said[tab] = Screens.texts(((unnamed.IndentPagerAdapter) pages.getAdapter()).getFragment(tab).getView());
        }
        // The first three tabs each say there is no appointment of their kind; the trailing bar is
        // the separator Screens.texts puts after each text.
        assertEquals("您还没有进行的预约订单|", said[0]);
        assertEquals("您还没有成功的预约订单|", said[1]);
        assertEquals("您还没有失败的预约订单|", said[2]);
        // The closed booking appears on the fourth tab by its createTime.
        assertTrue(said[3], said[3].contains("2099-01-02 10:00:00|"));
    }

    @Test
    public void theSavingsPotProfitChartShowsTheLastMonth() throws Exception {
        // Three days of profits are still to be credited.
        member(0).addProperty("potSettled", LocalDate.now().minusDays(4).toString());
        // 存钱罐 on the home page opens the savings pot detail, which credits the days still due when
        // it loads.
        WealthSavePotDetailActivity detail = Screens.open(WealthSavePotDetailActivity.class, Screens.homeEntry("存钱罐", true));
        AppLauncher.settle(detail);
        detail.onMonthIncomeClick(null);
        ProfitCommonActivity chart = Screens.open(ProfitCommonActivity.class, shadowOf(detail).getNextStartedActivity());
        AppLauncher.settle(chart);
        assertEquals("最近一月收益（元）", text(chart, R.id.profit_common_money_text));
        String month = text(chart, R.id.profit_common_money);
        // Only the sign of the month's profit is checked, since its amount depends on the days
        // credited.
        assertTrue(month, new BigDecimal(month).signum() > 0);
        ListView bars = (ListView) chart.findViewById(R.id.profit_common_clistview);
        // The chart lists one row per day of the last 30 days; header and footer views are left
        // out of the count.
        assertEquals(30, bars.getAdapter().getCount() - bars.getHeaderViewsCount() - bars.getFooterViewsCount());
        // The oldest day comes first; yesterday, which bore a profit, last and with a longer bar.
        int last = bars.getAdapter().getCount() - 1 - bars.getFooterViewsCount();
        // Rows are built through the adapter's getView, so they exist without the ListView having
        // laid them out.
        android.view.View first = bars.getAdapter().getView(bars.getHeaderViewsCount(), null, bars);
        android.view.View yesterday = bars.getAdapter().getView(last, null, bars);
        // The last row is dated yesterday in month-day form.
        assertEquals(LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
                ((TextView) yesterday.findViewById(R.id.profit_progress_date)).getText().toString());
        // Yesterday's bar is longer than the oldest day's.
        assertTrue(((android.widget.ProgressBar) yesterday.findViewById(R.id.profit_progress_bar)).getProgress()
                > ((android.widget.ProgressBar) first.findViewById(R.id.profit_progress_bar)).getProgress());

        // The title's menu switches to the cumulated profit.
        chart.findViewById(R.id.title_profit_common).findViewById(R.id.rightBtn).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Position 2 picks the third row of the menu; a null view is enough for performItemClick.
        menu.performItemClick(null, 2, 0);
        AppLauncher.settle(chart);
        assertEquals("累计收益（元）", text(chart, R.id.profit_common_money_text));
        // After the switch the cumulated profit is expected to match the month's figure read
        // before it.
        assertEquals(month, text(chart, R.id.profit_common_money));
    }
}
