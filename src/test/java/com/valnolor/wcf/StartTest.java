package com.valnolor.wcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.index.NavigationActivity;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest extends StandInTest {
    @Test
    public void launcherEntryReachesTheHomeTabsFilledFromTheServer() throws Exception {
        List<Activity> screens = AppLauncher.start(new PrintStream(OutputStream.nullOutputStream()));
        Activity home = screens.get(screens.size() - 1);
        assertEquals(NavigationActivity.class, home.getClass());
        List<String> texts = new ArrayList<String>();
        collect(home.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("理财", "财富", "我的")));
        assertTrue(texts.toString(), texts.contains("稳盈30天") && texts.contains("4.20%"));
    }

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
