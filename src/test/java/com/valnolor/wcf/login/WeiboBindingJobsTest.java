/*
 * Runs the Weibo sign-in of accounts that have no mobile yet, through the chain of screens after
 * it. authorised() grants a chosen Weibo uid and taps the login, then each helper fills one screen
 * and returns the intent that screen starts. The tests on failing input expect null from these
 * helpers when their dialog condition is met first. The path is checked against server.state,
 * whose members are read by mobileOf: pay password, then mobile binding, then SMS code, then
 * SetLockPatternActivity. New Weibo uids take the registration screens instead, and taken mobiles,
 * wrong codes and wrong passwords must leave the member's mobile unchanged.
 */
package com.valnolor.wcf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.register.WeiboBindIdentityfyCodeActivity;
import com.valnolor.wcf.login.register.WeiboBindMobileActivity;
import com.valnolor.wcf.login.register.WeiboBindIdentityfySmsCodeActivity;
import com.valnolor.wcf.login.register.WeiboRegisterActivity;
import com.valnolor.wcf.login.register.WeiboRegisterSetPwdActivity;
import com.valnolor.wcf.login.weibo.WeiboNewUserVerifyCodeActivity;
import com.valnolor.wcf.login.weibo.WeiboUserPhoneActivity;
import com.valnolor.wcf.login.weibo.WeiboValidatePayPasswordActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Weibo sign-in of an account with no mobile yet, and the binding of a mobile to it. */
public class WeiboBindingJobsTest extends StandInTest {
    /** The seeded Weibo account of M10004: a pay password, no mobile. */
    private static final String WEIBO_UID = "5800000001";
    /** The keys of the code screens' own keyboard, by digit. */
    private static final int[] KEYS = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
            R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};

    /** Taps 微博账号登录 on the sign-in screen, with the Weibo sign-in allowing this account; returns the screen the app opens. */
    private static Intent authorised(String uid) throws InterruptedException {
        // Each authorisation starts from a fresh LoginActivity.
        LoginActivity login = AppLauncher.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The uid is set only around the call, and finally clears it even if weiboLogin throws, so
        // a later authorisation with another uid never sees it.
        System.setProperty("weibo.uid", uid);
        try {
            // Called directly with a null view in place of the tapped button.
            login.weiboLogin(null); // the layout's 微博账号登录
        } finally {
            System.clearProperty("weibo.uid");
        }
        // The condition never holds, so the wait ends only on the screen the login starts.
        return Answers.await(login, () -> false);
    }

    private static Intent submitPayPassword(WeiboValidatePayPasswordActivity screen, String password) throws InterruptedException {
        Screens.type((CEditText) screen.findViewById(R.id.cEditText), password);
        screen.findViewById(R.id.btn_login).performClick();
        // Any dialog mentioning 错误 ends the wait early; the wrong-password test gets null here.
        return Answers.await(screen, () -> Screens.dialogText().contains("错误"));
    }

    /** Types the mobile on the binding screen, taps 下一步 and confirms it in the dialog. */
    private static Intent confirmMobile(WeiboBindMobileActivity screen, String mobile) throws InterruptedException {
        ((CEditText) screen.findViewById(R.id.editPhoneNum)).getEditText().setText("");
        Screens.type((CEditText) screen.findViewById(R.id.editPhoneNum), mobile);
        screen.findViewById(R.id.btnRegister).performClick();
        // The chosen mobile is only sent once the confirm dialog's OK is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        // A refused mobile is cleared from the field, which ends the wait with no screen started.
        return Answers.await(screen, () -> ((CEditText) screen.findViewById(R.id.editPhoneNum)).getText().isEmpty());
    }

    /** The code screen's resend countdown ticks on a timer thread for a minute: stopped, the screens after it settle. */
    private static void stopResendCountdown(VerifyCodeBaseActivity screen) throws Exception {
        // The field is declared on VerifyCodeBaseActivity, so it is looked up there rather than on
        // the subclass; a rename would throw NoSuchFieldException.
        Field countDown = VerifyCodeBaseActivity.class.getDeclaredField("countDown");
        countDown.setAccessible(true);
        ((CountDown) countDown.get(screen)).stop();
    }

    /** Types the code on the screen's own keyboard, whose keys send it once when the sixth digit is in. */
    private static void tapKeys(VerifyCodeBaseActivity screen, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns the digit character into the index of its key, e.g. '7' gives 7 and so
            // R.id.key_seven; a non-digit character falls outside the array and throws.
            VerifyCodeBaseActivity.getKeyboard(screen).findViewById(KEYS[c - '0']).performClick();
        }
    }

    /**
     * Scans the seeded members linearly and returns the first match's mobile; an unknown id gives
     * null, and a member with no mobile gives "".
     */
    private String mobileOf(String memberId) {
        for (JsonElement m : server.state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return m.getAsJsonObject().get("mobile").getAsString();
            }
        }
        return null;
    }

    @Test
    public void weiboAccountBindsANewMobileAfterItsPayPassword() throws Exception {
        Intent next = authorised(WEIBO_UID);
        // This uid already has a pay password, so its first screen is the pay-password check.
        assertEquals(WeiboValidatePayPasswordActivity.class.getName(), next.getComponent().getClassName());

        WeiboValidatePayPasswordActivity pay = AppLauncher.open(WeiboValidatePayPasswordActivity.class, next);
        next = submitPayPassword(pay, "864200");
        assertEquals(WeiboBindMobileActivity.class.getName(), next.getComponent().getClassName());

        WeiboBindMobileActivity bind = AppLauncher.open(WeiboBindMobileActivity.class, next);
        next = confirmMobile(bind, "13500135000");
        assertEquals(WeiboBindIdentityfyCodeActivity.class.getName(), next.getComponent().getClassName());

        WeiboBindIdentityfyCodeActivity code = AppLauncher.open(WeiboBindIdentityfyCodeActivity.class, next);
        // Taps the very code the server recorded for this mobile; the sixth key sends it.
        tapKeys(code, server.lastSmsCode("13500135000"));
        next = Answers.await(code, () -> false);
        // Stopped only after the answer, so the countdown thread does not keep ticking past the
        // test.
        stopResendCountdown(code);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M10004", LoginJobsTest.held());
        assertEquals("13500135000", mobileOf("M10004"));
    }

    @Test
    public void payPasswordScreenPassesTheBindingScreensResultBack() throws Exception {
        WeiboValidatePayPasswordActivity pay = AppLauncher.open(WeiboValidatePayPasswordActivity.class, authorised(WEIBO_UID));
        Intent bind = submitPayPassword(pay, "864200");
        assertEquals(WeiboBindMobileActivity.class.getName(), bind.getComponent().getClassName());

        // the binding screen closes with the result it passes up (result code 1)
        Intent data = new Intent();
        // Delivers result code 1 as though the binding screen had closed; the pay screen must
        // finish and pass the same code and the same Intent on, and since Intent does not override
        // equals, that check is on the instance.
        shadowOf(pay).receiveResult(bind, 1, data);
        assertTrue(pay.isFinishing());
        assertEquals(1, shadowOf(pay).getResultCode());
        assertEquals(data, shadowOf(pay).getResultIntent());
    }

    @Test
    public void wrongPayPasswordTakenMobileAndWrongCodeBindNothing() throws Exception {
        WeiboValidatePayPasswordActivity pay = AppLauncher.open(WeiboValidatePayPasswordActivity.class, authorised(WEIBO_UID));
        // The dialog ends the wait first, so null comes back, and its text counts the tries left.
        assertEquals(null, submitPayPassword(pay, "111111"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误，您还可以尝试4次"));
        // The dialog is closed and the field emptied, so the retry holds only the accepted
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        ((CEditText) pay.findViewById(R.id.cEditText)).getEditText().setText("");
        Intent next = submitPayPassword(pay, "864200");
        assertEquals(WeiboBindMobileActivity.class.getName(), next.getComponent().getClassName());

        // a mobile that is a member's already is refused and cleared
        WeiboBindMobileActivity bind = AppLauncher.open(WeiboBindMobileActivity.class, next);
        // This mobile belongs to a member already: the toast names it, the field is cleared and
        // the button turns disabled.
        assertEquals(null, confirmMobile(bind, "13900139000"));
        assertEquals("手机号13900139000已被其他账号绑定，请更换手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.findViewById(R.id.btnRegister).isEnabled());

        // The same binding screen is reused after the refusal.
        WeiboBindIdentityfyCodeActivity code = AppLauncher.open(WeiboBindIdentityfyCodeActivity.class, confirmMobile(bind, "13500135000"));
        String sent = server.lastSmsCode("13500135000");
        // Picks a code that cannot match the one sent: if the server sent 000000 it taps 111111,
        // otherwise 000000.
        tapKeys(code, sent.equals("000000") ? "111111" : "000000");
        assertEquals(null, Answers.await(code, () -> Screens.dialogText().contains("验证码错误")));
        stopResendCountdown(code);
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("验证码错误，请重新输入"));
        // The member's mobile is still "", so the wrong code bound nothing.
        assertEquals("", mobileOf("M10004"));

        // a Weibo account new here registers a mobile instead, and one that is taken points to the sign-in
        next = authorised("5800000099");
        // A uid the server has no account for goes to registration rather than the pay-password
        // check.
        assertEquals(WeiboRegisterActivity.class.getName(), next.getComponent().getClassName());
        WeiboRegisterActivity register = AppLauncher.open(WeiboRegisterActivity.class, next);
        Screens.type(WeiboRegisterActivity.getPhoneEdit(register), "13800138000");
        register.findViewById(R.id.btnRegister).performClick();
        // 13800138000 is the seeded member's mobile used for sign-in, so registration refuses it.
        Answers.await(register, () -> Screens.dialogText().contains("已注册"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("手机号13800138000已注册，请直接登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        // Tapping OK on that dialog empties the phone field.
        assertEquals("", WeiboRegisterActivity.getPhoneEdit(register).getText());
    }

    @Test
    public void newWeiboAccountRegistersAMobileAndSetsItsPassword() throws Exception {
        WeiboRegisterActivity register = AppLauncher.open(WeiboRegisterActivity.class, authorised("5800000098"));
        Screens.type(WeiboRegisterActivity.getPhoneEdit(register), "13500135002");
        register.findViewById(R.id.btnRegister).performClick();
        // The dialog naming the mobile asks for confirmation; only after its OK does the screen
        // move on, which settle returns.
        Answers.await(register, () -> Screens.dialogText().contains("13500135002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent next = AppLauncher.settle(register);
        assertEquals(WeiboBindIdentityfySmsCodeActivity.class.getName(), next.getComponent().getClassName());

        WeiboBindIdentityfySmsCodeActivity code = AppLauncher.open(WeiboBindIdentityfySmsCodeActivity.class, next);
        tapKeys(code, server.lastSmsCode("13500135002"));
        next = Answers.await(code, () -> false);
        stopResendCountdown(code);
        assertEquals(WeiboRegisterSetPwdActivity.class.getName(), next.getComponent().getClassName());

        WeiboRegisterSetPwdActivity password = AppLauncher.open(WeiboRegisterSetPwdActivity.class, next);
        Screens.type(password.pwdInput, "Zhao2026pay");
        password.findViewById(R.id.nextBtn).performClick();
        next = Answers.await(password, () -> false);
        assertEquals(SetLockPatternActivity.class.getName(), next.getComponent().getClassName());
        // The memId extra identifies the newly made member, whose server record must now carry the
        // registered mobile.
        assertEquals("13500135002", mobileOf(next.getStringExtra("memId")));
    }

    @Test
    public void newWeiboUsersMobileIsCheckedAndGoesOnToItsCode() throws Exception {
        // Opened directly, with no Weibo authorisation before it.
        WeiboUserPhoneActivity phone = AppLauncher.open(WeiboUserPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiboUserPhoneActivity.class));
        Screens.type(phone.phoneInput, "13500135003");
        phone.findViewById(R.id.nextBtn).performClick();
        Intent next = Answers.await(phone, () -> false);
        // Written so that no started screen fails as a mismatch against null instead of throwing.
        assertEquals(WeiboNewUserVerifyCodeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(server.lastSmsCode("13500135003") != null);
    }
}
