/*
 * Walks the account flows that change the member's server record, screen by screen, and checks
 * both the messages shown and the member record in server.state after each step. The member signs
 * in before every test. next opens the intent that a screen just started, and handBack waits for a
 * child screen to finish and delivers its result to the parent, the way the system would. The
 * parent then starts the flow's next step. Screens opened through show are kept in opened, so the
 * after-test step can stop any countdown they started. waitFor, shared with AccountJobsTest, idles
 * the main looper until a condition holds or 20 seconds pass.
 */
package com.valnolor.wcf.account;

import static com.valnolor.wcf.account.AccountJobsTest.open;
import static com.valnolor.wcf.account.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileActivity;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileCheckPwdActivity;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileCheckRealNameActivity;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileCheckSmsActivity;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileInputMobileActivity;
import com.valnolor.wcf.account.password.ResetPasswordActivity;
import com.valnolor.wcf.account.password.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.account.password.SmsCodeActivity;
import com.valnolor.wcf.account.realname.NoRealNameIdentificationActivity;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.account.record.ItsValidationActivity;
import com.valnolor.wcf.account.record.TransactionDetails;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.finances.risk.PersonalInformationActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.widget.CEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import unnamed.CountdownTimer;

/** The account page's flows that change what the server holds: the bound mobile, the real name, the pay password, the address, the avatar, an order's cancel. */
public class AccountFlowsTest extends StandInTest {
    /**
     * Static so the static helpers can add to it. It is cleared after each test, so a screen from
     * one test is never stopped again in the next.
     */
    private static final List<Activity> opened = new ArrayList<Activity>();

    @Before
    public void prepare() throws Exception {
        // Every test starts signed in as the member whose server record the tests read as M10001.
        Screens.signIn("13800138000", "Wcf2026pay");
    }

    @After
    public void stopCountdowns() throws Exception {
        // An SMS code's countdown ticks on for a minute after its screen: stop it, so the next test's screens can settle.
        for (Activity screen : opened) {
            // getDeclaredFields lists only the screen class's own fields, whatever their names, so
            // a countdown field declared in a superclass is not found.
            for (Field field : screen.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                // A null field means the screen never started its countdown, so there is nothing
                // to stop.
                if (field.getType() == CountdownTimer.class && field.get(screen) != null) {
                    ((CountdownTimer) field.get(screen)).stop();
                }
            }
        }
        opened.clear();
    }

    /**
     * Scans the server's members array for a matching memberId and returns null if none matches.
     * The returned object is the one inside server.state, so a change made to it here is what the
     * server then holds.
     */
    private JsonObject member(String memberId) {
        for (JsonElement m : server.state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Appends one character at a time, the way keystrokes arrive, so the field's text watchers see
     * every step. The code screens in these tests submit by themselves once the last digit
     * arrives.
     */
    private static void type(CEditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getEditText().append(String.valueOf(c));
        }
    }

    /** The screen that from has just started, as Android would show it. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // screen started after it; the peek calls elsewhere leave the queue as it is.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once when the screen started something other than the expected class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return show(cls, intent);
    }

    /** Opens the screen and keeps it, to stop its countdown after the test. */
    private static <T extends Activity> T show(Class<T> cls, Intent intent) {
        // Every screen opened here ends up in opened, whether or not it runs a countdown.
        T screen = AppLauncher.open(cls, intent);
        opened.add(screen);
        return screen;
    }

    /** Waits until the child screen closes and hands its result to the screen that started it. */
    private static void handBack(Activity parent, Activity child) throws InterruptedException {
        // The child finishes only after its server call answers, so the looper is idled until
        // then. On a timeout, the assertion reports the latest dialog and toast text.
        waitFor(child::isFinishing);
        assertTrue(Screens.dialogText() + ShadowToast.getTextOfLatestToast(), child.isFinishing());
        // receiveResult calls the parent's onActivityResult with the child's code and data, which
        // is what makes the change screen start the flow's next check.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static void tapDialogOk() {
        // Taps okBtn in the dialog that was shown most recently.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
    }

    /** Opens the flow's first screen and taps 更换手机号; returns it with the pay password's screen it opened. */
    private static Activity[] startMobileChange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeBindingMobileActivity.class);
        // The change screen is given the currently bound mobile through the mobile extra.
        ChangeBindingMobileActivity change = AppLauncher.open(ChangeBindingMobileActivity.class, intent.putExtra("mobile", "13800138000"));
        change.findViewById(R.id.changePhone).performClick();
        // Tapping changePhone starts the pay password check first; it is returned here together
        // with the change screen that owns the flow.
        return new Activity[] {change, next(change, ChangeBindingMobileCheckPwdActivity.class)};
    }

    /** Types into the field with this id and taps the button with that id. */
    private static void submit(Activity screen, int field, String text, int button) {
        ((CEditText) screen.findViewById(field)).getEditText().setText("");
        // Clearing the field first lets the refusal tests submit the same screen again, with the
        // new text replacing the old instead of following it.
        type((CEditText) screen.findViewById(field), text);
        screen.findViewById(button).performClick();
    }

    /** The pay password, then the ID number; returns the new mobile's screen. */
    private static ChangeBindingMobileInputMobileActivity passChecks() throws InterruptedException {
        // flow[0] owns the whole flow. Each check is started by it and returns its result to it,
        // and only that result makes it start the next check.
        Activity[] flow = startMobileChange();
        submit(flow[1], R.id.et_input, "135790", R.id.btn_login);
        // Without this hand-back the change screen never starts the ID check, and the next call
        // finds no started intent.
        handBack(flow[0], flow[1]);
        ChangeBindingMobileCheckRealNameActivity id = next(flow[0], ChangeBindingMobileCheckRealNameActivity.class);
        // The member's own ID number, which must match the real name on record.
        submit(id, R.id.idInput, "110105194912310029", R.id.submit);
        handBack(flow[0], id);
        return next(flow[0], ChangeBindingMobileInputMobileActivity.class);
    }

    /** Types the new mobile, confirms it and waits for the server's answer. */
    private static void submitMobile(ChangeBindingMobileInputMobileActivity input, String mobile) throws InterruptedException {
        submit(input, R.id.phoneInput, mobile, R.id.submit);
        // The toast count is taken before the confirm, so the wait ends on either outcome: the
        // code screen being started, or a new refusal toast.
        int toasts = ShadowToast.shownToastCount();
        // Submitting shows a confirm dialog for the new number, and only its OK sends the request.
        tapDialogOk();
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void theBoundMobileChangesAfterThePayPasswordTheIdAndTheNewMobilesCode() throws Exception {
        // After both checks, the code is read from what the server sent to the new number. The
        // code screen finishes by itself once that code is typed.
        ChangeBindingMobileInputMobileActivity input = passChecks();
        submitMobile(input, "13700137000");
        ChangeBindingMobileCheckSmsActivity sms = next(input, ChangeBindingMobileCheckSmsActivity.class);
        type((CEditText) sms.findViewById(R.id.edit_identify_code), server.lastSmsCode("13700137000"));
        waitFor(sms::isFinishing);
        assertEquals("手机换绑成功", ShadowToast.getTextOfLatestToast());
        // The live member record shows the new mobile only after the code has been accepted.
        assertEquals("13700137000", member("M10001").get("mobile").getAsString());
    }

    @Test
    public void theMobileChangeRefusesAWrongPayPasswordIdNewMobileOrCode() throws Exception {
        Activity[] flow = startMobileChange();
        // A wrong pay password shows an error dialog and leaves the check screen open, which
        // stalls the flow at its first step.
        submit(flow[1], R.id.et_input, "000000", R.id.btn_login);
        waitFor(() -> Screens.dialogText().contains("支付密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertFalse(flow[1].isFinishing());

        // The ID check is opened on its own, because the flow above never got past its first
        // check.
        ChangeBindingMobileCheckRealNameActivity id = AppLauncher.open(ChangeBindingMobileCheckRealNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBindingMobileCheckRealNameActivity.class));
        int toasts = ShadowToast.shownToastCount();
        // The same digits as the member's number except the last character, so only the match
        // against the real name fails.
        submit(id, R.id.idInput, "11010519491231002X", R.id.submit);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("身份证号与实名信息不一致，请重新填写", ShadowToast.getTextOfLatestToast());
        assertFalse(id.isFinishing());

        // A fresh flow passes both checks to reach the new mobile's input.
        ChangeBindingMobileInputMobileActivity input = passChecks();
        // Entering the currently bound number is refused with a toast, and no code screen is
        // started.
        submitMobile(input, "13800138000");
        assertEquals("新手机号不能与当前手机号相同", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(input).peekNextStartedActivity());
        submitMobile(input, "13700137000");
        ChangeBindingMobileCheckSmsActivity sms = next(input, ChangeBindingMobileCheckSmsActivity.class);
        int shown = ShadowToast.shownToastCount();
        // Picks a code the server did not send: 000000, unless that is the code sent, in which
        // case 111111. The typed code is wrong either way.
        type((CEditText) sms.findViewById(R.id.edit_identify_code), server.lastSmsCode("13700137000").equals("000000") ? "111111" : "000000");
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());
        // After all four refusals, the server still holds the original mobile.
        assertEquals("13800138000", member("M10001").get("mobile").getAsString());
    }

    @Test
    public void thePayPasswordResetRefusesAWrongIdCodeOrAWeakPassword() throws Exception {
        ResetpasswordRealNameIdentificationActivity id = AppLauncher.open(ResetpasswordRealNameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetpasswordRealNameIdentificationActivity.class));
        int toasts = ShadowToast.shownToastCount();
        // The ID number that fails the real-name match keeps the reset from starting its SMS step.
        submit(id, R.id.idInput, "11010519491231002X", R.id.submit);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("身份证号与实名信息不一致，请重新填写", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(id).peekNextStartedActivity());

        // The code screen asks the server for a code as soon as it opens, which the wait below
        // sees. show keeps the screen so its countdown is stopped after the test.
        SmsCodeActivity sms = show(SmsCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmsCodeActivity.class));
        waitFor(() -> server.lastSmsCode("13800138000") != null);
        // The same choice of a code that cannot be the one sent.
        type((CEditText) sms.findViewById(R.id.edit_identify_code), server.lastSmsCode("13800138000").equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(sms).peekNextStartedActivity());

        ResetPasswordActivity reset = AppLauncher.open(ResetPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        // Eight consecutive digits are refused by the screen itself with an immediate toast,
        // before any request is made, so no wait is needed.
        submit(reset, R.id.edit_set_pwd, "12345678", R.id.btn_pay_next);
        assertEquals("为了您的账户安全，支付密码请勿设置连续的数字", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // After all three refusals, the stored pay password is still the original one.
        assertEquals("135790", member("M10001").get("payPassword").getAsString());
    }

    /** Takes the pay-password reset from its ID screen through the SMS code to the new password's screen. */
    private ResetPasswordActivity throughIdAndCode(ResetpasswordRealNameIdentificationActivity id) throws Exception {
        // The matching ID number lets the screen start the SMS code step.
        submit(id, R.id.idInput, "110105194912310029", R.id.submit);
        waitFor(() -> shadowOf(id).peekNextStartedActivity() != null);
        SmsCodeActivity sms = next(id, SmsCodeActivity.class);
        waitFor(() -> server.lastSmsCode("13800138000") != null);
        // Typing the code the server actually sent makes the screen move on to the new password by
        // itself.
        type((CEditText) sms.findViewById(R.id.edit_identify_code), server.lastSmsCode("13800138000"));
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = next(sms, ResetPasswordActivity.class);
        return reset;
    }

    @Test
    public void thePayPasswordIsResetAfterTheIdAndTheSmsCode() throws Exception {
        // The account page is opened with the yesNo extra set to "1" and allowed to load before
        // reset_password is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("yesNo", "1");
        MyAccountActivity account = AppLauncher.open(MyAccountActivity.class, intent);
        AppLauncher.settle(account);
        account.findViewById(R.id.reset_password).performClick();
        ResetpasswordRealNameIdentificationActivity id = next(account, ResetpasswordRealNameIdentificationActivity.class);
        ResetPasswordActivity reset = throughIdAndCode(id);
        submit(reset, R.id.edit_set_pwd, "Pay2026ok", R.id.btn_pay_next);
        waitFor(reset::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the reset, the server record holds only payPasswordHash; the plain payPassword
        // entry is gone.
        assertFalse(member("M10001").has("payPassword"));
        assertTrue(member("M10001").has("payPasswordHash"));
    }

    @Test
    public void aMemberWithoutARealNameIsIdentifiedAfterThePayPassword() throws Exception {
        JsonObject m = member("M10001");
        // Blanking the real name and the ID in the live record makes the account page send the
        // member to the unidentified path.
        m.addProperty("realName", "");
        m.addProperty("identifyCard", "");
        MyAccountActivity account = open(MyAccountActivity.class);
        account.findViewById(R.id.realNameLayout).performClick();
        NoRealNameIdentificationActivity pwd = next(account, NoRealNameIdentificationActivity.class);
        // The pay password must pass first; only then does this screen start the real-name form.
        submit(pwd, R.id.et_input, "135790", R.id.btn_login);
        waitFor(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        RealNameIdentificationActivity form = next(pwd, RealNameIdentificationActivity.class);
        type((CEditText) form.findViewById(R.id.real_name), "张三");
        // The name is typed first, then the ID number and the submit go together.
        submit(form, R.id.card_number, "11010519491231002X", R.id.btn_login);
        waitFor(form::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // m is the server's own record, so these assertions read what the server stored.
        assertEquals("张三", m.get("realName").getAsString());
        assertEquals("11010519491231002X", m.get("identifyCard").getAsString());
    }

    @Test
    public void theAddressIsEnteredFromTheAccountPage() throws Exception {
        MyAccountActivity account = open(MyAccountActivity.class);
        account.findViewById(R.id.addressLayout).performClick();
        PersonalInformationActivity info = next(account, PersonalInformationActivity.class);
        AppLauncher.settle(info);
        // The career picker's dialog is confirmed with whatever it preselects.
        info.findViewById(R.id.career_value).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        info.findViewById(R.id.address_value).performClick();
        // Waits until the latest dialog is the one holding the province wheel before confirming
        // its choice.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wv_province) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        type((CEditText) info.findViewById(R.id.detailed_value), "建国路88号2单元301");
        submit(info, R.id.post_code_value, "100022", R.id.btn_confirm);
        // The info screen finishes once its save succeeds, and its result makes the account page
        // show the address as entered.
        handBack(account, info);
        waitFor(() -> AccountJobsTest.shown(account).contains("已录入"));
        assertTrue(AccountJobsTest.shown(account), AccountJobsTest.shown(account).contains("已录入"));
        assertEquals("建国路88号2单元301", member("M10001").getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void theCroppedPictureIsUploadedAsTheAvatarThatTheMyTabShows() throws Exception {
        // Granted in advance, so the local upload goes straight to the picture picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NavigationActivity home = AccountJobsTest.myTab();
        // Opened from the 我 tab, so the home can later receive the account page's result and
        // reload the head picture.
        MyAccountActivity account = show(MyAccountActivity.class, AccountJobsTest.tap(home, R.id.headSculpture));
        AppLauncher.settle(account);
        account.findViewById(R.id.accountHeadImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localUploadLayout).performClick();
        Intent pick = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        // A 300 by 300 blue PNG written to the cache folder is the file the picker hands back.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the picker's result as a file URI is what makes the account page start the
        // crop screen.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CutOutImageActivity crop = next(account, CutOutImageActivity.class);
        // the screen shows the frame to crop to when it is first drawn
        View screen = crop.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        // R.string.used labels the crop's confirm button; clickableWithText climbs from the label
        // to its clickable parent.
        AccountJobsTest.clickableWithText(crop.getWindow().getDecorView(), crop.getString(R.string.used)).performClick();
        // The crop's result goes back to the account page, which then uploads the picture.
        handBack(account, crop);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The server now names the stored head icon as a PNG file.
        assertTrue(member("M10001").get("headIcon").getAsString().endsWith(".png"));
        // Leaving the account page with back hands its result to the home, which loads the new
        // head picture.
        account.onBackPressed();
        handBack(home, account);
        ImageView head = (ImageView) home.findViewById(R.id.accountHeadImg);
        // Kept only so the wait can tell when the drawable object has been replaced.
        Drawable before = head.getDrawable();
        waitFor(() -> head.getDrawable() != before);
        // the uploaded picture as the server keeps it (a PNG: its width at bytes 16-19), not the default head
        byte[] png = Base64.getDecoder().decode(member("M10001").get("headImg").getAsString());
        // ByteBuffer reads big-endian by default, which is how the PNG header stores its width.
        assertEquals(ByteBuffer.wrap(png, 16, 4).getInt(), ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aCropThatCannotBeSavedIsNotHandedBackAsDoneAndNothingIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Saved first, to show at the end that the failed crop left the server's head icon
        // unchanged.
        JsonElement headIcon = member("M10001").get("headIcon");
        MyAccountActivity account = show(MyAccountActivity.class, AccountJobsTest.tap(AccountJobsTest.myTab(), R.id.headSculpture));
        AppLauncher.settle(account);
        account.findViewById(R.id.accountHeadImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localUploadLayout).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The queued picker intent is answered directly with the picture's file URI.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CutOutImageActivity crop = next(account, CutOutImageActivity.class);
        // the folder the crop is to be saved in is gone before the user taps 使用
        File folder = new File(crop.getIntent().getStringExtra("saveSelectPath")).getParentFile();
        // A folder can only be deleted while it is empty, so this also shows that nothing had been
        // saved into it yet.
        assertTrue(folder.delete());
        View screen = crop.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        AccountJobsTest.clickableWithText(screen, crop.getString(R.string.used)).performClick();
        handBack(account, crop);
        // The crop reports RESULT_CANCELED instead of a done result, so the account page has
        // nothing to upload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        AppLauncher.settle(account);
        // Settling runs anything the cancelled result may have started, before checking that no
        // success toast appeared.
        assertFalse("上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(headIcon, member("M10001").get("headIcon"));
    }

    @Test
    public void aFundPurchaseOfTodayIsCancelledFromItsRecord() throws Exception {
        // The member's first order is the fund purchase listed as 申购稳健债券.
        JsonObject order = member("M10001").getAsJsonArray("orders").get(0).getAsJsonObject();
        // Stamping the order with the current time in the yyyy-MM-dd HH:mm:ss form makes it a
        // purchase of today.
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        TransactionRecordsActivity records = show(TransactionRecordsActivity.class, AccountJobsTest.tap(AccountJobsTest.myTab(), R.id.tradeRecordLayout));
        // Page 4 is the fund tab that lists this purchase; false switches pages without animation.
        records.getViewPager().setCurrentItem(4, false);
        waitFor(() -> AccountJobsTest.shown(records).contains("申购稳健债券"));
        AccountJobsTest.clickableWithText(records.getWindow().getDecorView(), "申购稳健债券").performClick();
        TransactionDetails detail = next(records, TransactionDetails.class);
        // The state button gets its click listener only after the detail has loaded.
        waitFor(() -> detail.findViewById(R.id.btn_earn_money_state).hasOnClickListeners());
        detail.findViewById(R.id.btn_earn_money_state).performClick();
        ItsValidationActivity check = next(detail, ItsValidationActivity.class);
        submit(check, R.id.pwdInput, "135790", R.id.btnOK);
        // Waits for both the check screen to close and the server to mark the order as cancelled.
        waitFor(() -> check.isFinishing() && "已撤单".equals(order.get("status").getAsString()));
        assertEquals("已撤单", order.get("status").getAsString());
        assertEquals("51050.00", member("M10001").getAsJsonArray("cards").get(0).getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void theRealNameRefusesABadIdNumberAndOneThatAnotherMemberHolds() throws Exception {
        JsonObject m = member("M10001");
        m.addProperty("realName", "");
        m.addProperty("identifyCard", "");
        RealNameIdentificationActivity form = AppLauncher.open(RealNameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameIdentificationActivity.class));
        type((CEditText) form.findViewById(R.id.real_name), "张三");
        // Sixteen digits are refused by the form itself with a format toast, before any request is
        // made.
        submit(form, R.id.card_number, "1101051949123100", R.id.btn_login);
        assertEquals("身份证格式有误,请重新填写", ShadowToast.getTextOfLatestToast());
        // The count is taken here so the wait below ends on the server's answer, not on the
        // earlier format toast.
        int toasts = ShadowToast.shownToastCount();
        // A well-formed number that another member already holds is refused by the server.
        submit(form, R.id.card_number, "44010619900307001X", R.id.btn_login);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("该身份证号已在其他账户认证", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Neither refusal wrote anything into the member's record.
        assertEquals("", m.get("identifyCard").getAsString());
    }

    @Test
    public void theCancelRefusesAWrongPayPasswordAndAConfirmedOrder() throws Exception {
        JsonObject order = member("M10001").getAsJsonArray("orders").get(0).getAsJsonObject();
        // The extras point the detail at the fund order as SUCCESS, while its time has not yet
        // been moved to today.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetails.class)
                .putExtra("businessId", "F20261201100000001").putExtra("status", "SUCCESS").putExtra("detailType", "FUND");
        TransactionDetails confirmed = AppLauncher.open(TransactionDetails.class, intent);
        waitFor(() -> AccountJobsTest.shown(confirmed).contains("F20261201100000001"));
        // A confirmed order offers no cancel, because the frame that holds the state button is not
        // shown.
        assertFalse(confirmed.findViewById(R.id.frameLayout_to_earn_money_state).isShown());

        // With the order now dated today, only the wrong pay password below stands in the way of
        // the cancel.
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ItsValidationActivity check = AppLauncher.open(ItsValidationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ItsValidationActivity.class).putExtra("businessId", "F20261201100000001").putExtra("status", "SUCCESS"));
        submit(check, R.id.pwdInput, "000000", R.id.btnOK);
        waitFor(() -> Screens.dialogText().contains("支付密码错误"));
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("支付密码错误"));
        assertFalse(check.isFinishing());
        // The order's status is unchanged after the refused password.
        assertEquals("成功", order.get("status").getAsString());
    }

    @Test
    public void theBackKeyOnTheNewMobilesCodeAsksFirstAndItsBackButtonLeaves() throws Exception {
        ChangeBindingMobileCheckSmsActivity sms = show(ChangeBindingMobileCheckSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBindingMobileCheckSmsActivity.class).putExtra("mobile", "13700137000"));
        // the first press also closes the code's keyboard; the user waits, then presses back again
        for (int press = 0; press < 2; press++) {
            // A down event followed by an up event is a full press of the back key.
            sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(sms.isFinishing());
            // Each press leaves the screen open and shows the dialog asking the user to wait.
            assertTrue(Screens.dialogText(), Screens.dialogText().contains(sms.getString(R.string.btn_wait)));
            if (press == 0) {
                // Only the first dialog is dismissed with OK, so the second press can be checked
                // for a new dialog.
                tapDialogOk();
            }
        }
        // The dialog's cancel button is what leaves the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        assertTrue(sms.isFinishing());
    }

    @Test
    public void theResetsGoKeyTakesNoPasswordThatItsNextButtonRefuses() throws Exception {
        ResetpasswordRealNameIdentificationActivity id = AppLauncher.open(ResetpasswordRealNameIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetpasswordRealNameIdentificationActivity.class));
        ResetPasswordActivity reset = throughIdAndCode(id);
        // Seven characters, which the next button would refuse.
        type((CEditText) reset.findViewById(R.id.edit_set_pwd), "Pay2026");
        ((CEditText) reset.findViewById(R.id.edit_set_pwd)).getEditText().onEditorAction(EditorInfo.IME_ACTION_GO);
        // Settling runs whatever the Go key set off, so the checks below see its full effect.
        AppLauncher.settle(reset);
        assertFalse(reset.isFinishing());
        // The server's pay password is untouched, because the Go key submitted nothing.
        assertEquals("135790", member("M10001").get("payPassword").getAsString());
    }
}
