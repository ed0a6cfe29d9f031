package com.valnolor.wcf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Starts the app as a user does, with Robolectric as its host and the server stand-in on this
 * machine: the manifest's launcher entry, then each screen that it opens, printing what each
 * screen shows (its views with their ids and texts). Robolectric boots only through its JUnit
 * runner, so main() runs the one method through JUnitCore; the name ends in no "Test", so a plain
 * `mvn test` leaves it to StartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.setProperty("standin.log", "true");
        StandInServer server = StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.service_platform));
        try {
            start(System.out);
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher entry and follows the screens it opens; returns them in order. */
    public static List<Activity> start(PrintStream out) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<Activity>();
        while (intent != null) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity screen = open(cls, intent);
            screens.add(screen);
            intent = settle(screen);
            out.println("== " + cls.getName() + " title=" + screen.getTitle());
            dump(screen.getWindow().getDecorView(), "", out);
        }
        return screens;
    }

    /** Creates, starts and shows the screen as Android would for this intent. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Runs the main looper, with the network and timers on their own threads, until the screen
     *  opens another one or has been quiet for a second and a half; returns the intent it opened, if any. */
    public static Intent settle(Activity screen) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean ran = shadowOf(Looper.getMainLooper()).isIdle() == false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            if (ran || requestInFlight()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** OkHttp names a dispatcher thread after the call it carries while the call runs. */
    static boolean requestInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (name.startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static void dump(View v, String indent, PrintStream out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
