/*
 * Drives the app's core screens end to end under Robolectric: update checks and the package
 * download, the pattern-lock timeout, feedback, push notifications, sharing, forced updates at
 * start, shutdown notices and the crash-log upload. Each test shapes what the server answers by
 * editing the server.state JSON before a screen asks, then follows the screens each tap starts. It
 * opens each started intent with AppLauncher.open and lets AppLauncher.settle run the screen's
 * pending work. It then checks toasts, dialogs, notifications, result codes and what the server
 * stored. The lock tests end by calling PasswordEncryptor.onGestureLockClosed so the lock setting
 * does not carry into later tests.
 */
package com.valnolor.wcf.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.message.GTTransmitMessage;
import com.valnolor.wcf.StandInTest;
import com.valnolor.wcf.AppLauncher;
import com.valnolor.wcf.R;
import com.valnolor.wcf.Screens;
import com.valnolor.wcf.comm.statistics.DefaultExceptionHandler;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.index.NoticeActivity;
import com.valnolor.wcf.launcher.MainActivity;
import com.valnolor.wcf.launcher.SplashActivity;
import com.valnolor.wcf.login.LockPatternActivity;
import com.valnolor.wcf.my.AboutWcfActivity;
import com.valnolor.wcf.my.FeedbackActivity;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.UpdateProgressBarActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.others.push.GeTuiPayloadIntentService;
import com.valnolor.wcf.others.sharesdk.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.PasswordEncryptor;
import unnamed.UserPrefs;

public class CoreJobsTest extends StandInTest {
    /**
     * Reports 100000 free blocks out of 100000, so the download runs to the end and the screen
     * starts the installer. The installer intent is read back from the finished screen, and the
     * file at its data path is compared byte for byte with the package text the server returns for
     * version 1.1.
     */
    @Test
    public void aNewerVersionOnTheServerOpensTheUpdateWhichDownloadsIt() throws Exception {
        Intent download = updateDownload();
        UpdateProgressBarActivity progress = downloadWithFreeBlocks(download, 100000);
        Intent install = shadowOf(progress).getNextStartedActivity();
        // This MIME type is the one Android's package installer accepts, so a wrong type would
        // leave the downloaded file uninstallable.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("stand-in package 1.1", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
    }

    @Test
    public void anUpdateWithTooLittleFreeStorageEndsAsAFailedDownload() throws Exception {
        Intent download = updateDownload();
        // Only 1000 of 100000 blocks are free, so the screen gives up before writing the package
        // and closes itself with result code 1, the code the failure cases here share.
        UpdateProgressBarActivity progress = downloadWithFreeBlocks(download, 1000);
        assertTrue(progress.isFinishing());
        assertEquals(1, shadowOf(progress).getResultCode());
    }

    @Test
    public void anUpdateWhosePackageIsGoneEndsAsAFailedDownload() throws Exception {
        Intent download = updateDownload();
        // The url is changed only after the download intent exists, so the version check still
        // passes and the failure has to come from the download request itself.
        server.state.getAsJsonObject("version").addProperty("url", "/download/app-1.2.apk");
        UpdateProgressBarActivity progress = downloadWithFreeBlocks(download, 100000);
        assertTrue(progress.isFinishing());
        assertEquals(1, shadowOf(progress).getResultCode());
    }

    /** Runs the download on writable storage with this many free blocks, until the screen finishes. */
    private UpdateProgressBarActivity downloadWithFreeBlocks(Intent download, int freeBlocks) throws InterruptedException {
        // The permission grant and the mounted state are both needed for the download screen to
        // reach its free-space check; without them it would stop earlier, for another reason.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Sets block count, free blocks and available blocks for the external storage path; free
        // and available get the same value so either one the screen reads gives the same answer.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeBlocks, freeBlocks);
        UpdateProgressBarActivity progress = AppLauncher.open(UpdateProgressBarActivity.class, download);
        // Returns after five seconds even if the screen never closes, leaving the caller's
        // assertions to fail.
        waitUntilFinishing(progress);
        return progress;
    }

    /** The download screen that 立即更新 opens for a newer version on the server, through the update screen that 检查更新 opens. */
    private Intent updateDownload() throws InterruptedException {
        // Raising newestVersion is what makes the check find an update; the url is where the
        // download screen later fetches the package from.
        server.state.getAsJsonObject("version").addProperty("newestVersion", "1.1");
        server.state.getAsJsonObject("version").addProperty("url", "/download/app-1.1.apk");
        AboutWcfActivity about = AppLauncher.open(AboutWcfActivity.class, new Intent(app(), AboutWcfActivity.class));
        // Settling once before the tap lets the screen finish its startup requests, so the tap is
        // handled on a ready screen.
        AppLauncher.settle(about);
        about.findViewById(R.id.check_version_layout).performClick();
        // The intent settle returns is the screen the version-check tap started, here the update
        // screen.
        Intent update = AppLauncher.settle(about);
        assertNotNull(update);
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());

        SoftwareUpdateActivity screen = AppLauncher.open(SoftwareUpdateActivity.class, update);
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("修复已知问题"));
        // The button is found by its shown text rather than by id, so this also checks that the
        // label is on screen.
        click(screen, screen.getString(R.string.update_immediately));
        Intent download = AppLauncher.settle(screen);
        assertEquals(UpdateProgressBarActivity.class.getName(), download.getComponent().getClassName());
        return download;
    }

    @Test
    public void afterTheLockTimeInTheBackgroundTheLockScreenComesUp() throws Exception {
        // Sign-in and an enabled pattern lock are both needed; the lock logic only acts for a
        // signed-in account with the lock on.
        Screens.signIn("13800138000", "Wcf2026pay");
        PasswordEncryptor.setLockEnabled("14789", "1");
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup().visible();

        // The process is reported as cached only after pausing, so the app sees itself in the
        // background while the screen is off.
        screen.pause();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app().getApplicationInfo().processName, 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        // Ten minutes in the background are enough to raise the show-lock flag that the next
        // assertion reads.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertTrue(UserPrefs.getInstance(app()).getShowLock());
        // the ten minutes in the background, on the clock the screens read
        UserPrefs.getInstance(app()).setCurrentTime(System.currentTimeMillis() - 11 * 60000L);
        // Commit writes the back-dated time out, so the resumed screen reads the new value and not
        // the one stored before.
        UserPrefs.getInstance(app()).commit();
        // On resume the screen sees the flag and the elapsed time, starts the lock screen and
        // clears the flag, which the assertions after it check.
        screen.resume();
        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(UserPrefs.getInstance(app()).getShowLock());
        // Clears the lock state so the lock does not come up in other tests.
        PasswordEncryptor.onGestureLockClosed();
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // The account signed in here is the one whose member id M10002 the server stores next to
        // the suggestion.
        Screens.signIn("13900139000", "Lisi8899pay");
        FeedbackActivity screen = AppLauncher.open(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        Screens.type((CEditText) screen.findViewById(R.id.feedback_content), "希望增加基金定投提醒");
        screen.findViewById(R.id.feedback_send).performClick();
        // the frames drawn while settle waits move the clock on, so the way back may come within settle
        Intent settled = AppLauncher.settle(screen);
        assertEquals("已收录，感谢你的反馈", ShadowToast.getTextOfLatestToast());
        // Half a second of main-looper time lets a delayed return to the about screen run when
        // settle did not already catch it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // When settle already returned the started intent, it is no longer pending on the screen,
        // so it is read from settle first.
        Intent back = settled != null ? settled : shadowOf(screen).getNextStartedActivity();
        assertEquals(AboutWcfActivity.class.getName(), back.getComponent().getClassName());
        JsonObject stored = server.state.getAsJsonArray("suggestions").get(0).getAsJsonObject();
        assertEquals("希望增加基金定投提醒", stored.get("suggestion").getAsString());
        assertEquals("M10002", stored.get("memberId").getAsString());
    }

    @Test
    public void feedbackPastedPastTheLimitIsTurnedBack() throws Exception {
        Screens.signIn("13900139000", "Lisi8899pay");
        FeedbackActivity screen = AppLauncher.open(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        CEditText content = (CEditText) screen.findViewById(R.id.feedback_content);
        Screens.type(content, "希望增加基金定投提醒");
        StringBuilder pasted = new StringBuilder();
        // 50 copies of an 11-character sentence give 550 characters; added to the 10 already typed
        // that is 560, past the 500 limit.
        for (int i = 0; i < 50; i++) {
            pasted.append("建议增加更多的理财产品");
        }
        // Appending straight to the editable sends the whole paste as one change, so the field
        // rejects it entirely and keeps its earlier 10 characters.
        content.getEditText().getText().append(pasted);
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加基金定投提醒", content.getText());
    }

    @Test
    public void aTransmittedPushMessageShowsANotificationThatOpensTheHome() throws Exception {
        GeTuiPayloadIntentService service = Robolectric.buildService(GeTuiPayloadIntentService.class).create().get();
        // The payload is UTF-8 JSON with a title and a text; the service turns those two fields
        // into the notification's title and body.
        byte[] payload = "{\"title\":\"到账提醒\",\"text\":\"您的基金赎回款已到账\"}".getBytes(StandardCharsets.UTF_8);
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", payload, app().getPackageName(), "cid"));

        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("到账提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您的基金赎回款已到账", shadowOf(shown.get(0)).getContentText().toString());
        // The content intent is a PendingIntent; its saved intent shows which screen a tap on the
        // notification opens.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NavigationActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void sharingThePortfoliosToWeChatCompletes() throws Exception {
        NavigationActivity home = AppLauncher.open(NavigationActivity.class, new Intent(app(), NavigationActivity.class));
        AppLauncher.settle(home);
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        list.getAdapter().getView(3, null, list).performClick();   // the home's fund-portfolio card
        // Tapping the card starts the portfolio screen, and settle returns that intent so it can
        // be opened in turn.
        HomeActivity portfolios = AppLauncher.open(HomeActivity.class, AppLauncher.settle(home));
        AppLauncher.settle(portfolios);
        portfolios.findViewById(R.id.rightBtn).performClick();
        ShareActivity screen = AppLauncher.open(ShareActivity.class, AppLauncher.settle(portfolios));
        GridView grid = (GridView) screen.findViewById(R.id.gv_share_platform);
        // Item 0 of the platform grid is the WeChat entry, judging by the toast that follows; with
        // no WeChat installed the screen reports that and still runs its share flow.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
        // The share finishes on the screen's own work, so the looper is run until the screen
        // closes, and once more to show the final toast.
        waitUntilFinishing(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedNewestVersionAsksForTheUpdateAtTheStart() throws Exception {
        server.state.getAsJsonObject("version").addProperty("newestVersion", "1.1");
        // The forced flag on a newer version makes the splash stop the user with a dialog instead
        // of moving on.
        server.state.getAsJsonObject("version").addProperty("forced", true);
        // The launch intent for the package opens the main screen, which starts the splash; the
        // splash is then opened from that started intent.
        MainActivity main = AppLauncher.open(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        SplashActivity splash = AppLauncher.open(SplashActivity.class, shadowOf(main).getNextStartedActivity());
        // Polls up to 100 times with 20 ms sleeps, about two seconds, while the splash's version
        // check runs off the main thread and shows its dialog.
        for (int i = 0; i < 100 && !Screens.dialogText().contains("请更新微财富后使用该功能"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Intent update = AppLauncher.settle(splash);
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SoftwareUpdateActivity screen = AppLauncher.open(SoftwareUpdateActivity.class, update);
        // The deleteid view is the put-off control, as the update test shows; hidden here, it
        // leaves no way to skip a forced update.
        assertEquals(View.GONE, screen.findViewById(R.id.deleteid).getVisibility());
    }

    @Test
    public void skippingTheSplashStillOpensAMandatoryUpdate() throws Exception {
        server.state.getAsJsonObject("version").addProperty("newestVersion", "1.2");
        // Newest 1.2 with minimum 1.1 puts the running app below the lowest version the server
        // still serves, so the update is mandatory.
        server.state.getAsJsonObject("version").addProperty("minVersion", "1.1");
        MainActivity main = AppLauncher.open(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        SplashActivity splash = AppLauncher.open(SplashActivity.class, shadowOf(main).getNextStartedActivity());
        // Stopping the countdown keeps the splash from moving on by itself, so the following
        // settle returning null shows nothing was started yet.
        splash.getCountDownTimer().stop();
        assertNull(AppLauncher.settle(splash));
        // Tapping the countdown view skips the splash, and the skip still has to go to the update
        // screen.
        splash.findViewById(R.id.time).performClick();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(SoftwareUpdateActivity.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void aServerShutdownShowsItsNotice() throws Exception {
        // The shutdown text set on the server is what the notice screen must show word for word.
        server.state.addProperty("shutdown", "系统维护中，预计两小时后恢复");
        // the app's task, with this screen on top, as Android lists it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), AboutWcfActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        AboutWcfActivity about = AppLauncher.open(AboutWcfActivity.class, new Intent(app(), AboutWcfActivity.class));
        // With the server shut down, the about screen hands over to the notice screen as soon as
        // its requests run, with no tap needed.
        Intent notice = AppLauncher.settle(about);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        NoticeActivity screen = AppLauncher.open(NoticeActivity.class, notice);
        assertEquals("系统维护中，预计两小时后恢复", ((TextView) screen.findViewById(R.id.tv_notice_content)).getText().toString());
    }

    @Test
    public void updateRules() throws Exception {
        // up to date: the check asks nothing more and says so
        AboutWcfActivity about = AppLauncher.open(AboutWcfActivity.class, new Intent(app(), AboutWcfActivity.class));
        AppLauncher.settle(about);
        about.findViewById(R.id.check_version_layout).performClick();
        // A null from settle means the check started no screen; the toast alone says the app is
        // current.
        assertNull(AppLauncher.settle(about));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // below the lowest version the server still serves: the update can't be put off
        server.state.getAsJsonObject("version").addProperty("newestVersion", "1.2");
        server.state.getAsJsonObject("version").addProperty("minVersion", "1.1");
        about = AppLauncher.open(AboutWcfActivity.class, new Intent(app(), AboutWcfActivity.class));
        AppLauncher.settle(about);
        about.findViewById(R.id.check_version_layout).performClick();
        SoftwareUpdateActivity forced = AppLauncher.open(SoftwareUpdateActivity.class, AppLauncher.settle(about));
        assertEquals(View.GONE, forced.findViewById(R.id.deleteid).getVisibility());
        // Back is ignored on a mandatory update, so the screen stays open.
        forced.onBackPressed();
        assertFalse(forced.isFinishing());

        // an optional update put off at the start is not offered again at the next start
        VersionCheckRes optional = new VersionCheckRes();
        optional.newestVersion = "1.2";
        optional.type = "1";
        Bundle body = new Bundle();
        body.putSerializable("body", optional);
        SoftwareUpdateActivity later = AppLauncher.open(SoftwareUpdateActivity.class, new Intent(app(), SoftwareUpdateActivity.class).putExtras(body));
        // Before the tap, AppUtils.hasChanged still reports 1.2 as not yet put off; after the
        // put-off tap it reports false, so that version is not offered again.
        assertTrue(AppUtils.hasChanged(later, "1.2"));
        later.findViewById(R.id.deleteid).performClick();
        assertTrue(later.isFinishing());
        assertFalse(AppUtils.hasChanged(later, "1.2"));
    }

    @Test
    public void theLockWaitsForThePatternLockAndTheLockTime() throws Exception {
        Screens.signIn("13800138000", "Wcf2026pay");
        // Starts from a closed lock so the first part really runs with no pattern lock set.
        PasswordEncryptor.onGestureLockClosed();
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup().visible();
        // without a pattern lock, ten idle minutes bring no lock screen
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // with it, ten idle minutes on a screen bring the lock screen over it
        PasswordEncryptor.setLockEnabled("14789", "1");
        // Pausing and resuming after the lock is turned on starts the idle count afresh, so the
        // minutes below are counted from here.
        screen.pause().resume();
        // Nine idle minutes start nothing, and one more minute, ten in all, brings the lock
        // screen; the boundary sits between the two.
        ShadowLooper.idleMainLooper(9, TimeUnit.MINUTES);
        assertNull(shadowOf(app()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Intent lock = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), lock.getComponent().getClassName());
        // needBackToCurrentClass is set on the lock intent raised over a screen; the lock screen
        // uses it to return there once unlocked.
        assertTrue(lock.getBooleanExtra("needBackToCurrentClass", false));

        // back from the background within the lock time: no lock screen
        screen.pause();
        // Five minutes in the background is under the ten-minute lock time, so the resume must
        // start nothing on the screen or the app.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        screen.resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertNull(shadowOf(app()).getNextStartedActivity());
        PasswordEncryptor.onGestureLockClosed();
    }

    @Test
    public void feedbackRules() throws Exception {
        FeedbackActivity screen = AppLauncher.open(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        CEditText field = (CEditText) screen.findViewById(R.id.feedback_content);
        // Sending with an empty field is refused with a toast before anything reaches the server.
        screen.findViewById(R.id.feedback_send).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());

        // past 500 characters the last one typed is taken back
        field.getEditText().setText("意".repeat(500));
        // The cursor is put at the end so the typed character lands as the 501st; the field then
        // takes it back to stay at 500.
        field.getEditText().setSelection(500);
        Screens.type(field, "见");
        assertEquals(500, field.getText().length());
        assertEquals("已超过字数限制", ShadowToast.getTextOfLatestToast());
        // Settling lets any request the screen queued run, so an empty suggestions list on the
        // server shows nothing was sent.
        AppLauncher.settle(screen);
        assertFalse(server.state.has("suggestions"));
    }

    @Test
    public void pushRules() throws Exception {
        GeTuiPayloadIntentService service = Robolectric.buildService(GeTuiPayloadIntentService.class).create().get();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // a message with nothing to show shows nothing
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task1", "msg1", null, app().getPackageName(), "cid"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // one without a title is headed with the app's name
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task2", "msg2",
                "{\"text\":\"定投扣款成功\"}".getBytes(StandardCharsets.UTF_8), app().getPackageName(), "cid"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // With no title in the payload, the app's name from its resources heads the notification.
        assertEquals(app().getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void theCrashLogUploadedAtTheNextStartGivesTheUsedMemoryAsASize() throws Exception {
        AppLauncher.open(AboutWcfActivity.class, new Intent(app(), AboutWcfActivity.class));
        // the crash handler's own write, without the process kill that follows it
        Method collect = DefaultExceptionHandler.class.getDeclaredMethod("collectCrashExceptionInfo", Throwable.class);
        collect.setAccessible(true);
        collect.invoke(DefaultExceptionHandler.getInstance(), new IllegalStateException("测试崩溃"));
        // A fresh start with its console output dropped makes the app find the saved log and
        // upload it, so the server then holds it in crashLogs.
        AppLauncher.start(new PrintStream(OutputStream.nullOutputStream()));
        String text = server.state.getAsJsonArray("crashLogs").get(0).getAsJsonObject().get("text").getAsString();
        JsonObject clientInfo = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("clientInfo");
        String used = clientInfo.get("usedMemory").getAsString();
        // The used memory must be a number followed by a unit, such as "512 kB" or "1.5 MB", and
        // not a raw byte count.
        assertTrue(used, used.matches("[0-9.,]+ [kMGT]?B"));
    }

    private static Application app() {
        // The application Robolectric made for this test; the grants, system services and shadows
        // above all work on it.
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the screen's own threads work, until it closes (five seconds at most). */
    private static void waitUntilFinishing(Activity screen) throws InterruptedException {
        // 250 rounds of 20 ms give five seconds at most; the loop returns quietly when time runs
        // out.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the shown view that says text. */
    private static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Collects the views whose shown text contains the given text, searching the whole window.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is tapped; when no view shows the text, get(0) throws and the test fails
        // there.
        found.get(0).performClick();
    }
}
