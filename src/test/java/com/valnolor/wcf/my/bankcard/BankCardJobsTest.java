/*
 * Drives the bank-card screens end to end for one signed-in member: listing cards, binding one by
 * card number, mobile and SMS code, and unbinding one with the pay password. Helpers open a screen
 * and tap a view. They then pump the main looper with waitFor until a toast, a dialog, a started
 * screen or the list shows the server's answer. Each confirm screen that enterCard opens goes into
 * the shared confirms list, and the @After step walks that list to stop its SMS countdown. A
 * toast-based wait needs newToast called before the tap, so that only a later toast ends it.
 */
package com.valnolor.wcf.my.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.account.AccountJobsTest;
import com.valnolor.wcf.customview.CEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CountdownTimer;

/** Bank cards: the list, binding a card with the bank's SMS code, unbinding it with the pay password. */
public class BankCardJobsTest extends StandInTest {
    private static final List<CardBindingConfirmActivity> confirms = new ArrayList<CardBindingConfirmActivity>();

    @Before
    public void prepare() throws Exception {
        // Each test starts signed in as this mobile. The card ending 3445 is already on this
        // member's list: the tests find it listed and are refused when they bind it again.
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    @After
    public void stopCountdowns() throws Exception {
        // The SMS code's countdown ticks on for a minute after the screen: stop it, so the next test's screens can settle.
        Field countdown = CardBindingConfirmActivity.class.getDeclaredField("countDownTimer");
        // Lets get read the field even when it is not public.
        countdown.setAccessible(true);
        for (CardBindingConfirmActivity confirm : confirms) {
            // A screen whose field is still null has no timer; casting null and calling stop on it
            // would throw.
            if (countdown.get(confirm) != null) {
                ((CountdownTimer) countdown.get(confirm)).stop();
            }
        }
    }

    /**
     * Opens a screen and settles it before returning, so its first state is in place when the test
     * reads it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        T screen = AppLauncher.open(cls, intent);
        AppLauncher.settle(screen);
        return screen;
    }

    /** The card list as it shows once the server has answered. */
    private static String listed() throws InterruptedException {
        BankCardListActivity list = AppLauncher.open(BankCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class));
        ListView cards = (ListView) list.findViewById(R.id.card_list);
        // Either the empty-state add-card layout shows or at least one row is laid out; both mean
        // the list request has come back.
        waitFor(() -> list.findViewById(R.id.add_card_layout).getVisibility() == View.VISIBLE || cards.getChildCount() > 0);
        // every card, also those below the screen's edge
        StringBuilder shown = new StringBuilder(Screens.texts(list.getWindow().getDecorView()));
        // getCount counts the adapter's items, while getChildCount counts only the rows laid out,
        // so each item's view is built afresh with no view to reuse. Rows already on screen appear
        // twice in the text, which the contains checks tolerate.
        for (int i = 0; i < cards.getCount(); i++) {
            shown.append(Screens.texts(cards.getAdapter().getView(i, null, cards)));
        }
        return shown.toString();
    }

    /** Runs the main looper while the network works, until the screen has answered (the countdown keeps it from ever being quiet). */
    private static void waitFor(BooleanSupplier answered) throws InterruptedException {
        // Gives up after ten seconds without failing; callers assert on the screen afterwards, so
        // a missing answer fails there.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background request threads time to post their replies, and the next
            // idle runs them.
            Thread.sleep(20);
        } while (!answered.getAsBoolean() && System.currentTimeMillis() < end);
        // One more idle runs what was posted during the last sleep, before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BooleanSupplier newToast() {
        // Takes the count now, so the supplier turns true only for a later toast: with 2 shown at
        // the call, it answers true once a third appears.
        final int shown = ShadowToast.shownToastCount();
        return () -> ShadowToast.shownToastCount() > shown;
    }

    private static void type(EditText field, String text) {
        // One append per character, so the field's text watchers see each keystroke as they would
        // from a keyboard; typed this way, "13 800138000" ends as "138 0013 8000" in the space
        // test.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Types the card number on a new binding screen and taps 下一步; returns the confirm screen it opens, or null. */
    private static CardBindingConfirmActivity enterCard(String cardNo) throws InterruptedException {
        return enterCard(open(CardBindingActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardBindingActivity.class)), cardNo);
    }

    private static CardBindingConfirmActivity enterCard(CardBindingActivity bind, String cardNo) throws InterruptedException {
        type((EditText) bind.findViewById(R.id.et_input_card), cardNo);
        // Snapshot taken before the click, so an older toast cannot end the wait.
        BooleanSupplier refused = newToast();
        bind.findViewById(R.id.btn_next_step).performClick();
        // peek leaves the intent in place for getNextStartedActivity to take on the next line; if
        // neither a toast nor a started screen comes within the wait, next is null.
        waitFor(() -> refused.getAsBoolean() || shadowOf(bind).peekNextStartedActivity() != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // Kept in confirms so that stopCountdowns can stop this screen's SMS countdown after the
        // test.
        confirms.add(AppLauncher.open(CardBindingConfirmActivity.class, next));
        return confirms.get(confirms.size() - 1);
    }

    private static void submitCode(CardBindingConfirmActivity confirm, String code) throws InterruptedException {
        ((EditText) confirm.findViewById(R.id.et_input_sms)).setText(code);
        BooleanSupplier answered = newToast();
        confirm.findViewById(R.id.btn_next_step).performClick();
        waitFor(answered);
    }

    private static void requestCode(CardBindingConfirmActivity confirm) throws InterruptedException {
        BooleanSupplier answered = newToast();
        // The wait ends on the next toast, such as the bad-mobile refusal, or after ten seconds.
        confirm.findViewById(R.id.tv_sms_code).performClick();
        waitFor(answered);
    }

    @Test
    public void bindingACardFromTheListShowsTheBanksLimitsAndWithTheSmsCodeAddsTheCard() throws Exception {
        // Reaches the list the way a member does, by tapping the card row on the My tab.
        BankCardListActivity cards = open(BankCardListActivity.class, AccountJobsTest.tap(AccountJobsTest.myTab(), R.id.myCardLayout));
        cards.findViewById(R.id.add_card).performClick();
        CardBindingActivity bind = open(CardBindingActivity.class, shadowOf(cards).getNextStartedActivity());
        bind.findViewById(R.id.tv_card_quota).performClick();
        // The limits load from the server, so the wait lasts until the second bank's row is there.
        waitFor(() -> Screens.texts(bind.getWindow().getDecorView()).contains("招商银行"));
        String limits = Screens.texts(bind.getWindow().getDecorView());
        // The texts come joined with |, so this checks the header and both banks' rows in order.
        assertTrue(limits, limits.contains("银行|单笔限额|单日限额|工商银行|5万|20万|招商银行|10万|50万|"));
        CardBindingConfirmActivity confirm = enterCard(bind, "6222020200998877665");
        // The number 6222020200998877665 is read as a 工商银行 card, and the confirm screen names that
        // bank.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("工商银行"));
        type((EditText) confirm.findViewById(R.id.et_input_phone), "13800138000");
        requestCode(confirm);
        // The code the server last sent to this mobile, so the submit succeeds.
        submitCode(confirm, server.lastSmsCode("13800138000"));

        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        String list = listed();
        // Both the card listed before and the new one, found by their last four digits.
        assertTrue(list, list.contains("3445") && list.contains("7665"));
    }

    @Test
    public void aSpaceTypedInTheCardOrMobileNumberIsDropped() throws Exception {
        CardBindingConfirmActivity confirm = enterCard("62 22020200998877665");
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("工商银行"));
        EditText phone = (EditText) confirm.findViewById(R.id.et_input_phone);
        type(phone, "13 800138000");
        // The typed spaces are dropped, and the mobile is regrouped 3-4-4 with the screen's own
        // spaces.
        assertEquals("138 0013 8000", phone.getText().toString());
    }

    @Test
    public void unbindingTakesThePayPasswordAndRemovesTheCard() throws Exception {
        BankCardListActivity list = open(BankCardListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BankCardListActivity.class));
        list.findViewById(R.id.unbinding).performClick();
        UnbindingDescriptionActivity description = open(UnbindingDescriptionActivity.class, shadowOf(list).getNextStartedActivity());
        description.findViewById(R.id.nextBtn).performClick();
        UnbindingCheckPwdActivity check = AppLauncher.open(UnbindingCheckPwdActivity.class, shadowOf(description).getNextStartedActivity());
        CEditText pwd = (CEditText) check.findViewById(R.id.pwdInput);

        // 000000 is a wrong pay password for this member. The refusal comes as a dialog, not a
        // toast, so the wait watches the dialog's text.
        Screens.type(pwd, "000000");
        check.findViewById(R.id.okBtnPwd).performClick();
        waitFor(() -> Screens.dialogText().length() > 0);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertFalse(check.isFinishing());

        // Cleared so that the second password is not typed after the first six digits.
        pwd.getEditText().setText("");
        Screens.type(pwd, "135790");
        check.findViewById(R.id.okBtnPwd).performClick();
        // The right password closes the screen with RESULT_OK, and the card ending 3445 leaves the
        // list.
        waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertFalse(listed().contains("3445"));
    }

    @Test
    public void bindingRefusesAnUnknownCardABadMobileAndAWrongCode() throws Exception {
        // No supported bank is known for this number, so the unsupported-card toast shows, no
        // screen starts and enterCard returns null.
        assertEquals(null, enterCard("6011000000000000"));
        assertEquals("暂不支持该银行卡，请更换", ShadowToast.getTextOfLatestToast());
        // The member's own card ending 3445 is refused as already bound.
        assertEquals(null, enterCard("6222020200112233445"));
        assertEquals("该银行卡已绑定", ShadowToast.getTextOfLatestToast());

        CardBindingConfirmActivity confirm = enterCard("6214850200998877");
        // Ten digits starting with 2, which the confirm screen refuses as a bad mobile when the
        // code is requested.
        type((EditText) confirm.findViewById(R.id.et_input_phone), "2380013800");
        requestCode(confirm);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) confirm.findViewById(R.id.et_input_phone)).setText("");
        type((EditText) confirm.findViewById(R.id.et_input_phone), "13800138000");
        requestCode(confirm);
        String code = server.lastSmsCode("13800138000");
        // Submits six digits other than the code sent: 111111 if the server sent 000000, otherwise
        // 000000, so the submitted code never matches.
        submitCode(confirm, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        // The refused card, ending 8877, was not added.
        assertFalse(listed().contains("8877"));
    }
}
