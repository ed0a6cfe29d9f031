/*
 * Shows the explanation screen before a bank card is unbound, with two ways to contact service and
 * a next step. The phone entry checks the CALL_PHONE permission and dials the service line. The
 * online-service entry opens a KFAPIs chat after logging in with "Android" plus the member id.
 * onNext opens UnbindingCheckPwdActivity for a result with the same bankcardId, and whatever
 * result comes back is handed to this screen's caller before it finishes.
 */
package com.valnolor.wcf.my.bankcard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.appkefu.lib.interfaces.KFAPIs;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;

import unnamed.LogUtils;
import android.support.v4.content.PermissionChecker;
import android.support.v4.app.ActivityCompat;
import unnamed.UserPrefs;

public class UnbindingDescriptionActivity extends BaseActivity {


    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbinding_description_activity);
        initEvent();
    }

    @Override
    public void initEvent() {
        // super.initEvent runs first. memberId must be read before the login call and before any
        // chat tap, because both build the user id from it.
        super.initEvent();
        // 电话
        this.findViewById(R.id.phone_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkCallPermissionAndDial();
            }
        });
        // 获取memberId
        memberId = UserPrefs.getInstance(this).getMemberId();
        /**
         * 接入客服屏-系统初始化
         */
        KFAPIs.loginWithUserID("Android" + memberId, this);
        // 在线客服
        this.findViewById(R.id.onlineService_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startOnlineChat();
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String tag, boolean isHasError) {
    }

    /**
     * 开始在线客服聊天 *
     */
    private void startOnlineChat() {
        // 获取userPrefs
        UserPrefs userPrefs = UserPrefs.getInstance(UnbindingDescriptionActivity.this);
        // 获取用户头像地址
        String headImg = userPrefs.getHeadIcon();
        // The chat description passed next joins the platform, the version string resource and
        // memberId as set in initEvent.
        LogUtils.logInfo("headImageUrl", "headImageUrl: " + headImg);

        // 组群
        KFAPIs.startChat(this, "group_one", "在线客服",
                "Android" + ",version:" + getString(R.string.version) + ",memberId:" + memberId, false, 5, null, headImg,
                true, false, null);
    }

    /**
     * 检查拨打电话权限
     */
    private void checkCallPermissionAndDial() {
        // When the permission is missing, this only requests it with request code 0 and does not
        // dial in this call; dialServicePhone runs only when the permission is already granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            dialServicePhone();
        }
    }

    /**
     * 拨打客服电话
     */
    private void dialServicePhone() {
        // ACTION_CALL places the call directly, which is why CALL_PHONE must be granted first.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
    }

    /**
     * 下一步
     *
     * @param v
     */
    public void onNext(View v) {
        Intent intent = new Intent(this, UnbindingCheckPwdActivity.class);
        // The card id is forwarded from this activity's own intent, so a missing extra becomes a
        // null bankcardId in the password screen.
        intent.putExtra("bankcardId", getIntent().getStringExtra("bankcardId"));
        startActivityForResult(intent, GlobalConstant.REMOVE_BANK_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request, including cancel, is passed to the caller and this
        // screen closes; the returned data intent is not forwarded.
        if (requestCode == GlobalConstant.REMOVE_BANK_CARD) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
