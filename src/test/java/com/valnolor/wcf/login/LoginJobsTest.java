/*
 * Robolectric tests for getting a member signed in: an SMS-code sign-in, registering a new mobile
 * with a password, completing an incomplete registration, resetting a forgotten password, signing
 * in on the switch-account screen, putting off an offered update, retrying after a failed version
 * check, and signing in through an installed pass-port app. The helpers drive one screen each.
 * They type into `CEditText` fields and click, then wait with `Answers.await` until the screen
 * starts another (returned) or a condition holds. `server.lastSmsCode` reads the code the server
 * sent, so tests can type it. `held` reads the member the app keeps, and the tests use it to check
 * who ended up signed in.
 */
package com.valnolor.wcf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdSetPwdActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdVerifyCodeActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdVerifyIdentityActivity;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import unnamed.PasswordEncryptor;
import unnamed.UserPrefs;

public class LoginJobsTest extends StandInTest {
    /** Opens the sign-in screen in its first mode (SMS code), types the mobile and asks for a code. */
    private RegisterAndLoginActivity askSmsCode(String mobile) throws InterruptedException {
        RegisterAndLoginActivity screen = AppLauncher.open(RegisterAndLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterAndLoginActivity.class));
        CEditText phone = (CEditText) screen.findViewById(R.id.phone_text);
        phone.getEditText().setText(""); // the screen fills in the last member's mobile
        Screens.type(phone, mobile);
        // The field's right button asks the server for a code. The wait ends once the server has
        // recorded one for this mobile, or after 15 s.
        phone.rightBtn.performClick();
        Answers.await(screen, () -> server.lastSmsCode(mobile) != null);
        return screen;
    }

    /** Types the code, taps 登录 and waits until the screen opens another or shows what done looks for. */
    private static Intent submitCode(RegisterAndLoginActivity screen, String code, BooleanSupplier done) throws InterruptedException {
        Screens.type((CEditText) screen.findViewById(R.id.pwd_text), code);
        screen.findViewById(R.id.login_btn).performClick();
        return Answers.await(screen, done);
    }

    /** The code screen's resend countdown ticks on a timer thread for a minute, screen or not; stopped, the screens after it settle. */
    private static void stopResendCountdown(VerifyCodeBaseActivity screen) throws Exception {
        // `countDown` is a private field of `VerifyCodeBaseActivity`, so it is reached by
        // reflection and made accessible before it is stopped.
        Field countDown = VerifyCodeBaseActivity.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        ((CountDown) countDown.get(screen)).stop();
    }

    @Test
    public void smsCodeSignsInAMember() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13800138000");
        String code = server.lastSmsCode("13800138000");
        assertNotNull(code);

        // Picks a code that is sure to differ from the real one. If the server sent "000000",
        // "111111" is typed, otherwise "000000".
        submitCode(screen, code.equals("000000") ? "111111" : "000000", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((CEditText) screen.findViewById(R.id.pwd_text)).getEditText().setText("");
        // The right code signs the member in: the screen returns RESULT_OK, finishes and stores
        // the member id.
        submitCode(screen, code, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("M10001", UserPrefs.getInstance(screen).getMemberId());
    }

    @Test
    public void newMobileRegistersAndSetsAPasswordThatSignsIn() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13700137000");
        // With a `false` condition, the wait ends only when the screen starts another screen or 15
        // s pass. A new mobile goes on to setting a password.
        Intent next = submitCode(screen, server.lastSmsCode("13700137000"), () -> false);
        assertEquals(RegisterSetPwdActivity.class.getName(), next.getComponent().getClassName());

        RegisterSetPwdActivity setPwd = AppLauncher.open(RegisterSetPwdActivity.class, next);
        Screens.type((CEditText) setPwd.findViewById(R.id.pwdInput), "Zhao2026pay");
        setPwd.findViewById(R.id.nextBtn).performClick();
        Answers.await(setPwd, setPwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());
        assertTrue(setPwd.isFinishing());

        Screens.signIn("13700137000", "Zhao2026pay");
        // A new member gets an id starting with "M". The stored mobile is only required to contain
        // the number typed.
        assertTrue(UserPrefs.getInstance(setPwd).getMemberId().startsWith("M"));
        assertTrue(UserPrefs.getInstance(setPwd).getMobile().contains("13700137000"));
    }

    @Test
    public void incompleteMemberCompletesTheRegistrationOnce() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13600136000");
        // This seeded mobile signs in as a member whose registration is incomplete, so the
        // completion screen opens.
        Intent next = submitCode(screen, server.lastSmsCode("13600136000"), () -> false);
        assertEquals(CompleteRegisterActivity.class.getName(), next.getComponent().getClassName());

        CompleteRegisterActivity complete = AppLauncher.open(CompleteRegisterActivity.class, next);
        // Called directly as its button's handler, with `null` for the view.
        complete.onNext(null);
        Answers.await(complete, complete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        assertTrue(complete.isFinishing());
        // Hands the completion screen's RESULT_OK back to the sign-in screen, as returning from it
        // would, and the sign-in screen then sets RESULT_OK itself.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("M10003", UserPrefs.getInstance(screen).getMemberId());

        // Completed: the next SMS sign-in asks for nothing more.
        RegisterAndLoginActivity second = askSmsCode("13600136000");
        // Clears the stored id, so the wait's condition only turns true once this sign-in stores
        // it again.
        UserPrefs.getInstance(second).setMemberId("");
        // A `null` return means no completion screen was started this time.
        assertEquals(null, submitCode(second, server.lastSmsCode("13600136000"), () -> !UserPrefs.getInstance(second).getMemberId().isEmpty()));
        assertEquals("M10003", UserPrefs.getInstance(second).getMemberId());
    }

    /** The member the app holds: its member id, where the current record (the pattern's) is that member's too. */
    static String held() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The current record must begin with the encrypted member id. Otherwise `held` reports an
        // empty string, even if a member id is stored.
        return prefs.getCurrent().startsWith(PasswordEncryptor.encrypt(prefs.getMemberId())) ? prefs.getMemberId() : "";
    }

    /** Signs in on the older sign-in screen (the one a reset opens); returns what it opens. */
    private static Intent signInAt(LoginActivity screen, String mobile, String password) throws InterruptedException {
        ((CEditText) screen.findViewById(R.id.phoneNum)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(R.id.phoneNum), mobile);
        ((CEditText) screen.findViewById(R.id.payPwd)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(R.id.payPwd), password);
        screen.findViewById(R.id.loginBtn).performClick();
        // Waits until this screen starts another or shows a dialog containing "错误". The return is
        // `null` when only the error dialog appeared.
        return Answers.await(screen, () -> Screens.dialogText().contains("错误"));
    }

    /** From the sign-in screen's 忘记密码, through the SMS code and the ID number (a wrong one first), to the new password; returns the screen the reset opens. */
    private Intent resetPassword(String mobile, String password) throws Exception {
        LoginActivity login = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.onLoginHaveProblems(null); // the layout's 忘记密码
        ResetPwdPhoneActivity phone = AppLauncher.open(ResetPwdPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        ((CEditText) phone.findViewById(R.id.phoneNumInput)).getEditText().setText("");
        Screens.type((CEditText) phone.findViewById(R.id.phoneNumInput), mobile);
        phone.findViewById(R.id.nextBtn).performClick();
        // Confirms the dialog that the next button opens, which sends the code.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent next = Answers.await(phone, () -> false);
        assertEquals(ResetPwdVerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdVerifyCodeActivity code = AppLauncher.open(ResetPwdVerifyCodeActivity.class, next);
        // Typing the code alone moves on: no button is clicked before the next screen is awaited.
        Screens.type((CEditText) code.findViewById(R.id.identifyCodeInput), server.lastSmsCode(mobile));
        next = Answers.await(code, () -> false);
        // The countdown is stopped only after the next screen has been started. Left running, it
        // keeps ticking for a minute and the later screens do not settle.
        stopResendCountdown(code);
        assertEquals(ResetPwdVerifyIdentityActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdVerifyIdentityActivity id = AppLauncher.open(ResetPwdVerifyIdentityActivity.class, next);
        // The first ID number differs from the member's in its check character. The screen shows
        // the wrong-identity toast and starts nothing, hence `null`.
        Screens.type((CEditText) id.findViewById(R.id.idInput), "310101198001010028");
        id.findViewById(R.id.nextBtn).performClick();
        assertEquals(null, Answers.await(id, () -> id.getString(R.string.wrong_identify).equals(ShadowToast.getTextOfLatestToast())));
        ((CEditText) id.findViewById(R.id.idInput)).getEditText().setText("");
        Screens.type((CEditText) id.findViewById(R.id.idInput), "31010119800101002X");
        id.findViewById(R.id.nextBtn).performClick();
        next = Answers.await(id, () -> false);
        assertEquals(ResetPwdSetPwdActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdSetPwdActivity setPwd = AppLauncher.open(ResetPwdSetPwdActivity.class, next);
        Screens.type((CEditText) setPwd.findViewById(R.id.pwdInput), password);
        setPwd.findViewById(R.id.nextBtn).performClick();
        return Answers.await(setPwd, () -> false);
    }

    @Test
    public void forgottenPasswordIsResetThenSignsInOnTheScreenTheResetOpens() throws Exception {
        // After a reset on a device that knows no member for this mobile, the sign-in screen
        // opens.
        Intent next = resetPassword("13900139000", "Lisi2027new");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity signIn = AppLauncher.open(LoginActivity.class, next);
        // The old password is refused with an error dialog. The dialog is dismissed so that the
        // next wait looks for a new one.
        assertEquals(null, signInAt(signIn, "13900139000", "Lisi8899pay"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("手机号或密码错误"));
        ShadowDialog.getLatestDialog().dismiss();
        next = signInAt(signIn, "13900139000", "Lisi2027new");
        // The new password signs in and goes on to setting a pattern, and the app now holds that
        // member.
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M10002", held());
    }

    @Test
    public void knownMobileIsResetThenSignsInOnTheSwitchAccountScreenAndIsAskedForAPattern() throws Exception {
        // An earlier sign-in with this mobile makes the device know it, so the reset ends on the
        // switch-account screen instead.
        signInAt(AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)),
                "13900139000", "Lisi8899pay"); // the device now knows the mobile
        Screens.signIn("13800138000", "Wcf2026pay"); // and holds another member
        Intent next = resetPassword("13900139000", "Lisi2027new");
        assertEquals(LoginSwitchAccountActivity.class.getName(), next.getComponent().getClassName());

        LoginSwitchAccountActivity screen = AppLauncher.open(LoginSwitchAccountActivity.class, next);
        Screens.type((CEditText) screen.findViewById(R.id.switch_account_edit), "Lisi2027new");
        screen.findViewById(R.id.loginBtn).performClick();
        next = Answers.await(screen, () -> false);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        // The pattern screen is started with the `isSet` extra true.
        assertTrue(next.getBooleanExtra("isSet", false));
        assertEquals("M10002", held());
    }

    @Test
    public void signInGoesOnWhenAnOfferedUpdateIsPutOff() throws Exception {
        // A newer version in the server state makes the sign-in offer an update before going on.
        server.state.getAsJsonObject("version").addProperty("newestVersion", "9.9"); // an update that can wait
        LoginActivity login = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Intent next = signInAt(login, "13900139000", "Lisi8899pay");
        assertEquals(SoftwareUpdate.class.getName(), next.getComponent().getClassName());
        SoftwareUpdate update = AppLauncher.open(SoftwareUpdate.class, next);
        update.onDelete(null); // the update screen's close
        // The update screen's result code, after its close, is fed back to the sign-in screen,
        // which then continues to setting a pattern.
        shadowOf(login).receiveResult(next, shadowOf(update).getResultCode(), null);
        next = Answers.await(login, () -> false);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M10002", held());
    }

    @Test
    public void signInCanBeTappedAgainAfterTheVersionCheckFailed() throws Exception {
        // Every version check fails with HTTP 500 and a message, which the sign-in screen shows as
        // a toast.
        server.register("versionCheck", c -> {
            throw new StandInServer.Failure(500, "系统繁忙，请稍后再试");
        });
        LoginActivity login = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.type((CEditText) login.findViewById(R.id.phoneNum), "13900139000");
        Screens.type((CEditText) login.findViewById(R.id.payPwd), "Lisi8899pay");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(null, Answers.await(login, () -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // After the failure the sign-in button is enabled again, so it can be tapped a second
        // time.
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
    }

    @Test
    public void memberWithThePassPortOnSignsInThroughItsApp() throws Exception {
        // With the pass-port app installed, a password sign-in waits for that app before
        // finishing. `PassPortApp.allow` gives the approval, and the screen then returns RESULT_OK
        // for the member.
        PassPortApp.install();
        RegisterAndLoginActivity screen = Screens.openSignIn("13600136000");
        Screens.submitPassword(screen, "Wangwu2026");
        assertFalse(screen.isFinishing()); // the pass-port app is asked first
        PassPortApp.allow(screen);
        Answers.await(screen, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("M10003", held());
    }
}
