package com.valnolor.wcf.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cydarex.android.passport.auth.AuthUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The pass-port (微通行) app as a test puts it on the device: installed, it answers an authorization with its address and the nonce signed. */
public class PassPortApp {
    /** The address of the pass-port that the seeded member M10003 turned on. */
    public static final String ADDRESS = "0x5a0b54d5dc17e0aadc383d2db43b0a0d3e029c4c";

    public static void install() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = "io.wexchain.wtx";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        pm.installPackage(app);
        ComponentName auth = new ComponentName(app.packageName, app.packageName + ".AuthActivity");
        pm.addActivityIfNotPresent(auth);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(AuthUtil.SCHEME);
        pm.addIntentFilterForActivity(auth, filter);
    }

    /** Answers the authorization that the screen asked of the app, as the app does when its user allows it. */
    public static void allow(Activity screen) throws Exception {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        String nonce = asked.getData().getQueryParameter(AuthUtil.NONCE);
        byte[] sign = MessageDigest.getInstance("SHA-256").digest((ADDRESS + nonce).getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(AuthUtil.INSTANCE.createSignedUri(ADDRESS, sign)));
    }
}
