package com.valnolor.wcf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.index.NavigationActivity;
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

    /** Taps the first shown view under v whose text is this, or the nearest of its parents that takes the tap (a list's
     *  row included), as a user taps a labelled entry. */
    public static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                if (t.hasOnClickListeners()) {
                    return t.performClick();
                }
                if (t.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) t.getParent();
                    int row = list.getPositionForView(t);
                    return list.performItemClick(t, row, list.getItemIdAtPosition(row));
                }
            }
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen that the app asked for with this intent, which must be this one. */
    public static <T extends Activity> T open(Class<T> cls, Intent next) {
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to open, was " + next);
        }
        return AppLauncher.open(cls, next);
    }

    /** Opens the home and taps its entry with this text, after a look at the 财富 tab where wealthSeen (the entries of
     *  the parts a member holds read that tab's reply); returns the screen that the entry opens. */
    public static Intent homeEntry(String text, boolean wealthSeen) throws InterruptedException {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        AppLauncher.settle(home);
        if (wealthSeen) {
            home.findViewById(R.id.button_state2).performClick();
            AppLauncher.settle(home);
            home.findViewById(R.id.button_state1).performClick();
        }
        return tapAndSettle(home, R.id.earnMoneyList, text);
    }

    /** Opens the home's tab (R.id.button_state2 财富, button_state3 我) and taps the entry with this text within the
     *  view of that tab (e.g. R.id.wealthList); returns the screen that it opens. */
    public static Intent tabEntry(int tab, int within, String text) throws InterruptedException {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class));
        AppLauncher.settle(home);
        home.findViewById(tab).performClick();
        AppLauncher.settle(home);
        return tapAndSettle(home, within, text);
    }

    private static Intent tapAndSettle(NavigationActivity home, int within, String text) throws InterruptedException {
        View view = home.findViewById(within);
        // an entry below the fold is scrolled into view first, as a user scrolls down to it
        for (int row = 1; !tap(view, text); row++) {
            if (!(view instanceof ListView) || row >= ((ListView) view).getCount()) {
                throw new AssertionError("no entry " + text + ": " + texts(view));
            }
            scrollTo((ListView) view, row);
        }
        return AppLauncher.settle(home);
    }

    /** Scrolls the list until its row at position is at the top, as a user scrolls to it. */
    public static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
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
