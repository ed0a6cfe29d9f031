/*
 * Application singleton. It publishes itself through instance(), sets up the exception handler,
 * image loader and font at startup, and forwards memory-pressure callbacks to the image cache. It
 * also runs an auto-lock timer: LockStartTime queues message 0 to fire after ten minutes, and each
 * call restarts the countdown. When the timer fires in the foreground, the app opens
 * LockPatternActivity unless the lock or login screen is already current. When it fires in the
 * background, the app records that the lock must be shown later. It also offers foreground,
 * network and screen-size checks.
 */
package com.valnolor.wcf.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.valnolor.wcf.comm.statistics.DefaultExceptionHandler;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;
import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.login.LockPatternActivity;
import com.valnolor.wcf.my.AboutWcfActivity;
import com.valnolor.wcf.my.FeedbackActivity;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.FontUtils;
import unnamed.ImageLoader;
import unnamed.UserPrefs;

public class App extends BaseApplication {

    /**
     * Stays null until onCreate runs, so instance() called earlier returns null.
     */
    private static App instance;

    public static int msgTime = -1;
    /**
     * Fully qualified class name of the current activity, compared by the lock handler. The
     * non-login branch calls equals on it, so it must be non-null whenever the timer can fire.
     */
    public String current;

    protected boolean needBackToCurrentClass = true;
    private String pageIndex = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DefaultExceptionHandler.getInstance().init();
        ImageLoader.init(getApplicationContext());
        FontUtils.replaceSystemFont(this, "MONOSPACE");
    }

    public static App instance() {
        return instance;
    }

    //内存不足时释放缓存
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.trimMemory(level);
    }

    //内存极低时释放全部缓存
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearAll();
    }

    /**
     * 自动锁屏
     */
    private Handler handler = new Handler() {
        // The handler is created while App is being constructed on the main thread, so messages
        // are handled on the main looper.
        @Override
        public void handleMessage(Message msg) {
            // On the lock or login screen the timer is simply stopped. Otherwise, if pattern lock
            // is enabled, the lock screen is launched. When the app is in the background, showLock
            // is saved instead.
            if (appIsShow()) {
                if ("com.valnolor.wcf.login.LockPatternActivity".equals(current) ||
                        "com.valnolor.wcf.login.LoginActivity".equals(current)) {
                    App.instance().LockStopTime();
                } else {
                    UserPrefs prefs = UserPrefs.getInstance(App.this.getApplicationContext());
                    if (prefs.getOpenLock()) {
                        // needBackToCurrentClass is true only for the six listed screens. For
                        // example, current equal to NavigationActivity's name gives true, and any
                        // other activity gives false. The value travels to LockPatternActivity as
                        // an extra.
                        if (!App.this.current.equals(NavigationActivity.class.getName())
                                && !App.this.current.equals(SavePotDetailActivity.class.getName())
                                && !App.this.current.equals(WealthSavePotDetailActivity.class.getName())
                                && !App.this.current.equals(RegularFinancingDetailActivity.class.getName())
                                && !App.this.current.equals(FeedbackActivity.class.getName())
                                && !App.this.current.equals(AboutWcfActivity.class.getName())) {
                            App.this.needBackToCurrentClass = false;
                        } else {
                            App.this.needBackToCurrentClass = true;
                        }

                        Intent intent = new Intent(instance(), LockPatternActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the lock screen is started
                        // from the application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isSet", false);
                        intent.putExtra("needBackToCurrentClass", needBackToCurrentClass);
                        startActivity(intent);
                    }
                }
            } else {
                UserPrefs userPrefs = UserPrefs.getInstance(instance);
                userPrefs.setShowLock(true);
                userPrefs.commit2();
            }
        }
    };

    public void LockStartTime() {
        if (UserPrefs.getInstance(this).getOpenLock()) {
            handler.removeMessages(0);
            // The delay is 1000 × 60 × 10 = 600000 ms, which is ten minutes. The removeMessages
            // call just above it makes each call restart the countdown instead of queuing a second
            // lock.
            handler.sendEmptyMessageDelayed(0, 1000 * 60 * 10);
        }
    }

    public void LockStopTime() {
        handler.removeMessages(0);
    }

    /**
     * 判断程序是否在前台显示
     *
     * @return 程序是否在前台显示
     */
    public boolean appIsShow() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The app counts as shown only when its own process, matched by name, has foreground
            // importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断网络是否连接
     *
     * @return 是否连接
     */
    public boolean netIsAvailable() {
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null &&
                connectivity.getActiveNetworkInfo().isAvailable();
    }

    /**
     * 分辨率
     */
    public String getScreenDensity(Context context) {
        // The context is cast to Activity, so any other Context throws ClassCastException. The
        // density sets the returned size: 1.5 gives "480*800", exactly 2.0 gives "720*1280", and
        // 2.5 or 3.0 give "1080*1920".
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        if (density < 2) {
            return "480*800";
        } else if (density == 2) {
            return "720*1280";
        } else {
            return "1080*1920";
        }
    }

    /**
     * 记录当前页面名称
     */
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @return 当前页面名称
     */
    public String getPageIndex() {
        return this.pageIndex;
    }

}
