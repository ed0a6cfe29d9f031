/*
 * Checks the safety centre's settings that need the pay password: turning on free payment for a
 * chosen amount, reaching the gesture-pattern screen, and switching the gesture lock on and off.
 * Each test signs in and opens a screen, either directly or from the centre. It acts through taps,
 * slides and the pay-password dialog, then waits with Answers.await for a dialog text, a closing
 * screen or a started screen. The member's pay password is 135790; 111111 draws the wrong-password
 * dialog, which also tells how many tries are left.
 */
package com.valnolor.wcf.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SeekBarPaint;
import com.valnolor.wcf.login.Answers;
import com.valnolor.wcf.login.SetLockPatternActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PasswordEncryptor;

public class SafetyJobsTest extends StandInTest {
    /** Opens the safety centre and waits for the free-payment row to show the member's state. */
    private static AccountsaftyActivity openSafety(String freePayment) throws InterruptedException {
        AccountsaftyActivity safety = AppLauncher.open(AccountsaftyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountsaftyActivity.class));
        // The row's text comes from the server, so the screen is returned only once the row reads
        // the expected state.
        Answers.await(safety, () -> freePayment.equals(((TextView) safety.findViewById(R.id.not_open)).getText().toString()));
        return safety;
    }

    /** Types the pay password into the password dialog and taps 确定. */
    private static void enterPayPassword(String password) {
        // Takes the dialog shown last, so this must run after the tap that shows the password
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.type((CEditText) dialog.findViewById(R.id.edit_checkstand_password_id), password);
        dialog.findViewById(R.id.sure).performClick();
    }

    /** Slides the switch on (to its right end) or off (to its left end). */
    private static void slide(View slip, boolean on) {
        long t = SystemClock.uptimeMillis();
        // A down at x 1 and an up at the far end, with no moves between: the up position alone
        // tells the switch which end to go to, on at width-1 and off back at 1.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, on ? slip.getWidth() - 1 : 1, 1, 0));
    }

    /** Opens the free-payment screen from the safety centre's row; returns the note its amount scale shows. */
    private static FreePayPasswordActivity openFreePayment(AccountsaftyActivity safety) {
        safety.findViewById(R.id.smallPayment).performClick();
        return AppLauncher.open(FreePayPasswordActivity.class, shadowOf(safety).getNextStartedActivity());
    }

    /** The note under the amount scale, which reports its stop when it is drawn (the host doesn't draw by itself). */
    private static String note(FreePayPasswordActivity free) {
        View window = free.getWindow().getDecorView();
        // A bitmap the size of the window gives every view a place to draw once.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((TextView) free.findViewById(R.id.freePayPasswordNote)).getText().toString();
    }

    @Test
    public void freePaymentIsTurnedOnOnlyWithTheRightPayPasswordForTheChosenAmount() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        AccountsaftyActivity safety = openSafety("未开启");
        assertEquals("未开启", ((TextView) safety.findViewById(R.id.not_open)).getText().toString());

        FreePayPasswordActivity free = openFreePayment(safety);
        slide(free.findViewById(R.id.splitbutton), true);
        // Switching on shows the default 200元 stop before any touch on the scale.
        assertTrue(note(free), note(free).contains("200元"));
        SeekBarPaint scale = (SeekBarPaint) free.findViewById(R.id.seekBarPaint);
        long t = SystemClock.uptimeMillis();
        // A touch at twice asection along the scale moves it to the stop whose note reads 1000元.
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, scale.asection * 2, 1, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, scale.asection * 2, 1, 0));
        assertTrue(note(free), note(free).contains("1000元"));

        free.findViewById(R.id.btn_save).performClick();
        enterPayPassword("111111");
        Answers.await(free, () -> Screens.dialogText().contains("支付密码错误"));
        // After the wrong password, 4 more tries are left.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误，您还可以尝试4次"));
        // Closes the error dialog before the second try.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        enterPayPassword("135790");
        Answers.await(free, free::isFinishing);
        assertTrue(free.isFinishing());

        // Reopened, the centre reads 已开启, and the screen keeps the 1000元 amount chosen above.
        safety = openSafety("已开启");
        assertEquals("已开启", ((TextView) safety.findViewById(R.id.not_open)).getText().toString());
        free = openFreePayment(safety);
        assertTrue(note(free), note(free).contains("单笔支付1000元以内"));
    }

    @Test
    public void gestureChangeAsksForThePayPasswordFirst() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        SafetySetupActivity setup = AppLauncher.open(SafetySetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafetySetupActivity.class));
        setup.findViewById(R.id.set_gesture_password).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();

        // Changing the gesture first goes through a screen that checks the pay password.
        SafetyValidatePayPasswordActivity check = AppLauncher.open(SafetyValidatePayPasswordActivity.class, next);
        CEditText input = (CEditText) check.findViewById(R.id.cEditText);
        Screens.type(input, "111111");
        check.findViewById(R.id.btn_login).performClick();
        // After the refusal, Answers.await comes back with null: no screen was started.
        assertEquals(null, Answers.await(check, () -> Screens.dialogText().contains("支付密码错误")));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误，您还可以尝试4次"));

        input.getEditText().setText("");
        Screens.type(input, "135790");
        check.findViewById(R.id.btn_login).performClick();
        // With a condition that never holds, the result is the intent that the right password
        // starts.
        next = Answers.await(check, () -> false);
        // The pattern screen under account.password, not the login one that opens when the lock is
        // first turned on.
        assertEquals(com.valnolor.wcf.account.password.SafetySetLockPatternActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void gestureLockIsTurnedOnWithAPatternAndOffWithThePayPassword() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        PassWordGestureActivity gesture = AppLauncher.open(PassWordGestureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassWordGestureActivity.class).putExtra("isRealName", "1"));
        // No gesture is set yet, so the modify button is hidden.
        assertEquals(View.GONE, gesture.findViewById(R.id.modify_gesture_password).getVisibility());

        slide(gesture.findViewById(R.id.splitbutton), true);
        // The right pay password starts the login package's pattern screen.
        enterPayPassword("135790");
        Intent next = Answers.await(gesture, () -> false);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        // Handing back RESULT_OK, as the pattern screen would after a pattern is saved, shows the
        // modify button and marks the gesture as set up.
        shadowOf(gesture).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.modify_gesture_password).getVisibility());
        assertTrue(gesture.isGestureSetUp());

        slide(gesture.findViewById(R.id.splitbutton), false);
        // Turning the lock off also takes the pay password, then closes the screen with the
        // gesture cleared.
        enterPayPassword("135790");
        Answers.await(gesture, gesture::isFinishing);
        assertTrue(gesture.isFinishing());
        assertFalse(gesture.isGestureSetUp());
    }

    @Test
    public void gestureLockIsTurnedOffAfterAChangeStoppedByAWrongPayPassword() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // The lock starts out on, so the modify button is there to tap.
        PasswordEncryptor.setLockEnabled("14789", "1");
        PassWordGestureActivity gesture = AppLauncher.open(PassWordGestureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PassWordGestureActivity.class).putExtra("isRealName", "1"));
        gesture.findViewById(R.id.modify_gesture_password).performClick();
        // A wrong password stops the change; its dialog is closed before going on.
        enterPayPassword("111111");
        Answers.await(gesture, () -> Screens.dialogText().contains("支付密码错误"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();

        // Sliding off with the right password still turns the lock off and closes the screen.
        slide(gesture.findViewById(R.id.splitbutton), false);
        enterPayPassword("135790");
        Answers.await(gesture, gesture::isFinishing);
        assertTrue(gesture.isFinishing());
        assertFalse(gesture.isGestureSetUp());
    }
}
