/*
 * Unlocks the app with either a drawn pattern or a fingerprint, and routes both into one Handler
 * whose message codes decide the outcome. When a pattern is completed, the check result becomes
 * code 2 (wrong, tries left), 4 (matched) or 5 (out of tries). The fingerprint callback posts
 * codes 101–104 into the same Handler, and a 103 success re-posts code 4. Code 4 resets the stored
 * try count and, when the network is available, asks the server whether the session timed out
 * before finishing with RESULT_OK. Every login launch from here uses request code 5567, and an OK
 * result for that code also finishes this screen.
 */
package com.valnolor.wcf.login;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.statistics.NetInfo;
import com.valnolor.wcf.login.model.LoginRes;
import com.valnolor.wcf.login.tools.LockPatternView;
import com.valnolor.wcf.my.model.AboutWcf;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;

import unnamed.BitmapUtils;
import android.support.v4.os.CancellationSignal;
import unnamed.FingerprintHelper;
import unnamed.ImageCaptureCallback;
import unnamed.ImageLoader;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;
import unnamed.UserPrefs;

/**
 * Handles clicks on the forget-pattern and other-account links itself; network replies arrive
 * through callBack.
 */
public class LockPatternActivity extends BaseActivity implements View.OnClickListener {
    /** 下一次按返回键时是否只提示而不退出 */
    private boolean backPressArmed;
    /**
     * Single dispatcher for unlock results: codes 2, 4 and 5 come from checkPatternResult, 7 from
     * callBack, and 101–104 from the fingerprint callback.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                // Clamps a negative count to 0 before showing it. With a stored count of 5,
                // wrongAttempts starts at 4, so the first four wrong draws show 4, 3, 2 and 1, and
                // the fifth produces code 5 instead.
                LockPatternActivity.this.wrongAttempts = (LockPatternActivity.this.wrongAttempts < 0) ? 0
                        : LockPatternActivity.this.wrongAttempts;
                errorDescView.setText(getString(R.string.wrong_pwd_redraw)
                        + LockPatternActivity.this.wrongAttempts + "次");
                errorDescView.setTextColor(0xffea1c36);
                shake_and_vibrate(errorDescView);
                // Saves the shown number as the new stored count, which checkPatternResult reads
                // on the next draw; the decrement after it keeps wrongAttempts one below the
                // stored value, matching initData.
                userPrefs.setLeaveNum(LockPatternActivity.this.wrongAttempts);
                userPrefs.commit2();
                LockPatternActivity.this.wrongAttempts--;
                break;
            case 4:
                // A successful unlock restores the full five tries before any network check.
                userPrefs.setLeaveNum(5);
                userPrefs.commit2();
                // Offline, the session check is skipped and the screen finishes at once; online,
                // the reply arrives in callBack under the tag checkAccountTimeOut.
                if (NetInfo.instance(LockPatternActivity.this).isAvailable()) {
                    LockPatternActivity.this.showLoading("");
                    LoginRes.checkAccountTimeOut(LockPatternActivity.this);
                } else {
                    finishWithResult();
                }
                break;
            case 5:
                // Out of tries: the user and session are cleared and a logout is requested before
                // the login flow starts.
                shake_and_vibrate(errorDescView);
                showToast(getString(R.string.error_five_relogin));
                Intent intentLogin = new Intent();
                intentLogin.setClass(LockPatternActivity.this, LoginEntryActivity.class);
                if (null != userPrefs) {
                    userPrefs.setCurrent("");
                    userPrefs.putSessionItem("", "");
                    userPrefs.commit2();
                    // The lockForgetPwd extra is added only when prefs exist; LoginEntryActivity
                    // turns it into isEntryLocked.
                    intentLogin.putExtra("lockForgetPwd", "lock_forget_pwd");
                }
                AboutWcf.getLogout(LockPatternActivity.this);
                LockPatternActivity.this
                        .startActivityForResult(intentLogin, 5567);
                break;
            case 7: // 登录超时，重新登录
                hideLoading();
                // Clears the current user again (callBack already did) and opens login with
                // isBackNavigation, which LoginEntryActivity exposes through isEntryBound.
                userPrefs.setCurrent("");
                userPrefs.commit2();
                Intent intent = new Intent(LockPatternActivity.this, LoginEntryActivity.class);
                intent.putExtra("isBackNavigation", true);
                LockPatternActivity.this.startActivityForResult(intent, 5567);
                break;
            case 103:
                // Fingerprint success stores the opt-in flag as "true", drops the cancellation
                // signal without cancelling it, and closes the dialog.
                userPrefs.setFingerprint("true");
                userPrefs.commit2();
                if (fingerprintCancel != null) {
                    fingerprintCancel = null;
                }
                try {
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message msg_f = new Message();
                    msg_f.what = 4;
                    LockPatternActivity.this.messageHandler.sendMessage(msg_f);
                }

                break;
            case 101:
                // arg1 5 is ignored outright; arg1 7 shows a lockout toast and closes the dialog
                // without changing the retry count.
                if (msg.arg1 == 5) {
                    break;
                }
                if (msg.arg1 == 7) {
                    showToast("指纹已锁定，请尝试手势解锁");
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                    break;
                }
                // 其他错误码按一次指纹不匹配处理
            case 102:
            case 104:
                // Retries start at 2 in startFingerprintAuth. The first failure leaves 1 and asks
                // for another try; the second reaches 0, cancels authentication and closes the
                // dialog.
                LockPatternActivity.this.fingerprintRetries--;
                if (fingerprintRetries == 1) {
                    showToast("指纹不匹配，请再试一次");
                } else if (fingerprintRetries <= 0) {
                    showToast("指纹不匹配");
                    if (fingerprintCancel != null) {
                        fingerprintCancel.cancel();
                        fingerprintCancel = null;
                    }
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                }

                break;
            default:
                break;

            }
            super.handleMessage(msg);
        }
    };
    /** 控制Back按键退出 的时间 */
    long lastBackPressTime = 0;
    /** 重试次数 */
    private int wrongAttempts;
    /** 手势组件 */
    private LockPatternView lockPatternView;
    /** 手势密码错误的提示Text */
    private TextView errorDescView;
    /** 读取保存的用户信息 */
    private UserPrefs userPrefs;
    /** 指纹解锁的入口 */
    private TextView fingerprintView;
    /** 指纹支持的Manager */
    private FingerprintHelper fingerprintManager;
    /** 指纹验证的回调 */
    private ImageCaptureCallback authCallback;
    /** 取消指纹验证的信号 */
    private CancellationSignal fingerprintCancel;
    /** 指纹支持重试次数 */
    private int fingerprintRetries;
    /** 指纹验证的Dialog */
    private MessageDialog fingerprintDialog;
    /** 判断当前安全锁是否开启 */
    private KeyguardManager keyguardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads userPrefs for the mobile
        // number, the head icon and the fingerprint opt-in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_lockpattern_activity);
        initData();
        initView();
    }

    @Override
    public void initData() {
        this.backPressArmed = true;
        this.userPrefs = UserPrefs.getInstance(LockPatternActivity.this);
        // One below the stored count, because handler code 2 shows this value and then decrements
        // it.
        this.wrongAttempts = userPrefs.getLeaveNum() - 1;
    }

    @Override
    public void initView() {
        lockPatternView = (LockPatternView) findViewById(R.id.hnLockview);
        TextView lockpatternDesc = (TextView) findViewById(R.id.lockpatternDesc);
        lockpatternDesc.setText(userPrefs.getMobile());
        lockpatternDesc.setTextColor(0xfff8b62c);
        errorDescView = (TextView) findViewById(R.id.lockpatternErrorDesc);
        TextView lockForgetPwd = (TextView) findViewById(R.id.lockForgetPwd);
        lockForgetPwd.setOnClickListener(this);
        TextView lockOtherAccountLogin = (TextView) findViewById(R.id.lockOtherAccountLogin);
        lockOtherAccountLogin.setOnClickListener(this);

        // Each completed pattern is checked synchronously and its result code is posted, so the UI
        // reaction runs after this listener returns; postInvalidate redraws the view after
        // checkPatternResult has reset it.
        lockPatternView.setOnCompleteListener(new LockPatternView.CompleteListener() {
            @Override
            public void onComplete(String result) {
                Message msg = new Message();
                msg.what = checkPatternResult();
                messageHandler.sendMessage(msg);
                lockPatternView.postInvalidate();
            }
        });
        loadHeadImage();

        fingerprintView = (TextView) findViewById(R.id.fingerprint);
        // Must follow the fingerprintView lookup, since initFingerprint sets that view's
        // visibility and click listener.
        initFingerprint();

    }

    /**
     * Single-button dialog for a message; the title view is hidden after show().
     */
    private void showInfoDialog(String info) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getString(R.string.sure));
        dialog.setTitle("");
        dialog.setBottomMessage(info);
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Shows the fingerprint entry only when hardware is detected, and starts authentication at
     * once if the user has opted in; the click listener lets them start it again later.
     */
    private void initFingerprint() {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintHelper.getInstance(this);
        }
        if (fingerprintManager.isHardwareDetected()) {
            fingerprintView.setVisibility(View.VISIBLE);

            if (TextUtils.equals(userPrefs.getFingerprint(), "true")) {
                startFingerprintAuth();
            }
            fingerprintView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startFingerprintAuth();
                }
            });

        } else {
            fingerprintView.setVisibility(View.GONE);

        }

    }

    /**
     * Checks run in order: API level, a secure lock screen, enrolled fingerprints, then the stored
     * opt-in. The first check that fails shows an info dialog and returns, so authentication
     * starts only when all of them pass.
     */
    private void startFingerprintAuth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            }
            if (!keyguardManager.isKeyguardSecure()) {
                // Show a message that the user hasn't set up a lock screen.
                showInfoDialog(getString(R.string.finger_print_not_open));
                return;
            }

            // Now the protection level is acceptable. Check for the fingerprints registered.
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                showInfoDialog(getString(R.string.finger_print_no_print));
                return;
            }
            if (!TextUtils.equals(userPrefs.getFingerprint(), "true")) {
                showInfoDialog("未开启指纹解锁功能\n请登录后点击我-用户信息栏-开启指纹解锁");
                return;
            }
            // Each start allows two tries; the callback and the signal are created lazily and
            // reused until the signal is set to null by a cancel or a success.
            fingerprintRetries = 2;
            if (authCallback == null) {
                authCallback = new ImageCaptureCallback(messageHandler);
            }
            if (fingerprintCancel == null) {
                fingerprintCancel = new CancellationSignal();
            }
            // authCallback was built around messageHandler, whose cases 101–104 handle the
            // fingerprint outcomes.
            fingerprintManager.authenticate(null, 0, fingerprintCancel, authCallback, null);
            showFingerprintDialog();

        } else {
            fingerprintView.setVisibility(View.GONE);
        }

    }

    /**
     * Shown while the sensor waits; both its OK button and the back key cancel the signal and
     * dismiss it, leaving fingerprintView available to start over.
     */
    private void showFingerprintDialog() {
        fingerprintDialog = new MessageDialog(this);
        fingerprintDialog.setOkText(getString(R.string.cancel));
        fingerprintDialog.setTitle("");
        fingerprintDialog.setBottomMessage(getString(R.string.please_finger_print));
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                if (fingerprintCancel != null) {
                    fingerprintCancel.cancel();
                    fingerprintCancel = null;
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                }

            }

            @Override
            public void CancelClick() {

            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        fingerprintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fingerprintCancel != null) {
                        fingerprintCancel.cancel();
                        fingerprintCancel = null;
                    }
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                }
                // Returning false lets the dialog still run its own back-key handling after the
                // cancel.
                return false;
            }
        });

    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        ImageView imageLockpattern = (ImageView) findViewById(R.id.imageLockpattern);
        // The round default avatar is set first, so the view shows something when no icon is
        // stored or while the stored one loads.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_head_80);
        Bitmap roundBmp = BitmapUtils.toRoundBitmap(bmp);
        imageLockpattern.setImageBitmap(roundBmp);
        String iconLoc = this.userPrefs.getHeadIcon();
        if (!TextUtils.isEmpty(iconLoc)) {
            ImageLoader.with(imageLockpattern.getContext()).load(iconLoc)
                    .placeholder(ImageLoader.STYLE_CIRCLE).into(imageLockpattern);

        }
    }

    /**
     * 检验手势密码.
     * 
     * @return int 要发送给Handler的消息类型
     */
    private int checkPatternResult() {
        // A match counts only while the stored count is positive, so a correct pattern with no
        // tries left still returns 5. Any failure shows the error state and returns 5 once the
        // stored count is 1 or less, otherwise 2.
        int msg = 0;
        if (PasswordEncryptor.matchPattern(lockPatternView.getPatternIds())
                && userPrefs.getLeaveNum() > 0) {
            lockPatternView.reset();
            msg = 4;
        } else {
            lockPatternView.showErrorAndReset();
            if (userPrefs.getLeaveNum() <= 1) {
                msg = 5;
            } else {
                msg = 2;
            }
        }
        return msg;
    }

    /**
     * shake_and_vibrate:(抖动效果). <br/>
     * 
     * @param view
     */
    public void shake_and_vibrate(View view) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(shake);
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, 30 ms each, and -1 means it
        // plays once.
        vibrator.vibrate(new long[] { 30, 30, 30, 30 }, -1);
    }

    /**
     * 处理其他账户登录和忘记手势密码的点击.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lockOtherAccountLogin:
            GAMethod.gaEvent(this, "App_clickqitazhanghudenglu");
            userPrefs.setCurrent("");
            userPrefs.putSessionItem("", "");
            userPrefs.commit2();
            Intent annIntent = new Intent(this, LoginEntryActivity.class);
            annIntent.putExtra("lockOtherStyle", "lock_other_style_login");
            this.startActivityForResult(annIntent, 5567);
            AboutWcf.getLogout(this);
            break;
        case R.id.lockForgetPwd:
            GAMethod.gaEvent(this, "App_clickwangjishoushimima");
            final MessageDialog dialog = new MessageDialog(this);
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setOkText(getString(R.string.relogin));
            dialog.setBottomMessage(getString(R.string.forget_pwd_relogin));
            dialog.setButtonListener(new MessageDialog.ButtonListener() {

                @Override
                public void OkClick() {
                    userPrefs.setCurrent("");
                    userPrefs.putSessionItem("", "");
                    userPrefs.commit2();
                    Intent intent = new Intent(LockPatternActivity.this, LoginEntryActivity.class);
                    intent.putExtra("lockForgetPwd", "lock_forget_pwd");
                    LockPatternActivity.this.startActivityForResult(intent,
                            5567);
                    AboutWcf.getLogout(LockPatternActivity.this);
                }

                @Override
                public void CancelClick() {
                }
            });

            dialog.show();
            dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Re-arms the exit hint if the last hint is more than 10 s old. Pressing at 0 s shows the
        // hint, pressing again at 3 s goes to the home screen, and pressing at 12 s shows the hint
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 10 * 1000) {
            backPressArmed = true;
        }
        if (backPressArmed) {
            showToast(getString(R.string.click_again_exit_app));
            lastBackPressTime = System.currentTimeMillis();
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[] { 30, 30, 30, 30 }, -1);
            backPressArmed = false;
        } else {
            // Brings up the home screen without finishing this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5567 is the request code for every login launch from this screen, so any OK result from
        // the login flow counts as unlocked.
        if (5567 == requestCode && RESULT_OK == resultCode) {
            finishWithResult();
        }
    }

    public void finishWithResult() {
        // Calls App's LockStartTime, then hands back the launching intent with RESULT_OK.
        App.instance().LockStartTime();
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void netFinishOk(String tag, BaseRes baseRes, String message, boolean canceled) {

    }

    @Override
    public void callBack(String tag, Object res, int error, String msg, boolean canceled) {
        try {
            if (error == 0) {
                // The session-timeout head code is checked before the tag, so a timeout on
                // checkAccountTimeOut sends code 7 and opens login instead of finishing.
                if (((BaseRes) res).head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    showToast("登录超时, 请重新登录");
                    this.userPrefs.setCurrent("");
                    this.userPrefs.commit2();
                    messageHandler.sendEmptyMessage(7);
                } else if (tag.equals("checkAccountTimeOut")) {
                    hideLoading();
                    finishWithResult();
                }
            } else {
                netErr(tag, error, null, msg, canceled);
            }
        } catch (Exception e) {
            // A failed cast or a null response lands here and is reported as error 2.
            netErr(tag, 2, null, msg, canceled);
        }
    }
}
