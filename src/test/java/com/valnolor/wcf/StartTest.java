/*
 * Drives the app from its launcher to the home screen against the test server, and checks what the
 * start leaves behind: the home tabs and a product row filled from the server, the boot picture
 * cached for the next start, the crash log uploaded and then removed, and the screen the launcher
 * starts without Wi-Fi. AppLauncher.start returns the screens that one launch opened, in order.
 * The tests take the last of them as the home and index 1 as the splash. A quiet print stream is
 * passed in so the launch prints nothing.
 */
package com.valnolor.wcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnolor.wcf.comm.statistics.DefaultExceptionHandler;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.launcher.MainActivity;
import com.valnolor.wcf.launcher.SplashActivity;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfigCache;

public class StartTest extends StandInTest {
    @Test
    public void launcherEntryReachesTheHomeTabsFilledFromTheServer() throws Exception {
        // The list holds the opened screens in the order they appeared, so the last entry is where
        // the launch chain stopped, and the assertion below requires that to be
        // NavigationActivity.
        List<Activity> screens = AppLauncher.start(quiet());
        Activity home = screens.get(screens.size() - 1);
        assertEquals(NavigationActivity.class, home.getClass());
        ListView list = (ListView) home.findViewById(R.id.earnMoneyList);
        // Scrolling past the header rows brings the first product row into the laid-out children,
        // so its name and rate reach the collected texts.
        Screens.scrollTo(list, list.getHeaderViewsCount());
        List<String> texts = new ArrayList<String>();
        // Gathers the text of every TextView in the whole window, the tab labels included, in tree
        // order.
        collect(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("理财", "财富", "我的")));
        assertTrue(texts.toString(), texts.contains("稳盈30天") && texts.contains("4.20%"));
    }

    @Test
    public void theBootImageForTheScreensSizeShowsFromTheNextStart() throws Exception {
        // The first start lets the splash fetch the boot picture's address and cache it; the
        // picture itself only appears on the following start.
        AppLauncher.start(quiet());
        // the test's screen is mdpi: the splash asked for the 480*800 picture
        assertTrue(AppConfigCache.getInstance(RuntimeEnvironment.getApplication()).getBootImage().endsWith("/img/boot-480x800.png"));
        // A second launch, whose splash now draws its background from the picture cached by the
        // first one.
        Activity splash = AppLauncher.start(quiet()).get(1);
        ImageView boot = (ImageView) splash.findViewById(R.id.iv_bg);
        // the server's 96-pixel square, not the built-in 24-pixel home_page
        assertEquals(96, ((BitmapDrawable) boot.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theStartUploadsTheCrashLogAndDeletesIt() throws Exception {
        // Written before the launch so the start finds exactly one local crash log to send.
        DefaultExceptionHandler.appendLog("java.lang.IllegalStateException: 测试崩溃\n\tat com.valnolor.wcf.Test.run(Test.java:1)");
        AppLauncher.start(quiet());
        // The server appends each upload to crashLogs, so entry 0 is this log; an empty getFiles
        // afterwards shows the local copy was deleted once sent.
        JsonObject log = server.state.getAsJsonArray("crashLogs").get(0).getAsJsonObject();
        assertTrue(log.get("text").getAsString(), log.get("text").getAsString().startsWith("java.lang.IllegalStateException: 测试崩溃"));
        assertTrue(log.get("name").getAsString().startsWith("AndroidCrash_"));
        assertEquals(0, DefaultExceptionHandler.getFiles().length);
    }

    @Test
    public void theLauncherOpensTheSplashOnADeviceWithoutWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null network info for the Wi-Fi type makes the device report no Wi-Fi connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // The package's launch intent opens MainActivity as the home screen icon would, and its
        // next started intent shows where it sent the user.
        MainActivity main = AppLauncher.open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Discards everything written to it, so the launch output stays off the test console.
     */
    private static PrintStream quiet() {
        return new PrintStream(OutputStream.nullOutputStream());
    }

    /**
     * Depth-first walk that appends each TextView's text before visiting the children of any
     * ViewGroup; a view that is both is added and then descended into.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
