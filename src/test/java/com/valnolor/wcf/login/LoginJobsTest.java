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

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserPrefs;

public class LoginJobsTest extends StandInTest {
    /** Opens the sign-in screen in its first mode (SMS code), types the mobile and asks for a code. */
    private RegisterAndLoginActivity askSmsCode(String mobile) throws InterruptedException {
        RegisterAndLoginActivity screen = AppLauncher.open(RegisterAndLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterAndLoginActivity.class));
        CEditText phone = (CEditText) screen.findViewById(R.id.phone_text);
        phone.getEditText().setText(""); // the screen fills in the last member's mobile
        Screens.type(phone, mobile);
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
        Field countDown = VerifyCodeBaseActivity.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        ((CountDown) countDown.get(screen)).stop();
    }

    @Test
    public void smsCodeSignsInAMember() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13800138000");
        String code = server.lastSmsCode("13800138000");
        assertNotNull(code);

        submitCode(screen, code.equals("000000") ? "111111" : "000000", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((CEditText) screen.findViewById(R.id.pwd_text)).getEditText().setText("");
        submitCode(screen, code, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("M10001", UserPrefs.getInstance(screen).getMemberId());
    }

    @Test
    public void newMobileRegistersAndSetsAPasswordThatSignsIn() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13700137000");
        Intent next = submitCode(screen, server.lastSmsCode("13700137000"), () -> false);
        assertEquals(RegisterSetPwdActivity.class.getName(), next.getComponent().getClassName());

        RegisterSetPwdActivity setPwd = AppLauncher.open(RegisterSetPwdActivity.class, next);
        Screens.type((CEditText) setPwd.findViewById(R.id.pwdInput), "Zhao2026pay");
        setPwd.findViewById(R.id.nextBtn).performClick();
        Answers.await(setPwd, setPwd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setPwd).getResultCode());
        assertTrue(setPwd.isFinishing());

        Screens.signIn("13700137000", "Zhao2026pay");
        assertTrue(UserPrefs.getInstance(setPwd).getMemberId().startsWith("M"));
        assertTrue(UserPrefs.getInstance(setPwd).getMobile().contains("13700137000"));
    }

    @Test
    public void incompleteMemberCompletesTheRegistrationOnce() throws Exception {
        RegisterAndLoginActivity screen = askSmsCode("13600136000");
        Intent next = submitCode(screen, server.lastSmsCode("13600136000"), () -> false);
        assertEquals(CompleteRegisterActivity.class.getName(), next.getComponent().getClassName());

        CompleteRegisterActivity complete = AppLauncher.open(CompleteRegisterActivity.class, next);
        complete.onNext(null);
        Answers.await(complete, complete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        assertTrue(complete.isFinishing());
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("M10003", UserPrefs.getInstance(screen).getMemberId());

        // Completed: the next SMS sign-in asks for nothing more.
        RegisterAndLoginActivity second = askSmsCode("13600136000");
        UserPrefs.getInstance(second).setMemberId("");
        assertEquals(null, submitCode(second, server.lastSmsCode("13600136000"), () -> !UserPrefs.getInstance(second).getMemberId().isEmpty()));
        assertEquals("M10003", UserPrefs.getInstance(second).getMemberId());
    }

    @Test
    public void forgottenPasswordIsResetThroughCodeAndIdNumber() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResetPwdPhoneActivity.class).putExtra("flowId", "5");
        ResetPwdPhoneActivity phone = AppLauncher.open(ResetPwdPhoneActivity.class, start);
        Screens.type((CEditText) phone.findViewById(R.id.phoneNumInput), "13900139000");
        phone.findViewById(R.id.nextBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent next = Answers.await(phone, () -> false);
        assertEquals(ResetPwdVerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdVerifyCodeActivity code = AppLauncher.open(ResetPwdVerifyCodeActivity.class, next);
        Screens.type((CEditText) code.findViewById(R.id.identifyCodeInput), server.lastSmsCode("13900139000"));
        next = Answers.await(code, () -> false);
        stopResendCountdown(code);
        assertEquals(ResetPwdVerifyIdentityActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdVerifyIdentityActivity id = AppLauncher.open(ResetPwdVerifyIdentityActivity.class, next);
        Screens.type((CEditText) id.findViewById(R.id.idInput), "310101198001010028");
        id.findViewById(R.id.nextBtn).performClick();
        assertEquals(null, Answers.await(id, () -> id.getString(R.string.wrong_identify).equals(ShadowToast.getTextOfLatestToast())));
        ((CEditText) id.findViewById(R.id.idInput)).getEditText().setText("");
        Screens.type((CEditText) id.findViewById(R.id.idInput), "31010119800101002X");
        id.findViewById(R.id.nextBtn).performClick();
        next = Answers.await(id, () -> false);
        assertEquals(ResetPwdSetPwdActivity.class.getName(), next.getComponent().getClassName());

        ResetPwdSetPwdActivity setPwd = AppLauncher.open(ResetPwdSetPwdActivity.class, next);
        Screens.type((CEditText) setPwd.findViewById(R.id.pwdInput), "Lisi2027new");
        setPwd.findViewById(R.id.nextBtn).performClick();
        assertTrue(Answers.await(setPwd, () -> false) != null);

        UserPrefs.getInstance(setPwd).setMemberId("");
        RegisterAndLoginActivity signIn = Screens.openSignIn("13900139000");
        Screens.submitPassword(signIn, "Lisi8899pay");
        Answers.await(signIn, () -> Screens.dialogText().contains("手机号或密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("手机号或密码错误"));
        assertEquals("", UserPrefs.getInstance(setPwd).getMemberId());
        Screens.submitPassword(signIn, "Lisi2027new");
        Answers.await(signIn, () -> !UserPrefs.getInstance(signIn).getMemberId().isEmpty());
        assertEquals("M10002", UserPrefs.getInstance(setPwd).getMemberId());
    }

    @Test
    public void switchedAccountSignsInAndIsAskedForAPattern() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginSwitchAccountActivity.class)
                .putExtra("phoneNum", "13900139000");
        LoginSwitchAccountActivity screen = AppLauncher.open(LoginSwitchAccountActivity.class, start);
        Screens.type((CEditText) screen.findViewById(R.id.switch_account_edit), "Lisi8899pay");
        screen.findViewById(R.id.loginBtn).performClick();
        Intent next = Answers.await(screen, () -> false);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSet", false));
    }

    @Test
    public void weiboSignInThatIsCancelledLeavesTheSignInScreen() throws Exception {
        LoginActivity screen = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        screen.weiboLogin(null); // the layout's 微博登录 link
        assertEquals(null, AppLauncher.settle(screen));
        assertFalse(screen.isFinishing());
    }
}
