/*
 * Drives a signed-out home screen through its own login: the 我 tab's 登录 must open
 * LoginEntryActivity, which at once starts RegisterAndLoginActivity. On that screen, a wrong
 * password must raise the error dialog and leave the screen open, and the right one must finish
 * both screens with RESULT_OK. The home, once resumed, must show the member's mobile and hide its
 * login button. Both attempts go through submitPassword on the same screen, with the phone typed
 * once.
 */
package com.valnolor.wcf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.finances.regular.RegularJobsTest;
import com.valnolor.wcf.index.NavigationActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserPrefs;

public class SignInTest extends StandInTest {
    /**
     * Empties the password field before typing, so the field holds only this password and not
     * whatever the previous attempt left in it.
     */
    private static void submitPassword(RegisterAndLoginActivity screen, String password, BooleanSupplier answered) throws InterruptedException {
        ((CEditText) screen.findViewById(R.id.pwd_text)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(R.id.pwd_text), password);
        screen.findViewById(R.id.login_btn).performClick();
        // Returns only once the caller's condition holds: the error dialog for the refused
        // password, the screen finishing for the accepted one.
        RegularJobsTest.until(answered);
    }

    @Test
    public void theMyTabsLoginRefusesAWrongPasswordThenSignsInTheMemberItShows() throws Exception {
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setCurrent(""); // signed out
        // setup().visible() runs the whole start-up and attaches the window, so the isShown()
        // checks below see the real visibility.
        ActivityController<NavigationActivity> started = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)).setup().visible();
        NavigationActivity home = started.get();
        home.findViewById(R.id.button_state3).performClick();
        // Empties the queue of started screens, so the next getNextStartedActivity returns the one
        // started by the login tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
        View tab = (View) home.findViewById(R.id.accountName).getParent(); // the 我 tab's page (the 财富 tab has a 登录 too)
        assertTrue(tab.findViewById(R.id.login_btn).isShown());
        tab.findViewById(R.id.login_btn).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), entry.getComponent().getClassName());
        LoginEntryActivity entryScreen = AppLauncher.open(LoginEntryActivity.class, entry);
        // The entry screen starts the sign-in screen by itself, so that screen is opened from the
        // entry's next started intent.
        RegisterAndLoginActivity screen = AppLauncher.open(RegisterAndLoginActivity.class, shadowOf(entryScreen).getNextStartedActivity());
        screen.findViewById(R.id.change_login_text).performClick();
        ((CEditText) screen.findViewById(R.id.phone_text)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(R.id.phone_text), "13800138000");

        // the home's timers keep the looper busy, so the answers are waited for by what they show
        submitPassword(screen, "Wrong2026pay", () -> Screens.dialogText().contains("手机号或密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("手机号或密码错误"));
        // The refused attempt must leave the same screen in use for the second try.
        assertFalse(screen.isFinishing());

        submitPassword(screen, "Wcf2026pay", screen::isFinishing);
        // the sign-in answers the screen that the tab started
        assertEquals(Activity.RESULT_OK, shadowOf(entryScreen).getResultCode());
        assertTrue(screen.isFinishing() && entryScreen.isFinishing());
        // Pausing and resuming brings the home back to the front, so what it redoes on resume runs
        // with the member now signed in.
        started.pause().resume(); // back on the home
        // The account name can fill in after the resume, so the test waits for the mobile to
        // appear before asserting on it.
        RegularJobsTest.until(() -> Screens.texts(home.findViewById(R.id.accountName)).contains("13800138000"));
        assertTrue(Screens.texts(home.findViewById(R.id.accountName)), Screens.texts(home.findViewById(R.id.accountName)).contains("13800138000"));
        assertFalse(tab.findViewById(R.id.login_btn).isShown());
    }
}
