/*
 * Launch screen that shows a saved boot image or a bundled default, then fires a version check and
 * a boot-page request whose replies arrive in netFinishOk. The version-check reply decides the
 * route: either an update screen started for a result, or a 1500 ms delayed jump to
 * NavigationActivity; both routes end in openNavigation, which finishes this activity. The
 * boot-page reply only saves the new image URL and pre-downloads the image, so it is shown from
 * the next launch onward.
 */
package com.valnolor.wcf.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.blueware.agent.android.BlueWare;
import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.AsyncImageView;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.navigation.model.GetBootPage;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;
import com.valnolor.wcf.versionCheck.VersionCheckRes;
import com.valnolor.wcf.versionCheck.VersionCheckTools;

import unnamed.KeyValueStore;

/**
 * 启动页
 */
public class MainActivity1 extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the result of the update screen.
     */
    private int updateRequestCode = 10001;//这里标识时哪个模块的请求

    private AsyncImageView loadingImage; // 启动页
    private KeyValueStore firstOpenStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        loadingImage = (AsyncImageView) findViewById(R.id.loadingImg);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);

        String bootImage = UserPrefs.get(getBaseContext()).getBootImage();
        // When the stored boot image value is empty, the bundled home_page drawable is shown
        // instead.
        if (!bootImage.equals("")) {
            loadingImage.downloadCache2Sd(bootImage);
        } else {
            loadingImage.setImageResource(R.drawable.home_page);
        }

        //bluware crash
        BlueWare.withApplicationToken("YOUR_BLUEWARE_APP_TOKEN").start(getApplication());

        /*
         * 检查版本
         */
        VersionCheckRes.getversionCheck(this);

        /*
         * 获取启动页资源
         */

        App app = App.instance();
        String screenDensity = app.getScreenDensity(this);
        // Both requests are started without waiting for each other, so their replies can arrive in
        // either order; netFinishOk tells them apart by the action string.
        GetBootPage.getBootPage(this, screenDensity);
    }

    @Override
    public void netFinishOk(String action, BaseRes result, String _mark) {
        hideWaitDialog();
        if (RequestInfo.VERSION_CHECK.getOperationType().equals(action)) {

            // A non-success code on the version check still moves on to navigation, so launch
            // continues.
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {

                VersionCheckRes res = (VersionCheckRes) result;
                handleVersionCheck(res.body);

            } else {
                scheduleNavigation();
            }

        } else if (RequestInfo.GET_BOOT_PAGE.getOperationType().equals(action)) {
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetBootPage res = (GetBootPage) result;
                if (res.body != null) {
                    // Only a non-null imgURL is stored; the image already on screen is not
                    // changed.
                    if (res.body.imgURL != null) {
                        //保存到preferences
                        UserPrefs userPrefs = UserPrefs.get(getBaseContext());
                        userPrefs.setBootImage(res.body.imgURL);
                        userPrefs.save();
                        //图片本地化
                        AsyncImageView asyncImageView = new AsyncImageView(getApplicationContext());
                        asyncImageView.downloadCache2Sd(res.body.imgURL);
                    }
                }
            }
        }
    }

    private void handleVersionCheck(VersionCheckRes.Body body) {
        if (body == null) {
            scheduleNavigation();
            return;
        }
        // For example, type "1" opens the update screen only when getUpdateState returns true for
        // newestVersion, type "2" opens it whatever the version, and any other type, such as "0",
        // goes to navigation after the delay.
        if (("1".equals(body.type) && VersionCheckTools.getUpdateState(MainActivity1.this, PayGlobalInfo.checkString(body.newestVersion))) || "2".equals(body.type)) {
            Intent intent = new Intent(MainActivity1.this, SoftwareUpdate.class);
            Bundle bundle = new Bundle();
            // The whole body is handed to SoftwareUpdate; putSerializable accepts it because Body
            // implements Serializable.
            bundle.putSerializable("body", body);
            intent.putExtras(bundle);
            startActivityForResult(intent, updateRequestCode);
        } else {
            scheduleNavigation();
        }
    }

    private void scheduleNavigation() {
        // The 1500 ms delay keeps the launch image on screen before openNavigation runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNavigation();
            }
        }, 1500);
    }


    @Override
    public void netErr(String action, int errType, String errMsg) {
        hideWaitDialog();
        // A failed version check still moves on to navigation after 1500 ms,
        // so launch does not stall on a network error.
        if (!RequestInfo.VERSION_CHECK.getOperationType().equals(action)) {
            // Errors from any other request, such as the boot-page one, are ignored here, so they
            // neither stop nor trigger navigation.
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNavigation();
            }
        }, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Navigation follows any result code from the update screen, including a cancelled one.
        if (requestCode == updateRequestCode) {
            // 从更新界面返回，启动主界面，然后关闭当前启动界面
            openNavigation();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only on the first press, not on key repeats; returning true consumes every
        // key, so none reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return true;
    }

    /**
     * Every route to navigation ends here; finish removes the launch screen from the back stack,
     * and the zero transition suppresses the animation.
     */
    private void openNavigation() {
        firstOpenStore = KeyValueStore.getInstance(this);
        firstOpenStore.get("isFirstOpen");
        Intent intent = new Intent(MainActivity1.this, NavigationActivity.class);
        intent.putExtra("isStart", true);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }


}
