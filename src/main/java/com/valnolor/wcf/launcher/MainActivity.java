/*
 * Acts as the launch entry point: on creation it starts the push SDK and schedules a background
 * size check of two cache locations. On each resume it either opens the splash screen for a result
 * or, when isActivityRestored() reports true, finishes itself. When the splash screen returns
 * under request code 1018, onActivityResult finishes this activity, so it lives only as long as
 * the splash step. A log upload starts alongside the splash screen only while Wi-Fi reports
 * available.
 */
package com.valnolor.wcf.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.igexin.sdk.PushManager;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.NetThreadPool;
import com.valnolor.wcf.comm.statistics.UploadLog;
import com.valnolor.wcf.others.push.GeTuiPayloadIntentService;
import com.valnolor.wcf.others.push.GeTuiPushService;

import java.io.File;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化个推SDK
        PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        //注册个推的 IntentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiPayloadIntentService.class);

        //清除cache文件
        clearCacheFiles();
    }

    @Override
    protected void onResume() {
        if (!isActivityRestored()) {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            // Request code 1018 must match the check in onActivityResult, which finishes this
            // activity once the splash screen returns.
            startActivityForResult(intent, 1018, false);
            if (isWifiAvailable()) {
                UploadLog up = new UploadLog();
                up.startUpload();
            }
        } else {
            finish();
        }
        super.onResume();
    }

    /**
     * @return true if WIFI is able to connection
     */
    public boolean isWifiAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo may return null when there is no Wi-Fi network type, so null counts as
        // unavailable; availability is tested, not an active connection.
        return wifiInfo != null && wifiInfo.isAvailable();
    }

    private void clearCacheFiles() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //如果cache文件大于1G，删除
                File cacheFile = new File(Environment.getExternalStorageDirectory() + App.instance().getString(R.string.cache_path));
                // 1024 * 1024 * 1024 is 1,073,741,824 bytes, which still fits in an int.
                if (cacheFile.exists() && cacheFile.length() > 1024 * 1024 * 1024) {
                    deleteFile(cacheFile);
                }
                //如果当前url缓存文件大于2G，删除
                cacheFile = new File(App.instance().getFilesDir().getAbsolutePath() + App.instance().getString(R.string.cache_path));
                // The L suffix makes the product a long: 2 * 1024^3 is 2,147,483,648, one more
                // than Integer.MAX_VALUE. In int arithmetic it would wrap to a negative number,
                // and the test would then match any existing file.
                if (cacheFile.exists() && cacheFile.length() > 2L * 1024 * 1024 * 1024) {
                    deleteFile(cacheFile);
                }
            }
        };
        // The size checks and deletion run on the shared thread pool, so onCreate does not wait on
        // file I/O.
        NetThreadPool.instance().thPool.execute(r);
    }

    /**
     * Deletes plain files directly and recurses into directories, deleting every file beneath
     * them; the directories themselves are left in place.
     */
    public void deleteFile(File file) {
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg, boolean isLocal) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1018) {
            finish();
        }
    }
}
