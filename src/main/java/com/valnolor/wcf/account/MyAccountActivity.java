/*
 * Runs the signed-in member's account page: the avatar, the binding status rows, the gesture-lock
 * switch, the two fingerprint switches and the wtx verification switch (passPortSwitch). Member
 * data comes from FinanceJsonCache. When the cache is empty, a GET_MEMBER_INFO request is sent and
 * its reply fills the rows through updateBindingViews. Every network reply is routed by operation
 * type through netFinishOk or netErr, and every launched screen reports back through
 * onActivityResult, keyed by the request-code fields. Changing the avatar runs a permission check,
 * a source dialog, a capture or gallery pick, a crop and then an upload. The passport switch runs
 * a password dialog, a salt request, an encrypted password check, external authorisation and then
 * binding.
 */
package com.valnolor.wcf.account;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileActivity;
import com.valnolor.wcf.account.model.BindingWtxAddress;
import com.valnolor.wcf.account.model.GetbindingWtxSalt;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.account.model.UnBindingWtxAddress;
import com.valnolor.wcf.account.model.UploadImg;
import com.valnolor.wcf.account.password.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.account.password.SafetySetLockPatternActivity;
import com.valnolor.wcf.account.password.SmsCodeActivity;
import com.valnolor.wcf.account.realname.NoRealNameIdentificationActivity;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.risk.PersonalInformationActivity;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.model.AboutWcf;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.SlipButton;
import com.cydarex.android.passport.auth.AuthUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import unnamed.ImageCaptureCallback;
import unnamed.BitmapUtils;
import unnamed.LogUtils;
import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.FinanceJsonCache;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.FingerprintRebalanceComponent;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.ImageLoader;
import unnamed.PasswordEncryptor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import unnamed.FingerprintHelper;
import android.support.v4.os.CancellationSignal;

/**
 * Handles clicks on every account row itself through onClick, and receives the storage and camera
 * permission answers in onRequestPermissionsResult.
 */
public class MyAccountActivity extends BaseActivity implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in initData or replaced by each GET_MEMBER_INFO reply. While it is null, onClick ignores
     * every row except sign-out. After the verification switch is bound or unbound, it is written
     * back to FinanceJsonCache.
     */
    private MemberInfo memberInfo;
    /**
     * Copied from memberInfo by updateBindingViews and replaced by the result of the real-name
     * screen. Its yesNo value "1" decides which real-name screen a click opens.
     */
    private MemberInfo.IdentityCardBindInfo identityCardBindInfo;//实名认证
    private MemberInfo.MobileBindInfo mobileBindInfo;//手机号码
    private ImageView headImage;
    private ImageView warningIcon;
    private TextView realNameView;// 是否实名认证
    private TextView mobileView;// 我的手机号码
    private TextView weiXinView;// 是否绑定微信
    private TextView weiBoView;// 是否绑定微博
    private ImageView addressWarningIcon;
    private TextView addressView; // 是否录入收货地址
    /**
     * Folder for avatar image files. It starts on external storage, and SelectImageDialog
     * reassigns it to an external folder for the camera or an internal one for gallery copies. The
     * capture result rebuilds the photo path from it, so it must not change between launching the
     * camera and the camera's return.
     */
    private File imageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/wcf/files/");
    private NoNetView noNetView;

    /**
     * Source image handed to the crop screen, taken either from the capture path or from the
     * gallery choice.
     */
    private String imagePath;
    /**
     * Where the crop screen writes its output. On the crop result this file is decoded, uploaded
     * and then deleted.
     */
    private String savePath;
    /**
     * Decoded cropped avatar, kept until the UPLOAD_IMG reply. That reply shows it in headImage
     * only when the upload succeeds.
     */
    private Bitmap bitmap = null;

    private ScrollView scrollView;
    private SlipButton lockSwitch; //手势密码开关
    private SlipButton fingerPrintSwitch; //指纹解锁switch
    private SlipButton fingerPrintBalanceSwitch;//指纹调仓开关
    private SlipButton passPortSwitch; //wtx verification
    private RelativeLayout fingerPrintRebalanceLayout;

    /**
     * Request codes for startActivityForResult and requestPermissions. Each must stay distinct
     * from the others, from the literal 1091 and 1092, and from the GlobalConstant codes, because
     * one switch in onActivityResult routes them all.
     */
    private final int photoCaptureCode = 1;
    private final int galleryCode = 2;
    private final int cropCode = 3;
    private final int setLockPatternCode = 5;
    private final int lockPatternCode = 9;
    private final int storagePermissionCode = 10;
    private final int cameraPermissionCode = 11;
    /**
     * These two are not request codes. They tag which fingerprint switch a
     * FingerPrintSwitchListener drives and are copied into switchTarget.
     */
    private final int fingerPrintCode = 12;
    private final int fingerPrintBalanceCode = 13;
    private final int settingsRequestCode = 14;

    /**
     * Cancel handle of the scan in progress. It is set when a scan starts, and it is cancelled and
     * cleared by the dialog's button, the back key and onDestroy. After a match it is cleared
     * without being cancelled.
     */
    private CancellationSignal fingerPrintCancelSignal;
    /**
     * Holds fingerPrintCode or fingerPrintBalanceCode for the current scan. The dialog and
     * fingerPrintHandler read it to know which preference to write and which switch to reset.
     */
    private int switchTarget;//switch开关目标


    private MessageDialog fingerPrintDialog;
    /**
     * When true, the next FingerPrintSwitchListener.onChanged call clears it and returns at once.
     * It is set in onActivityResult after the gesture-lock screen returns.
     */
    private boolean ignoreSwitchEvent;

    /**
     * Built once in initWtxSwitch and reused for both binding and unbinding. The password typed
     * into it is read back later, in the GET_SALT reply.
     */
    private PasswordDialog wtxPasswordDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);

        // 统计
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_ACCOUNT);

        // Views must be bound before initData, because a cached member fills them at once through
        // updateBindingViews.
        initView();
        initData();

    }

    @Override
    public void initView() {
        super.initView();
        // 标题栏
        CTitle mTitle = (CTitle) findViewById(R.id.title);
        mTitle.setLeftBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        headImage = (ImageView) findViewById(R.id.accountHeadImg);
        // The avatar image and its row both start the avatar change.
        headImage.setOnClickListener(this);
        findViewById(R.id.headSculpture).setOnClickListener(this);
        findViewById(R.id.realNameLayout).setOnClickListener(this);
        findViewById(R.id.mobileBineLayout).setOnClickListener(this);
        findViewById(R.id.weiBoBineLayout).setOnClickListener(this);
        findViewById(R.id.addressLayout).setOnClickListener(this);//录入收货地址View
        findViewById(R.id.weiXinBineLayout).setOnClickListener(this);
        findViewById(R.id.set_gesture_password).setOnClickListener(this);
        findViewById(R.id.reset_password).setOnClickListener(this);
        findViewById(R.id.safety_sign_out_lyout).setOnClickListener(this);
        // The row that the one-time guide highlights; it is hidden when the device is below API
        // 16.
        fingerPrintRebalanceLayout = (RelativeLayout) findViewById(R.id.set_finger_print_rebalance);


        realNameView = (TextView) findViewById(R.id.realNameIdentification);
        mobileView = (TextView) findViewById(R.id.mobileBine);
        weiBoView = (TextView) findViewById(R.id.weiBoBineView);
        weiXinView = (TextView) findViewById(R.id.weiXinBineView);
        warningIcon = (ImageView) findViewById(R.id.warning_icon);// 未实名警示图标
        addressView = (TextView) findViewById(R.id.addressView);//是否录入收货地址
        addressWarningIcon = (ImageView) findViewById(R.id.address_warning_icon);//是否录入收货地址警示图标

        // Its change listener is attached only later, in updateBindingViews, so taps have no
        // effect here until member data has been shown.
        passPortSwitch = (SlipButton) findViewById(R.id.sb_pass_port);

//        指纹开关
        initFingerPrintSwitches();
//        锁屏开关
        initLockSwitch();
//        通行证开关
        initWtxSwitch();
    }


    /**
     * Restores the gesture-lock switch from UserPrefs. It runs after initFingerPrintSwitches, so
     * when the lock is off, hiding the fingerprint row here overrides the visibility that method
     * set. The fingerprint row is therefore offered only under an active gesture lock.
     */
    private void initLockSwitch() {
        lockSwitch = (SlipButton) findViewById(R.id.lock_slip_btn);
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        if (userPrefs.getOpenLock()) {
            lockSwitch.setCurrentStatus(true);
        } else {
            lockSwitch.setCurrentStatus(false);
            findViewById(R.id.set_gesture_password).setVisibility(View.GONE);
            findViewById(R.id.set_finger_print).setVisibility(View.GONE);
        }
        lockSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // Turning the switch on does not enable the lock here. SetLockPatternActivity is
                // launched, and onActivityResult under lockPatternCode sets the switch according
                // to the result. Turning it off takes effect at once.
                if (CheckState) {
                    Intent intent = new Intent();
                    intent.setClass(MyAccountActivity.this, SetLockPatternActivity.class);
                    intent.putExtra("isAccount", true);
                    startActivityForResult(intent, lockPatternCode);
                } else {//关闭开启手势密码
                    PasswordEncryptor.onGestureLockClosed();
                    findViewById(R.id.set_gesture_password).setVisibility(View.GONE);
                    findViewById(R.id.set_finger_print).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wires the verification password dialog. OK starts the flow by requesting a salt, and closing
     * the dialog undoes the tap.
     */
    private void initWtxSwitch() {
        wtxPasswordDialog = new PasswordDialog(this);
        wtxPasswordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(String pwd) {
                showLoading();
                // The pwd argument is not used here. netFinishOk reads the password back with
                // getPwd once the GET_SALT reply arrives.
                GetSalt.getSalt(getBaseActivity(), null);
            }
        });
        wtxPasswordDialog.setCloseListener(new PasswordDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // The switch already shows the tapped state, so flipping isChecked restores the
                // state from before the tap. For example, tapping it on and then closing the
                // dialog leaves it off.
                passPortSwitch.applyStatus(!passPortSwitch.isChecked(), false); // rollback
            }
        });
    }

    /**
     * Both fingerprint switch fields are assigned only in the hardware branch, so on devices
     * without a sensor they stay null. onActivityResult calls this again after a gesture lock is
     * set, which re-reads both switch states and attaches new listeners.
     */
    private void initFingerPrintSwitches() {
        // 指纹调仓
        if (!FingerprintHelper.getInstance(this).isHardwareDetected()) {
            findViewById(R.id.set_finger_print).setVisibility(View.GONE);
        } else {
            findViewById(R.id.set_finger_print).setVisibility(View.VISIBLE);
            fingerPrintRebalanceLayout.setVisibility(View.VISIBLE);
            fingerPrintSwitch = (SlipButton) findViewById(R.id.finger_print_slip_btn);
            fingerPrintBalanceSwitch = (SlipButton) findViewById(R.id.finger_print_balance_slip_btn);
            UserPrefs userPrefs = UserPrefs.getInstance(this);
            // The unlock preference is stored as the string "true" or "false", while the rebalance
            // preference is a boolean.
            if (TextUtils.equals(userPrefs.getFingerprint(), "true")) {
                fingerPrintSwitch.setCurrentStatus(true);
            } else {
                fingerPrintSwitch.setCurrentStatus(false);
            }
            fingerPrintSwitch.setOnChangedListener(new FingerPrintSwitchListener(fingerPrintCode));

            if (userPrefs.getRebalanceWithFingerprint()) {
                fingerPrintBalanceSwitch.setCurrentStatus(true);
            } else {
                fingerPrintBalanceSwitch.setCurrentStatus(false);
            }
            fingerPrintBalanceSwitch.setOnChangedListener(new FingerPrintSwitchListener(fingerPrintBalanceCode));
        }
    }

    /**
     * Shows a one-button notice with the title cleared and hidden. It is used when a fingerprint
     * switch cannot be turned on.
     */
    private void showMessageDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setOkText(getString(R.string.sure));
        messageDialog.setTitle("");
        messageDialog.setBottomMessage(message);
        messageDialog.show();
        messageDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Opens the prompt shown while authenticate runs. Its single button is labelled cancel; that
     * button and the back key both cancel the scan, drop the signal and set the target switch back
     * off. The stored preference is left untouched.
     */
    private void showFingerPrintDialog() {
        fingerPrintDialog = new MessageDialog(this);
        fingerPrintDialog.setOkText(getString(R.string.cancel)); //取消
        fingerPrintDialog.setTitle("");
        fingerPrintDialog.setBottomMessage(getString(R.string.please_finger_print));
        fingerPrintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerPrintDialog.setShowImage(true);
        fingerPrintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                //取消指纹验证
                if (fingerPrintCancelSignal != null) {
                    fingerPrintCancelSignal.cancel();
                    fingerPrintCancelSignal = null;
                }
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                }
                if (switchTarget == fingerPrintCode) {
                    fingerPrintSwitch.setCurrentStatus(false);
                } else if (switchTarget == fingerPrintBalanceCode) {
                    fingerPrintBalanceSwitch.setCurrentStatus(false);
                }
            }

            @Override
            public void CancelClick() {

            }
        });
        fingerPrintDialog.show();
        fingerPrintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        fingerPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fingerPrintCancelSignal != null) {
                        fingerPrintCancelSignal.cancel();
                        fingerPrintCancelSignal = null;
                    }
                    if (fingerPrintDialog != null) {
                        fingerPrintDialog.dismiss();
                    }
                    if (switchTarget == fingerPrintCode) {
                        fingerPrintSwitch.setCurrentStatus(false);
                    } else if (switchTarget == fingerPrintBalanceCode) {
                        fingerPrintBalanceSwitch.setCurrentStatus(false);
                    }
                }
                // Returning false leaves the back key to the dialog's default handling, which
                // closes it as well.
                return false;
            }
        });
    }



    @Override
    public void initData() {
        // A cached member is shown without any network call. GET_MEMBER_INFO is requested only
        // when the cache holds none.
        memberInfo = FinanceJsonCache.getInstance(this).getMemberInfo();
        if (memberInfo != null) {
            updateBindingViews();
        } else {
            request();
        }
    }

    @Override
    public void request() {
        // Sends the member-info request. Its reply arrives in netFinishOk or in netErr under
        // GET_MEMBER_INFO.
        showLoading("");
        MemberInfo.getMemberInfo(this, "1", "");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String mark, boolean fromCache) {
        // Dispatches each network reply by operation type. Every branch ends at hideLoading,
        // except a GET_SALT reply that carries a salt. That one starts the next request and
        // returns, so the loading view stays up across the chain.
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operationType)) {
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // memberInfo is replaced even when the head code is not SUCCESS. In that case the rows
            // keep their old text and the server message is shown.
            memberInfo = (MemberInfo) baseRes.body;
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                updateBindingViews();
            } else {
                showNoteDialog(baseRes.head.msg);
            }
        } else if (RequestInfo.UPLOAD_IMG.getOperationType().equals(operationType)) {
            if (baseRes != null && NetworkResultInfo.SUCCESS.getValue() == baseRes.head.code) {
                // The headIcon preference gets the server value, replacing the camera file name
                // that openCamera stored there.
                String headIcon = ((UploadImg) baseRes.body).headIcon;
                if (headIcon != null && !"".equals(((UploadImg) baseRes.body).headIcon)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(this);
                    userPrefs.setHeadIcon(headIcon);
                    userPrefs.commit2();
                }
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                }
                showToast("上传成功");
                // Sets RESULT_OK so that, when this screen finishes, the caller is told the avatar
                // changed.
                getBaseActivity().setResult(RESULT_OK);
            }
        } else if (RequestInfo.GetbindingWtxSalt.getOperationType().equals(operationType)) {
            // Reply to the password check made before binding. When the dialog accepts
            // checkResult, the dialog closes and a non-empty salt starts external authorisation;
            // otherwise the dialog stays open for another try.
            GetbindingWtxSalt body = (GetbindingWtxSalt) baseRes.body;
            if (wtxPasswordDialog.checkResult(body.checkResult)) {
                wtxPasswordDialog.dismiss();
                String salt = body.salt;
                if (!TextUtils.isEmpty(salt)) {
                    startWtxAuth(salt);
                }
            }
        } else if (RequestInfo.BindingWtxAddress.getOperationType().equals(operationType)) {
            final BindingWtxAddress bindingWtxAddress = (BindingWtxAddress) baseRes.body;
            // success "1" means bound. The switch is set on, and isOpenWtxVerify is set to "1" and
            // saved to FinanceJsonCache, so a later initData shows the same state.
            if (TextUtils.equals(bindingWtxAddress.success, "1")) {
                passPortSwitch.applyStatus(true, false);
                showToast(getString(R.string.open_wxt_succ));
                memberInfo.isOpenWtxVerify = "1";
                FinanceJsonCache mFinanceJsonCache = FinanceJsonCache.getInstance(this);
                mFinanceJsonCache.setMemberInfo(memberInfo);
                mFinanceJsonCache.commit2();
            } else {
                passPortSwitch.applyStatus(false, false);
                showToast(getString(R.string.open_wxt_fail));
            }
        } else if (RequestInfo.UnBindingWtxAddress.getOperationType().equals(operationType)) {
            UnBindingWtxAddress up = (UnBindingWtxAddress) baseRes.body;
            // Unbinding depends on both the password check and the server result. A rejected check
            // leaves the dialog open. An accepted check with success other than "1" puts the
            // switch back on.
            if (wtxPasswordDialog.checkResult(up.checkResult)) {
                if (TextUtils.equals(up.success, "1")) { //解绑成功
                    passPortSwitch.applyStatus(false, false);
                    showToast(getString(R.string.close_wxt_succ));
                    wtxPasswordDialog.dismiss();
                    memberInfo.isOpenWtxVerify = "0";
                    FinanceJsonCache mFinanceJsonCache = FinanceJsonCache.getInstance(this);
                    mFinanceJsonCache.setMemberInfo(memberInfo);
                    mFinanceJsonCache.commit2();
                } else {
                    passPortSwitch.applyStatus(true, false);
                    showToast(getString(R.string.close_wxt_fail));
                }
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The switch already holds the target state, so isChecked picks the request. If it is
            // checked, the user is turning verification on and the encrypted password goes to the
            // binding-salt check. If it is unchecked, the password goes straight to unbinding.
            // Without a salt, the dialog is closed.
            GetSalt body = (GetSalt) baseRes.body;
            String salt = body.salt;
            if (!TextUtils.isEmpty(salt)) {
                showLoading();
                if (passPortSwitch.isChecked()) {
                    GetbindingWtxSalt.getbindingWtxSalt(getBaseActivity(), PasswordEncryptor.encrypt(wtxPasswordDialog.getPwd(), salt));
                } else {
                    UnBindingWtxAddress.unBindingWtxAddress(getBaseActivity(), PasswordEncryptor.encrypt(wtxPasswordDialog.getPwd(), salt), "");
                }
                return; // 下一个请求仍在加载中
            } else {
                wtxPasswordDialog.dismiss();
            }
        }
        hideLoading();
    }


    /**
     * If the external package is present, authorisation goes to it through tryAuth with request
     * code 1092. The answer comes back in onActivityResult and then handleWtxAuthResult. Otherwise
     * WtxAuthActivity opens and the switch is set off.
     */
    private void startWtxAuth(String salt) {
        if (isPackageInstalled(this, "io.wexchain.wtx")) {
            AuthUtil.INSTANCE.tryAuth(this, 1092, "com.weicaifu.wcf", "微财富", salt);
        } else {
            startActivity(new Intent(getBaseActivity(), WtxAuthActivity.class));
            passPortSwitch.applyStatus(false, false);
        }
    }

    /**
     * Looks the package up through PackageManager. getApplicationInfo throws NameNotFoundException
     * when the package is absent, which leaves find false. An empty or null name returns false
     * without a lookup. The GET_UNINSTALLED_PACKAGES flag also matches packages that were removed
     * with their data kept.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        boolean find = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(
                        packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                LogUtils.logDebug(TAG, applicationInfo.toString());
                find = true;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logDebug(TAG, e.toString());
            }
        }
        return find;
    }


    /**
     * Paints the rows from memberInfo. The binding rows are updated only when identityCardBindInfo
     * is present. The avatar, the one-time fingerprint guide and the verification switch are
     * handled in either case.
     */
    private void updateBindingViews() {
        identityCardBindInfo = memberInfo.identityCardBindInfo;
        mobileBindInfo = memberInfo.mobileBindInfo;
        // A non-empty headIcon is loaded in circle style. Otherwise the bundled default image is
        // decoded.
        if (memberInfo.headIcon != null && !"".equals(memberInfo.headIcon)) {
            ImageLoader.with(headImage.getContext())
                    .load(memberInfo.headIcon)
                    .style(ImageLoader.STYLE_CIRCLE)
                    .into(headImage);
        } else {
            Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_1000);
            headImage.setImageBitmap(bit);
        }
        if (identityCardBindInfo != null) {

            // The row is enabled only when the mobile number is non-empty, because a disabled view
            // receives no clicks and so the change-mobile screen cannot be opened.
            if (mobileBindInfo.mobile != null && !"".equals(mobileBindInfo.mobile)) {
                mobileView.setText("已绑定");
                findViewById(R.id.mobileBineLayout).setEnabled(true);
            } else {
                findViewById(R.id.mobileBineLayout).setEnabled(false);
                mobileView.setText("未绑定");
            }


            weiBoView.setVisibility(View.VISIBLE);
            // Across these rows, "1" means bound or done and is shown in grey 999999. Any other
            // value, null included, is shown in red D62D4A with the warning icon. The two social
            // rows hide their icon with INVISIBLE, which keeps its space; the real-name and
            // address rows use GONE.
            if ("1".equals(memberInfo.weiboBinded)) {
                findViewById(R.id.weiBo_warning_icon).setVisibility(View.INVISIBLE);
                weiBoView.setText("已绑定");
                weiBoView.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                findViewById(R.id.weiBo_warning_icon).setVisibility(View.VISIBLE);
                weiBoView.setText("未绑定");
                weiBoView.setTextColor(getResources().getColor(R.color.color_D62D4A));
            }

            if ("1".equals(memberInfo.weChatBinded)) {
                findViewById(R.id.weiXin_warning_icon).setVisibility(View.INVISIBLE);
                weiXinView.setText("已绑定");
                weiXinView.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                findViewById(R.id.weiXin_warning_icon).setVisibility(View.VISIBLE);
                weiXinView.setText("未绑定");
                weiXinView.setTextColor(getResources().getColor(R.color.color_D62D4A));
            }

            realNameView.setVisibility(View.VISIBLE);
            if (!"1".equals(memberInfo.identityCardBindInfo.yesNo)) {
//                未实名认证
                realNameView.setText("未实名");
                realNameView.setTextColor(getResources().getColor(R.color.color_D62D4A));
                warningIcon.setVisibility(View.VISIBLE);
            } else {
                realNameView.setText("已实名");
                realNameView.setTextColor(getResources().getColor(R.color.color_999999));
                warningIcon.setVisibility(View.GONE);
            }

            addressView.setVisibility(View.VISIBLE);
            if ("1".equals(memberInfo.hasAddress)) { // 已录入收货地址
                addressView.setText("已录入");
                addressView.setTextColor(getResources().getColor(R.color.color_999999));
                addressWarningIcon.setVisibility(View.GONE);
            } else {
                addressView.setText("未录入");
                addressView.setTextColor(getResources().getColor(R.color.color_D62D4A));
                addressWarningIcon.setVisibility(View.VISIBLE);
            }
        }

        // The guide is shown only while the AppConfigCache flag is unset. The flag is set and
        // committed before the guide appears, so it is not shown again even if it is interrupted.
        if (FingerprintHelper.getInstance(this).isHardwareDetected()) {
            final AppConfigCache appConfigCache = AppConfigCache.getInstance(this);
            if (!appConfigCache.isGuideAccountRebalanceFingerprint()) {
                //完成指纹调仓引导
                appConfigCache.setGuideAccountRebalanceFingerprint(true);
                appConfigCache.commit2();
                //滑动到底部，再显示指纹调仓引导
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

                // The 300 ms delay lets the posted full scroll run first, so the guide targets the
                // rebalance row at its scrolled position.
                fingerPrintRebalanceLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFingerPrintGuide();
                    }
                }, 300);
            }
        }

        // Restores the switch from memberInfo before the listener below is attached.
        if (TextUtils.equals("1", memberInfo.isOpenWtxVerify)) {
            passPortSwitch.applyStatus(true, false);
        } else {
            passPortSwitch.applyStatus(false, false);
        }

        passPortSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // Reads isChecked, the state after the tap, to pick the wording: the opening
                // prompt when turning on, the closing prompt when turning off.
                if (passPortSwitch.isChecked()) {
                    wtxPasswordDialog.setReminder(getString(R.string.pwd_to_open_wxt));
                    wtxPasswordDialog.setOkText(getString(R.string.confirm_open));
                } else {
                    wtxPasswordDialog.setReminder(getString(R.string.pwd_to_close_wxt));
                    wtxPasswordDialog.setOkText(getString(R.string.confirm_close));
                }
                wtxPasswordDialog.show();
            }
        });
    }


    /**
     * 指纹调仓引导
     */
    public void showFingerPrintGuide() {
        //显示指纹调仓引导
        GuideViewBuilder builder = new GuideViewBuilder();
        // Builds the overlay around fingerPrintRebalanceLayout and adds
        // FingerprintRebalanceComponent. The overlay is adjusted for the status bar before it is
        // shown on this activity.
        builder.setTargetView(fingerPrintRebalanceLayout)
                .setAlpha(150)
                .setCorner(0)
                .setPadding(100)
                .setPaddingTop(DisplayUtils.dpToPx(-5.0F))
                .setPaddingBottom(DisplayUtils.dpToPx(-5.0F))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        // Both callbacks are empty, so showing or dismissing the guide changes no state here.
        builder.setGuideListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new FingerprintRebalanceComponent());

        GuideOverlay overlay = builder.build();
        overlay.setAdjustForStatusBar(true);
        overlay.show(this);
    }


    @Override
    public void onClick(View view) {
        // While memberInfo is null, only the sign-out row proceeds, because the other branches
        // read member data; the mobile branch, for example, reads mobileBindInfo.
        if (memberInfo == null && view.getId() != R.id.safety_sign_out_lyout) {//保证重登录的时候 只有  安全退出才可以点击
            return;
        }
        switch (view.getId()) {
            case R.id.headSculpture:
            case R.id.accountHeadImg: //更换头像
                GAMethod.gaEvent(this, "App_clickgenghuantouxiang");
                changeHeadPortrait();
                break;
            case R.id.realNameLayout: //Verifyname_Profile
                GAMethod.gaEvent(this, "App_Verifyname_Profile");
                Intent intent = new Intent();
                // A confirmed identity opens the details screen with the info passed in, expecting
                // a result under REAL_NAME. Otherwise the verification entry screen opens and no
                // result is expected.
                if (identityCardBindInfo != null && "1".equals(identityCardBindInfo.yesNo)) {
                    intent.setClass(this, RealNameIdentificationActivity.class);
                    intent.putExtra("identityCardBindInfo", identityCardBindInfo);
                    startActivityForResult(intent, GlobalConstant.REAL_NAME);
                } else {
                    intent.setClass(this, NoRealNameIdentificationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mobileBineLayout: //clickshoujibangding
                GAMethod.gaEvent(this, "App_clickshoujibangding");
                Intent intentBine = new Intent(this, ChangeBindingMobileActivity.class);
                intentBine.putExtra("mobile", mobileBindInfo.mobile);
                startActivityForResult(intentBine, GlobalConstant.BIND_MOBILE);
                break;
            case R.id.addressLayout://进入录入收货地址  Activity
                // If UserPrefs holds no real name, verification runs first under request code
                // 1091. A RESULT_OK for that code continues to openShippingAddress in
                // onActivityResult.
                if (TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity()).getRealName())) {
                    startRealNameVerification();
                } else {
                    openShippingAddress();
                }

                break;
            case R.id.reset_password: //重置密码
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_PAY_PWD);
                // The choice depends on the "yesNo" extra of the intent that started this screen,
                // not on memberInfo. "0" opens SmsCodeActivity, "1" opens
                // ResetpasswordRealNameIdentificationActivity, and any other value, null included,
                // does nothing.
                String yesNo = getIntent().getStringExtra("yesNo");
                if ("0".equals(yesNo)) {
                    startActivity(new Intent(this, SmsCodeActivity.class));
                } else if ("1".equals(yesNo)) {
                    startActivity(new Intent(this, ResetpasswordRealNameIdentificationActivity.class));
                }
                break;
            case R.id.set_gesture_password: //设置手势密码
                Intent intentPassword = new Intent(this, SafetySetLockPatternActivity.class);
                // Passes this screen's own set_gesture_password extra on unchanged. A RESULT_OK
                // under setLockPatternCode shows a success toast.
                intentPassword.putExtra("isSetLock", getIntent().getStringExtra("set_gesture_password"));
                startActivityForResult(intentPassword, setLockPatternCode);
                break;
            case R.id.safety_sign_out_lyout: //安全退出
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_EXIT);
                String current = UserPrefs.getInstance(this).getCurrent();
                // The confirmation appears only when a current user is stored. With an empty
                // current user, the click does nothing.
                if (!current.equals("")) {
                    //Logout_Profile
                    GAMethod.gaEvent(getBaseActivity(), "App_Logout_Profile");
                    final MessageDialog dialog = new MessageDialog(getBaseActivity());
                    dialog.setBottomMessage("确认退出当前账号？");
                    dialog.setOkText("确认");
                    dialog.setCancelText("取消");
                    dialog.setTopMessageCentered(true);
                    dialog.setButtonListener(new MessageDialog.ButtonListener() {

                        @Override
                        public void OkClick() {
                            // OK does not dismiss the dialog itself; logout finishes the activity.
                            logout();
                        }

                        @Override
                        public void CancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 进入录入收货地址  Activity
     */
    private void openShippingAddress() {
        // A result under PERSONAL_INFORMATION triggers request(), which reloads member info so the
        // address row reflects the change.
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_SHIPPING_ADDRESS);
        Intent intent = new Intent(this, PersonalInformationActivity.class);
        intent.putExtra("isAccount", "1");
        startActivityForResult(intent, GlobalConstant.PERSONAL_INFORMATION);
    }

    private void startRealNameVerification() {
        Intent intent;
        intent = new Intent();
        intent.setClass(getBaseActivity(), RealNameIdentificationActivity.class);
        // Request code 1091. Its RESULT_OK leads on to the address screen.
        getBaseActivity().startActivityForResult(intent, 1091);
    }

    /**
     * 更换头像
     */
    private void changeHeadPortrait() {
        // An avatar change needs storage read access first. When access is missing, the source
        // dialog opens from onRequestPermissionsResult once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, perms, storagePermissionCode);
        } else {
            showImageSourceDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because each request asks for a single permission. A
        // denied storage request shows a toast. A denied camera request is dropped silently.
        if (requestCode == storagePermissionCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageSourceDialog();
            } else {
                showToast("用户取消授权，请到设置开启微财富存储空间权限");
            }
        } else if (requestCode == cameraPermissionCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }


    /**
     * 安全退出
     */
    public void logout() {
        // Clears the member cache, the current user and the session entry, then finishes with
        // RESULT_CANCELED. This differs from the RESULT_OK set after an avatar upload.
        AboutWcf.getLogout(this);
        FinanceJsonCache.getInstance(this).clear();
        UserPrefs prefs = UserPrefs.getInstance(getBaseActivity());
        prefs.setCurrent("");
        prefs.putSessionItem("", "");
        prefs.commit2();
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * An inner, non-static dialog, so its buttons can set the activity's imageDir and call
     * openCamera and startActivityForResult.
     */
    public class SelectImageDialog extends Dialog implements
            OnClickListener {

        public SelectImageDialog(Context context) {
            super(context, R.style.wait_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.select_image_dialog);

            findViewById(R.id.photographLayout).setOnClickListener(this);
            findViewById(R.id.localUploadLayout).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photographLayout: // 拍照
                    // 保存拍照图片的路径
                    imageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/wcf/files/");
                    openCamera();
                    dismiss();
                    break;
                case R.id.localUploadLayout: // 本地上传
                    // Gallery picks need a local copy only when the chosen item has no file path,
                    // so the app's internal files area is used. mkdir creates just this last
                    // level; getFilesDir already ensures its parent exists.
                    imageDir = new File(App.instance().getFilesDir().getAbsolutePath() + "/files/");//头像图片临时文件夹
                    imageDir.mkdir();
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    startActivityForResult(i, galleryCode);
                    dismiss();
                    break;
            }
        }
    }


    /**
     * 选择图片来源对话框
     */
    private void showImageSourceDialog() {
        // Touching outside the dialog cancels it without choosing a source.
        SelectImageDialog selectImageDialog = new SelectImageDialog(MyAccountActivity.this);
        selectImageDialog.setCanceledOnTouchOutside(true);
        selectImageDialog.show();
    }


    /**
     * 打开拍照功能
     */
    private void openCamera() {
        // Picks a new file name on each call and stores it as the headIcon preference. The capture
        // result gets the photo only through that file, so onActivityResult rebuilds the path from
        // imageDir plus this name. mkdirs creates every missing level of the folder.
        imageDir.mkdirs();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = generateImageFileName();
        UserPrefs userPrefs = UserPrefs.getInstance(getApplicationContext());
        userPrefs.setHeadIcon(fileName);
        userPrefs.commit2();


        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageDir, fileName)));
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Without camera permission the intent is discarded and a permission request is made. The
        // result handler calls this method again once it is granted, which creates a new file name.
        if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] pers = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(getBaseActivity(), pers, cameraPermissionCode);
        } else {
            startActivityForResult(captureIntent, photoCaptureCode);
        }
    }

    /**
     * 生成相册图片名称
     */
    private String generateImageFileName() {
        // Formatting to seconds and parsing back drops the milliseconds, so the name is the epoch
        // millisecond value of the current second. A time 123 ms into a second gives a name ending
        // in 000.jpg. Two calls within the same second return the same name. If parsing fails, the
        // fixed default name is returned.
        Date dt;
        String mFileName = "1212121212.jpg";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {
            dt = new Date(System.currentTimeMillis());
            String dts = fmt.format(dt);

            dt = fmt.parse(dts);
            mFileName = dt.getTime() + ".jpg";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mFileName;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String bundle = intent.getStringExtra("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1092 result from tryAuth is handled apart from the RESULT_OK switch, so a missing
        // reply rolls the switch back whatever the result code.
        if (requestCode == 1092) {
            if (data != null) {
                handleWtxAuthResult(data.getData());
            } else {
                showToast("授权失败");
                passPortSwitch.applyStatus(!passPortSwitch.isChecked(), false); // rollback
            }
        }
        // Only RESULT_OK is handled below, so cancelled captures, picks and crops leave all state
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case photoCaptureCode:   //从相机返回的数据
                    try {
                        // Rebuilds the photo path from imageDir and the name that openCamera
                        // stored. savePath is the same path, so the crop screen writes over the
                        // captured photo.
                        imagePath = imageDir + "/" + UserPrefs.getInstance(getApplicationContext()).getHeadIcon();
                        savePath = imagePath;
                        Intent intent = new Intent(this, CutOutImageActivity.class);
                        intent.putExtra("userSelectPath", imagePath);
                        intent.putExtra("saveSelectPath", savePath);
                        startActivityForResult(intent, cropCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case galleryCode:
                    try {
                        // A file Uri already carries a path. For a content Uri the DATA column is
                        // queried. When that column is null, the stream is copied into imageDir
                        // through saveCompressedImage, so the crop screen gets a real file.
                        Uri uri = data.getData();
                        if (uri.toString().startsWith("file")) {
                            imagePath = uri.getPath();
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            ContentResolver contentResolver = getContentResolver();
                            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                if (cursor.getCount() > 0) {
                                    imagePath = cursor.getString(column_index);
                                    if (imagePath == null) {
                                        imagePath = imageDir + "/" + generateImageFileName();
                                        InputStream galleryStream = contentResolver.openInputStream(Uri.parse(uri.toString()));
                                        saveCompressedImage(galleryStream);
                                        if (galleryStream != null) {
                                            galleryStream.close();
                                        }
                                    }
                                }
                                cursor.close();
                            }
                        }
                        if (!TextUtils.isEmpty(imagePath)) {
                            // The crop output always gets a newly generated name in imageDir, so a
                            // gallery original found through DATA is not overwritten.
                            savePath = imageDir + "/" + generateImageFileName();
                            Intent intent = new Intent(this, CutOutImageActivity.class);
                            intent.putExtra("userSelectPath", imagePath);
                            intent.putExtra("saveSelectPath", savePath);
                            startActivityForResult(intent, cropCode);
                        } else {
                            showToast("当前选择不可用，你可以尝试选择其他图片");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("当前选择不可用，你可以尝试选择其他图片");
                    }
                    break;
                case cropCode:  //裁剪图片后
                    try {
                        // The upload works from the decoded bitmap, so the crop file at savePath
                        // is deleted whether or not decoding returned a bitmap.
                        bitmap = BitmapUtils.decodeSampledBitmap(savePath, 200);
                        if (bitmap != null) {
                            showLoading("");
                            UploadImg.uploadHeadImg(this, bitmap, "");
                        }
                        File file = new File(savePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GlobalConstant.BIND_MOBILE: // 修改手机号码
                    // A mobile change reloads member info from the server rather than editing the
                    // cached copy.
                    request();
                    break;
                case 1091:// 去实名认证
                    openShippingAddress();
                    break;
                case GlobalConstant.PERSONAL_INFORMATION: // 录入收货地址
                    request();
                    break;
                case setLockPatternCode: //设置手势密码
                    showToast("手势密码修改成功");
                    break;
                case cameraPermissionCode:
                    openCamera();
                    break;
                case GlobalConstant.REAL_NAME: //实名认证后返回
                    if (data != null) {
                        // Only the real-name row is updated from the returned info, and only when
                        // yesNo is "1". memberInfo itself is left unchanged.
                        identityCardBindInfo = (MemberInfo.IdentityCardBindInfo) data.getSerializableExtra("identityCardBindInfo");
                        if (identityCardBindInfo != null && "1".equals(identityCardBindInfo.yesNo)) {
                            realNameView.setText("已实名");
                            realNameView.setTextAppearance(getApplicationContext(), R.style.font_999999_17);
                            findViewById(R.id.warning_icon).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
        // Handled for any result code. RESULT_OK confirms the lock, calls
        // PasswordEncryptor.onGestureLockOpened, shows the gesture row and rebuilds the
        // fingerprint switches. Any other result turns the lock back off and hides both rows.
        // ignoreSwitchEvent is set first, so the next fingerprint switch change is skipped.
        if (requestCode == lockPatternCode) {
            ignoreSwitchEvent = true;
            if (resultCode == RESULT_OK) {
                lockSwitch.setCurrentStatus(true);
                PasswordEncryptor.onGestureLockOpened();
                findViewById(R.id.set_gesture_password).setVisibility(View.VISIBLE);
                initFingerPrintSwitches();
            } else {
                lockSwitch.setCurrentStatus(false);
                findViewById(R.id.set_gesture_password).setVisibility(View.GONE);
                findViewById(R.id.set_finger_print).setVisibility(View.GONE);
            }
        }
    }


    private void handleWtxAuthResult(Uri uri) {
        // The authorising app returns its answer as query parameters of the result Uri. When both
        // signature and address are present, binding is requested and its reply lands in
        // netFinishOk. A null Uri does nothing.
        if (uri != null) {
            String signature = uri.getQueryParameter("signature");
            String address = uri.getQueryParameter("address");
            if (signature != null && address != null) {
                showLoading();
                BindingWtxAddress.bindingWtxAddress(getBaseActivity(), address, signature, "");
            } else {
                showToast("授权失败");
                passPortSwitch.applyStatus(!passPortSwitch.isChecked(), false); // rollback
            }
        }
    }

    /**
     * 压缩相册图片并保存
     *
     * @param inputStream 输入流
     */
    private void saveCompressedImage(InputStream inputStream) {
        // Sets the sample size from available(), read in kilobytes. Above 500 KB, inSampleSize is
        // ceil(size / 500), so 1200 KB gives 3, which BitmapFactory rounds down to the power of
        // two 2. The decoded image is written to imagePath and recycled. The caller closes the
        // input stream.
        Bitmap image;
        FileOutputStream out = null;
        try {
            float available = inputStream.available() / 1024.0f;
            if (available > 500) {
                int be = (int) Math.ceil(available / 500.0);
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inSampleSize = be;
                LogUtils.logError("options.inSampleSize", op.inSampleSize + "");
                image = BitmapFactory.decodeStream(inputStream, null, op);
            } else {
                image = BitmapFactory.decodeStream(inputStream, null, null);
            }
            out = new FileOutputStream(imagePath);
            LogUtils.logError("userSelectPath", imagePath + "");
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            if (!image.isRecycled()) {
                image.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void netErr(String operationType, int err, String msg, String mark, boolean fromStorage) {
        // For member info, err 1 shows a NoNetView whose refresh calls request(). The view is
        // attached once and later just made visible again, and a later GET_MEMBER_INFO reply in
        // netFinishOk hides it. Other errors go to BaseActivity's handler.
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operationType)) {
            hideLoading();
            if (err == 1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request();
                        }
                    });
                    noNetView.attachTo(this);
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                }
            } else {
                super.netErr(operationType, err, msg, mark, fromStorage);
            }
        } else if (RequestInfo.GetbindingWtxSalt.getOperationType().equals(operationType) ||
                RequestInfo.BindingWtxAddress.getOperationType().equals(operationType)) {
            // A failed salt check or binding request leaves verification off, the state from
            // before the tap on.
            passPortSwitch.applyStatus(false, false);
            super.netErr(operationType, err, msg, mark, fromStorage);
        } else if (RequestInfo.UnBindingWtxAddress.getOperationType().equals(operationType)) {
            // A failed unbinding request leaves verification on.
            passPortSwitch.applyStatus(true, false); // roll back
            super.netErr(operationType, err, msg, mark, fromStorage);
        } else {
            super.netErr(operationType, err, msg, mark, fromStorage);
        }
    }

    /**
     * One listener per fingerprint switch. Each holds its own target code, so the shared dialog
     * and handler act on the right switch.
     */
    class FingerPrintSwitchListener implements SlipButton.OnChangedListener {
        private int switchTarget;

        public FingerPrintSwitchListener(int switchTarget) {
            this.switchTarget = switchTarget;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onChanged(boolean CheckState) {
            if (ignoreSwitchEvent) {
                ignoreSwitchEvent = false;
                return;
            }
            // Publishes the target to the activity before any scan starts, so the dialog's button,
            // the back key and fingerPrintHandler all read it.
            MyAccountActivity.this.switchTarget = switchTarget;
            FingerprintHelper instance = FingerprintHelper.getInstance(getBaseActivity());
            if (CheckState) {
                GAMethod.gaEvent(getBaseActivity(), "APP_Open_Finger_Print");
                //开启指纹解锁或者指纹调仓
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    if (keyguardManager.isKeyguardSecure()) {
                        if (instance.hasEnrolledFingerprints()) {
                            ImageCaptureCallback imageCaptureCallback = new ImageCaptureCallback(fingerPrintHandler);
                            fingerPrintCancelSignal = new CancellationSignal();
                            instance.authenticate(null, 0, fingerPrintCancelSignal, imageCaptureCallback, null);
                            showFingerPrintDialog();
                        } else {
                            showMessageDialog(getString(R.string.finger_print_no_print));
                            if (MyAccountActivity.this.switchTarget == fingerPrintCode) {
                                fingerPrintSwitch.setCurrentStatus(false);
                            } else if (MyAccountActivity.this.switchTarget == fingerPrintBalanceCode) {
                                fingerPrintBalanceSwitch.setCurrentStatus(false);
                            }
                        }
                    } else {
                        showMessageDialog(getString(R.string.finger_print_not_open));
                        if (MyAccountActivity.this.switchTarget == fingerPrintCode) {
                            fingerPrintSwitch.setCurrentStatus(false);
                        } else if (MyAccountActivity.this.switchTarget == fingerPrintBalanceCode) {
                            fingerPrintBalanceSwitch.setCurrentStatus(false);
                        }
                    }
                } else {
                    // Below API 16 both fingerprint rows are hidden instead.
                    findViewById(R.id.set_finger_print).setVisibility(View.GONE);
                    fingerPrintRebalanceLayout.setVisibility(View.GONE);
                }
            } else {
                // Turning a switch off writes its preference at once, without a scan.
                GAMethod.gaEvent(getBaseActivity(), "APP_Close_Finger_Print");
                UserPrefs instance1 = UserPrefs.getInstance(getBaseActivity());
                if (MyAccountActivity.this.switchTarget == fingerPrintCode) {
                    instance1.setFingerprint("false");
                } else if (MyAccountActivity.this.switchTarget == fingerPrintBalanceCode) {
                    instance1.setRebalanceWithFingerprint(false);
                }
                instance1.commit2();
            }

        }
    }

    // 指纹验证结果
    private Handler fingerPrintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Receives the scan outcome from ImageCaptureCallback, which was constructed with this
            // handler. In case 103 the target's preference is written and committed, the signal is
            // dropped without cancelling, and the dialog closes; the switch already shows on.
            // Cases 101 and 102 pass arg1 to ImageCaptureCallback's error methods and leave the
            // scan state alone.
            switch (msg.what) {
                case 103: // 验证成功
                    UserPrefs instance = UserPrefs.getInstance(MyAccountActivity.this);
                    if (switchTarget == fingerPrintCode) {
                        instance.setFingerprint("true");
                        showToast("开启指纹解锁成功");
                    } else if (switchTarget == fingerPrintBalanceCode) {
                        instance.setRebalanceWithFingerprint(true);
                        // Turning rebalance on also clears the cancel-rebalance preference.
                        instance.setCancelRebalanceWithFingerprint(false);
                        showToast("指纹调仓已开启");
                    }
                    instance.commit2();

                    if (fingerPrintCancelSignal != null) {
                        fingerPrintCancelSignal = null;
                    }
                    if (fingerPrintDialog != null) {
                        fingerPrintDialog.dismiss();
                    }
                    break;
                // On a mismatch the dialog stays open and the scan keeps running, so the cancel
                // signal is kept for the cancel button, the back key and destroy.
                case 104: // 指纹不匹配
                    showToast("指纹不匹配");
                    break;
                case 101:
                    ImageCaptureCallback.showImageError(msg.arg1);
                    break;
                case 102:
                    ImageCaptureCallback.showDeviceError(msg.arg1);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the running scan, drops the reference to the cancel signal and closes the
        // fingerprint dialog so it does not outlive the activity.
        if (fingerPrintCancelSignal != null) {
            fingerPrintCancelSignal.cancel();
            fingerPrintCancelSignal = null;
        }
        if (fingerPrintDialog != null) {
            fingerPrintDialog.dismiss();
        }
        super.onDestroy();
    }
}
