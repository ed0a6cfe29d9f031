package com.valnolor.wcf.my;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.model.AboutWcf;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.NoNetView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.LogUtils;
import unnamed.NetworkClient;
import android.support.v4.content.PermissionChecker;
import android.support.v4.app.ActivityCompat;
import unnamed.UserPrefs;

public class AboutWcfActivity extends BaseActivity implements OnClickListener {
    /**
     * Request code for the CALL_PHONE permission prompt; onRequestPermissionsResult switches on
     * this same value.
     */
    private static final int CALL_PHONE = 0;
    private TextView versionText;
    private TextView noteText;
    private NoNetView noNetView;
    private String supportTel;
    /**
     * Holds the last about response and stays null until the first about reply arrives; the
     * version-check click treats null as already up to date.
     */
    private BaseRes<AboutWcf> aboutWcfRes;
    private String userId;

    private int timeout = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wcf);
        // initView must run before initData, because updateCopyrightYear reads noteText and
        // initView is where it gets assigned.
        initView();
        initData();
        request();
        initEvent();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        // All five rows send their taps to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.take_grade_layout).setOnClickListener(this);
        findViewById(R.id.feedback_layout).setOnClickListener(this);
        findViewById(R.id.online_service_layout).setOnClickListener(this);
        findViewById(R.id.service_mobile_layout).setOnClickListener(this);
        findViewById(R.id.check_version_layout).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.version);
        noteText = (TextView) findViewById(R.id.note);
    }

    @Override
    public void initData() {
        updateCopyrightYear(null);
        // Only in test mode does tapping the app name open TestWidgetActivity; otherwise that view
        // gets no listener.
        if (NetworkClient.getInstance().isTestMode()) {
            findViewById(R.id.icon_name).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent testWidget = new Intent(AboutWcfActivity.this, TestWidgetActivity.class);
                            startActivity(testWidget);
                        }
                    });
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        userId = UserPrefs.getInstance(this).getMemberId();
        // 以会员ID登录在线客服
        KFAPIs.loginWithUserID("Android"+userId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the member id on each resume, so the chat login and the memberId sent with the
        // chat info follow the currently stored user.
        userId = UserPrefs.getInstance(this).getMemberId();
        KFAPIs.loginWithUserID("Android"+userId, this);
    }

    @Override
    public void request() {
        super.request();
        // The loading indicator is hidden in netFinishOk on any reply, or in netErr when this
        // about request fails.
        showLoading("");
        AboutWcf.getAboutWcf(this);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String token,
            boolean isCache) {
        // Every reply hides the loading indicator, and then the operation type picks the handler;
        // a version-check reply with a non-success code does nothing more.
        hideLoading();
        if (RequestInfo.ABOUT_WCF.getOperationType().equals(operationType)) {
            showAboutWcf(res);
            updateCopyrightYear(res.head.serverTime);
        } else if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)) {
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                handleVersionCheck(res);
            }
        }
    }

    // 从服务器获取年份来更新版权日期
    private void updateCopyrightYear(String serverTime) {
        // Each "2016" in the note text is replaced with a four-digit year. When serverTime is
        // non-empty, the year comes from it, read as a millisecond count through Long.valueOf,
        // which throws NumberFormatException on a non-numeric value; otherwise it comes from the
        // device clock.
        String note = noteText.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String newNote = note.replace("2016", !TextUtils.isEmpty(serverTime) ?
                sdf.format(new Date(Long.valueOf(serverTime))) :
                sdf.format(new Date(System.currentTimeMillis())));
        noteText.setText(newNote);
    }

    /**
     * 显示关于微财富界面
     */
    private void showAboutWcf(BaseRes res) {
        aboutWcfRes = res;
        // A non-success reply leaves the view and supportTel as they were; a success hides the
        // no-network view if it was ever shown.
        if (NetworkResultInfo.SUCCESS.getValue() == aboutWcfRes.head.code) {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // 提供服务的热线
            supportTel = aboutWcfRes.body.supportTel;

            // The label text comes from the version string resource, not from the response.
            versionText.setText("微财富" + getString(R.string.version));
        }
    }

    // 处理版本检测返回结果
    private void handleVersionCheck(BaseRes res) {
        VersionCheckRes body = (VersionCheckRes) res.body;
        // Counts as up to date unless the body holds a non-empty newestVersion and a type of "0",
        // "1" or "2"; a null body also lands here.
        if (body == null ||
                TextUtils.isEmpty(body.newestVersion) ||
                !("0".equals(body.type) || "1".equals(body.type) || "2".equals(body.type))) {
            showToast("已是最新版本");
            return;
        }
        Intent intent = new Intent(AboutWcfActivity.this, SoftwareUpdateActivity.class);
        Bundle mBundle = new Bundle();
        // 更新信息
        mBundle.putSerializable("body", body);
        // 版本更新的类型
        mBundle.putString("type", "100");
        intent.putExtras(mBundle);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View v) {
        // Stays empty for unlisted ids; the analytics event at the end still fires, with this
        // empty label.
        String clickLabel = "";
        switch (v.getId()) {
            case R.id.take_grade_layout: // 应用市场评分
                clickLabel = "去评分";
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showToast("无法找到应用市场");
                }
                GAMethod.gaEvent(this, "APP_Click_qupingfen");
                break;
            case R.id.feedback_layout: // 意见反馈
                clickLabel = "意见反馈";
                GAMethod.gaEvent(this, "App_Viewsuggest_help");
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.online_service_layout: // 在线客服
                clickLabel = "在线客服";
                startOnlineChat();
                break;
            case R.id.service_mobile_layout: // 客服电话
                clickLabel = "客服电话";
                GAMethod.gaEvent(this, "App_clickkfphone_about");

                callServicePhone();
                break;
            case R.id.check_version_layout: // 检测版本
                GAMethod.gaEvent(this, "App_clickjiancebanben");
                // Skips the network check when no about reply has arrived yet or when the server
                // marked this build as newest with "1"; otherwise the reply goes through
                // netFinishOk to handleVersionCheck.
                if (aboutWcfRes == null || "1".equals(aboutWcfRes.body.isNewestVersion)) {
                    getBaseActivity().showToast("已是最新版本");
                    clickLabel = "检测版本";
                } else {
                    showLoading("");
                    VersionCheckRes.getVersionCheck(this);
                    clickLabel = "检测版本";
                }
                break;
            default:
                break;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("关于微财富", clickLabel);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_ABOUT, param);
    }

    private void callServicePhone() {
        // Without CALL_PHONE granted, only the permission prompt is shown; the call is placed
        // later from onRequestPermissionsResult if the user grants it.
        if (checkCallPhonePermission() != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AboutWcfActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
        } else {
            dialSupportPhone();
        }
    }

    private void dialSupportPhone() {
        // ACTION_CALL places the call directly and needs CALL_PHONE to be granted. Before a
        // successful about response there is no number to dial.
        if (supportTel == null) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + supportTel)));
    }

    private int checkCallPhonePermission() {
        return PermissionChecker.checkSelfPermission(AboutWcfActivity.this, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALL_PHONE: {
                // An empty grantResults counts as a refusal and shows the settings hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialSupportPhone();
                } else {
                    showToast("用户取消授权，请到设置开启微财富电话权限");
                }
            }
        }
    }

    @Override
    public void netErr(String operType, int codeType, String title,
            String message, boolean isCache) {
        // Only a network-level failure (codeType 1) of the about request shows the no-network view
        // and skips the base handler; every other error, including any from the version check,
        // goes to super.netErr.
        if (RequestInfo.ABOUT_WCF.getOperationType().equals(operType)) {
            // 请求失败
            hideLoading();
            if (codeType == 1) {
                // 显示无网络
                showNoNetView();
                return;
            }
        }
        super.netErr(operType, codeType, title, message, isCache);
    }

    /**
     * 显示无网络界面
     */
    private void showNoNetView() {
        // The view is built and attached once. Later failures only make it visible again, and a
        // successful about reply hides it; its refresh button repeats the about request.
        if (noNetView == null) {
            noNetView = new NoNetView(this);
            noNetView.setRefresh(new OnClickListener() {
                public void onClick(View v) {
                    showLoading("");
                    AboutWcf.getAboutWcf(AboutWcfActivity.this);
                }
            });
            noNetView.showIn(this);
        } else {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始在线客服
     */
    private void startOnlineChat() {
        // The stored head icon is passed as the avatar URL for the chat.
        String headImageUrl = UserPrefs.getInstance(AboutWcfActivity.this)
                .getHeadIcon();
        LogUtils.logInfo("headImageUrl", "headImageUrl: " + headImageUrl);
        // Builds, for example, "Android,version:<version resource>,memberId:<userId>", where
        // userId is whatever initEvent or onResume read last.
        String extraInfo = "Android,version:" + getString(R.string.version) + ",memberId:" + userId;
        KFAPIs.startChat(this, "group_one", "在线客服", extraInfo, false, 5,
                null, headImageUrl, true, false, null);
    }
}
