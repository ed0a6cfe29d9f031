/*
 * Robolectric tests for drawing an unlock pattern: setting it by drawing it twice, unlocking the
 * lock screen with it, clearing a wrong pattern, and turning on fingerprint unlock while setting
 * the pattern. `draw` turns a list of grid nodes into a down, move and up touch sequence at each
 * node's laid-out position. It then runs the main looper on both sides of a short sleep, so the
 * screen's messages, including the delayed reset of a wrong pattern, are handled before the test
 * reads the screen. The lock screen's unlock result is awaited through `Answers.await`, because
 * `settle` alone can stop before it arrives.
 */
package com.valnolor.wcf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.login.tools.LockPatternView;
import com.valnolor.wcf.widget.SlipButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class LockPatternJobsTest extends StandInTest {
    /** Draws through the given nodes (0-8, row by row; neighbours only) as a finger does. */
    private static void draw(Activity screen, int... nodes) throws InterruptedException {
        LockPatternView view = (LockPatternView) screen.findViewById(R.id.hnLockview);
        // Node positions are null until the view's first draw. Drawing the decor view into an ARGB
        // bitmap of the window's size assigns them. `createBitmap` throws if the width or height
        // is 0, so the window must already have a size.
        if (view.nodes[0] == null) { // the grids are laid out on the screen's first draw, which the host doesn't make
            View window = screen.getWindow().getDecorView();
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // One DOWN at the first node, then a MOVE to each following node, all with the same
            // timestamp. Skipping a node between two distant ones is not supported, hence
            // "neighbours only".
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.nodes[nodes[i]].x, view.nodes[nodes[i]].y, 0));
        }
        int last = nodes[nodes.length - 1];
        // The finger lifts at the last node, which ends the pattern and lets the screen judge it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.nodes[last].x, view.nodes[last].y, 0));
        // The first idle handles what the screen posts on release. The 200 ms sleep outlasts the
        // 100 ms red display, and the second idle runs the reset that was delayed by it.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200); // a wrong pattern shows red for 100 ms before the grid takes touches again
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void patternIsSetTwiceThenUnlocksTheLockScreen() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLockPatternActivity.class).putExtra("isSetLock", "true");
        SetLockPatternActivity set = AppLauncher.open(SetLockPatternActivity.class, intent);

        // Three nodes are fewer than the four a pattern needs, so the screen asks to redraw.
        draw(set, 0, 1, 2);
        assertEquals(set.getString(R.string.less_four_redraw), shown(set, R.id.text_display_lockpattern));
        // A valid first pattern of four nodes is kept, and the screen asks for it again.
        draw(set, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.draw_again), shown(set, R.id.text_display_lockpattern));
        // A five-node pattern differs from the first, so the screen asks to redraw and stays open.
        draw(set, 0, 1, 2, 5, 4);
        assertEquals(set.getString(R.string.not_equal_redraw), shown(set, R.id.text_display_lockpattern));
        assertFalse(set.isFinishing());
        // Drawing the first pattern again confirms it: the screen returns RESULT_OK and finishes.
        draw(set, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());

        LockPatternActivity lock = AppLauncher.open(LockPatternActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockPatternActivity.class));
        // A wrong pattern on the lock screen keeps it open, with an error that ends in a count of
        // "4次".
        draw(lock, 3, 4, 5, 8);
        assertTrue(shown(lock, R.id.lockpatternErrorDesc), shown(lock, R.id.lockpatternErrorDesc).endsWith("4次"));
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 5);
        // The correct pattern's unlock completes asynchronously, so the test waits until the
        // screen finishes.
        Answers.await(lock, lock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPatternIsClearedOnTheScreensOwnThread() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        SetLockPatternActivity set = AppLauncher.open(SetLockPatternActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetLockPatternActivity.class).putExtra("isSetLock", "true"));
        // Sets the first pattern, so the next drawing is judged against the same rules as in the
        // test above.
        draw(set, 0, 1, 2, 5);
        LockPatternView view = (LockPatternView) set.findViewById(R.id.hnLockview);
        long t = SystemClock.uptimeMillis();
        // A two-node drawing is sent without `draw`, so the main looper is not run afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.nodes[0].x, view.nodes[0].y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.nodes[1].x, view.nodes[1].y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.nodes[1].x, view.nodes[1].y, 0));
        // The sleep outlasts the red display, but the reset is posted to the main looper, so
        // sleeping alone does not clear the pattern.
        Thread.sleep(200);
        // the wrong pattern, drawn by the screen's thread, is cleared only when that thread takes the reset
        assertEquals("0 1", view.getPatternIds());
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the main looper runs the posted reset is the pattern empty.
        assertEquals("", view.getPatternIds());
    }

    @Test
    public void fingerprintTurnedOnWithThePatternUnlocksTheLockScreen() throws Exception {
        // a phone with a secure lock screen and an enrolled finger
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric is told the device has fingerprint hardware, one enrolled finger and a
        // secure lock screen, so the screen offers fingerprint unlock.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        Screens.signIn("13800138000", "Wcf2026pay");
        SetLockPatternActivity set = AppLauncher.open(SetLockPatternActivity.class,
                new Intent(app, SetLockPatternActivity.class).putExtra("isSetLock", "true"));

        SlipButton fingerprintSwitch = (SlipButton) set.findViewById(R.id.finger_print_slip_btn);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (1, 1) tap the switch, which starts a fingerprint authentication.
        fingerprintSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fingerprintSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // The shadow reports success, and idling the main looper delivers the callback that shows
        // the confirmation toast.
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开启指纹解锁成功", ShadowToast.getTextOfLatestToast());
        // The pattern is drawn twice, set and confirmed, after which the screen finishes.
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());

        // the lock screen asks for the finger by itself, and the finger unlocks it
        LockPatternActivity lock = AppLauncher.open(LockPatternActivity.class, new Intent(app, LockPatternActivity.class));
        // The lock screen opens its fingerprint dialog by itself, without any tap.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(lock.getString(R.string.please_finger_print)));
        fingerprints.authenticationSucceeds();
        // The unlock answer arrives asynchronously after the finger is accepted, so the test waits
        // for the screen to finish.
        Answers.await(lock, lock::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }
}
