package com.valnolor.wcf.login;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.wcf.AppLauncher;

import java.util.function.BooleanSupplier;

/** Waits for the server's answer to show: AppLauncher.settle stops once the screen has been quiet a while, which a slow answer outlasts. */
public class Answers {

    /** Settles until the screen opens another (returned) or shows what the test waits for; 15 s at most. */
    public static Intent await(Activity screen, BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Intent next = AppLauncher.settle(screen);
            if (next != null || shown.getAsBoolean() || System.currentTimeMillis() > end) {
                return next;
            }
        }
    }
}
