package com.valnolor.wcf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.RegisterAndLoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UserPrefs;

/** What the tests do as a user: type into the app's inputs, read what a screen or dialog shows, sign in. */
public class Screens {

    /** Types as a user does, one key at a time, so the field's own formatting runs. */
    public static void type(CEditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getEditText().append(String.valueOf(c));
        }
    }

    /** The texts of the showing dialog, each followed by '|'; empty when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** The texts of the shown views under v, each followed by '|'. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Opens the sign-in screen in password mode with the mobile typed in (in place of any filled in). */
    public static RegisterAndLoginActivity openSignIn(String mobile) {
        RegisterAndLoginActivity screen = AppLauncher.open(RegisterAndLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterAndLoginActivity.class));
        screen.findViewById(R.id.change_login_text).performClick();
        // the screen fills in the last member's mobile: replace it as a user would
        ((CEditText) screen.findViewById(R.id.phone_text)).getEditText().setText("");
        type((CEditText) screen.findViewById(R.id.phone_text), mobile);
        return screen;
    }

    /** Types the password on the sign-in screen, taps 登录 and waits for the server's answer. */
    public static void submitPassword(RegisterAndLoginActivity screen, String password) throws InterruptedException {
        ((CEditText) screen.findViewById(R.id.pwd_text)).getEditText().setText("");
        type((CEditText) screen.findViewById(R.id.pwd_text), password);
        screen.findViewById(R.id.login_btn).performClick();
        AppLauncher.settle(screen);
    }

    /** Signs a member in through the sign-in screen, as the app does before a member's screens,
     *  and waits (15 s at most) until the app holds the member. */
    public static void signIn(String mobile, String password) throws InterruptedException {
        RegisterAndLoginActivity screen = openSignIn(mobile);
        UserPrefs.getInstance(screen).setMemberId("");
        submitPassword(screen, password);
        long end = System.currentTimeMillis() + 15000;
        while (UserPrefs.getInstance(screen).getMemberId().isEmpty() && System.currentTimeMillis() < end) {
            AppLauncher.settle(screen);
        }
    }
}
