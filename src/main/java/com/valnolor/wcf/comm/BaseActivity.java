/*
 * Base class for the app's screens. It ties together lifecycle bookkeeping, network reply routing
 * and a set of reused dialogs. Every network reply enters callBack, either directly or through the
 * CallbackHolder and NetCallbackHost hooks. callBack sorts the reply into session timeout,
 * shutdown notice, forced update, success or error, then calls onNetCompleted; subclasses override
 * netFinishOk, netErr, request and onNetCompleted to react. A lock timer on App is stopped and
 * restarted around touches, keys, resume and stop, and onResume compares the stored last-activity
 * time with now to decide whether to open LockPatternActivity. Starting and finishing screens adds
 * slide or zoom transitions, and the wait, note, version and network error dialogs are each
 * created on first use and then reused.
 */
package com.valnolor.wcf.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.statistics.GlobalExceptionHandler;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.index.NoticeActivity;
import com.valnolor.wcf.launcher.MainActivity;
import com.valnolor.wcf.launcher.SplashActivity;
import com.valnolor.wcf.login.LockPatternActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.login.base.LoginBaseActivity;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import unnamed.MessageDialog;
import unnamed.NetworkClient;
import unnamed.NetworkErrorDialog;
import unnamed.LogUtils;
import unnamed.RequestHelper;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WaitDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CallbackHolder;
import unnamed.NetCallbackHost;

public abstract class BaseActivity extends FragmentActivity implements RequestHelper.RequestCallback,
        CallbackHolder.NetCallback, NetCallbackHost.NetCallback {

    /**
     * Set in onCreate to the runtime class name, so a subclass logs under its own name; it is null
     * until onCreate runs.
     */
    protected String TAG;

    private NetworkErrorDialog mNetErrorDialog;
    private MessageDialog mVersionCheckDialog;

    protected ViewDataBinding mViewDataBinding;

    public MessageDialog noteDialog;
    protected WaitDialog dialog;
    private CustomKeyboard keyboard;

    /**
     * True only when onCreate receives a Bundle saved by onSaveInstanceState, which always writes
     * the "isDestroy" flag as true; isActivityRestored acts on it.
     */
    protected boolean isRestored = false;

    /**
     * Activity打开起始时间
     */
    protected long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time is taken before super.onCreate, so the logged duration includes the
        // framework's own onCreate work.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        TAG = getClass().getName();

        LogUtils.logInfo("activity_onCreate", TAG);
        GlobalExceptionHandler.register(this.getClass().getName());
        this.getWindow().setBackgroundDrawable(null);

        if (savedInstanceState != null) {
            isRestored = savedInstanceState.getBoolean("isDestroy", false);
        }
        LogUtils.logInfo(TAG, "super.onCreate Time : " + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate finds this flag only when the system re-creates the screen from saved state,
        // not on a fresh start.
        outState.putBoolean("isDestroy", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        UserPrefs mPrefs = UserPrefs.getInstance(App.instance());
        // App's current name is read by sessionTimeout to decide whether a session loss is
        // ignored.
        App.instance().current = this.getClass().getName();
        // 超过10分钟未操作
        boolean b = (System.currentTimeMillis() - mPrefs.getCurrentTime() > 600000L);

        // b is computed from the stored time before this refresh, so it measures the gap since the
        // last recorded pause or resume. 600000 ms is 10 minutes: a time stored at t and a resume
        // at t + 660000 gives b true. The splash and main screens neither refresh the time nor
        // open the lock.
        if (isStableActivity()) {
            mPrefs.setCurrentTime(System.currentTimeMillis());
            mPrefs.commit();
        }

        // The lock and register/login screens stop the lock timer instead of starting it.
        if ("com.valnolor.wcf.login.LockPatternActivity".equals(this.getClass().getName()) ||
                "com.valnolor.wcf.login.RegisterAndLoginActivity".equals(this.getClass().getName())) {
            App.instance().LockStopTime();
        } else {
            // The timer restarts when no lock is pending (showLock false) or less than 10 minutes
            // have passed. Otherwise, if the lock feature is on and this is not the splash or main
            // screen, the lock screen opens and showLock is cleared, so the next resume does not
            // open it again.
            if (!mPrefs.getShowLock() || !b) {
                App.instance().LockStartTime();
            } else if (UserPrefs.getInstance(this).getOpenLock()
                    && isStableActivity()) {
                // current is set to the lock screen before it starts, so sessionTimeout ignores
                // session loss while the lock is being shown.
                App.instance().current = LockPatternActivity.class.getName();
                Intent intent = new Intent(this, LockPatternActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isSet", false);
                mPrefs.setShowLock(false);
                mPrefs.commit();
                startActivity(intent);
            }
        }
    }

    /**
     * Returns false only for MainActivity and SplashActivity; those two screens skip the time
     * bookkeeping and the lock.
     */
    private boolean isStableActivity() {
        return !(this.getClass().getName().equals(MainActivity.class.getName()) ||
                this.getClass().getName().equals(SplashActivity.class.getName()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Stores the time of leaving the screen, which the next onResume compares against the
        // 10-minute limit.
        if (isStableActivity()) {
            UserPrefs mPrefs = UserPrefs.getInstance(App.instance());
            mPrefs.setCurrentTime(System.currentTimeMillis());
            mPrefs.commit();
        }
    }

    /**
     * isModel true goes through the overridden startActivity and gets the slide transition; false
     * calls the framework method and skips the slide.
     */
    public void startActivity(Intent intent, boolean isModel) {
        if (isModel) {
            startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int code, boolean isModel) {
        if (isModel) {
            startActivityForResult(intent, code);
        } else {
            super.startActivityForResult(intent, code);
        }
    }

    /**
     * Every plain start and start-for-result in the app's screens gets the right-slide transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_open, R.anim.activity_right_close);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_open, R.anim.activity_right_close);
    }

    @Override
    public void finish() {
        super.finish();
        // The navigation, splash and main screens close with a zoom; all others slide out to the
        // right.
        if (TextUtils.equals(NavigationActivity.class.getName(), getClass().getName()) ||
                TextUtils.equals(SplashActivity.class.getName(), getClass().getName()) ||
                TextUtils.equals(MainActivity.class.getName(), getClass().getName())) {
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        } else {
            overridePendingTransition(R.anim.activity_right_close, R.anim.activity_right_finish);
        }
        // The note dialog is dismissed when the screen finishes so it does not stay on a closing
        // window.
        if (noteDialog != null && noteDialog.isShowing()) {
            noteDialog.dismiss();
        }
    }

    /**
     * Hook for reloading data; the network error dialog's refresh listener calls it after hiding
     * the dialog.
     */
    protected void request() {
    }

    /**
     * The order of checks decides the handling. A version check with a tag comes first, then
     * session timeout, shutdown, forced update, success, and finally errors, where the first
     * parameter error's message wins over head.msg. Because forced is checked before the success
     * code, a reply with a non-empty forced value never reaches netFinishOk.
     */
    @Override
    public void callBack(String operationType, Object res, int resultCode, String tag, boolean showDialog) {
        try {
            // Zero means a reply arrived; any other code skips the body and goes to netErr with no
            // message.
            if (resultCode == 0) {
                BaseRes baseRes = (BaseRes) res;
                // A tagged version check is handled before the session, shutdown and forced
                // checks, so those fields of its reply are not acted on. Its error branches pass
                // resultCode, which is 0 here, so an empty message leads netErr to its
                // server-error case.
                if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType) && !TextUtils.isEmpty(tag)) {
                    hideLoading();
                    if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                        versionCheckCallBack(baseRes, tag);
                    } else if (baseRes.head.paramErrList != null && baseRes.head.paramErrList.size() > 0 && baseRes.head.paramErrList.get(0) != null) {
                        netErr(operationType, resultCode, baseRes.head.paramErrList.get(0).errMsg, tag, showDialog);
                    } else {
                        netErr(operationType, resultCode, baseRes.head.msg, tag, showDialog);
                    }
                } else if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    hideLoading();
                    sessionTimeout(null, baseRes.head.msg);
                } else if (baseRes.head.code == NetworkResultInfo.SHUTDOWN.getValue()) {
                    hideLoading();
                    showShutdownDialog(baseRes.head.msg);
                } else if (!TextUtils.isEmpty(baseRes.head.forced)) {
                    hideLoading();
                    showVersionCheckDialog(baseRes.head.forced);
                } else if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    // The success path does not hide the loading dialog; that is left to the
                    // overriding netFinishOk or onNetCompleted.
                    netFinishOk(operationType, baseRes, tag, showDialog);
                } else if (baseRes.head.paramErrList != null && baseRes.head.paramErrList.size() > 0 && baseRes.head.paramErrList.get(0) != null) {
                    netErr(operationType, baseRes.head.code, baseRes.head.paramErrList.get(0).errMsg, tag, showDialog);
                } else {
                    netErr(operationType, baseRes.head.code, baseRes.head.msg, tag, showDialog);
                }
            } else {
                netErr(operationType, resultCode, null, tag, showDialog);
            }
        } catch (Exception e) {
            // Any exception, such as a reply that is not a BaseRes or has no head, is reported as
            // code 2, which is netErr's server-error case.
            netErr(operationType, 2, null, tag, showDialog);
            LogUtils.logInfo("Net Exception : ", getClass().getName());
            e.printStackTrace();
        } finally {
            // Runs after every reply, including failures and exceptions, so subclasses can end
            // refresh states here.
            onNetCompleted(operationType, tag);
        }
    }

    /**
     * Opens the update screen only when the body has a newest version and its type is "0", "1" or
     * "2"; otherwise nothing happens. A tag of "-1" or "-2" also finishes this screen after the
     * update screen is started.
     */
    protected void versionCheckCallBack(BaseRes baseRes, String tag) {
        // The body must be a VersionCheckRes; a ClassCastException here reaches callBack's catch
        // and becomes error code 2.
        VersionCheckRes body = (VersionCheckRes) baseRes.body;
        if (body != null && !TextUtils.isEmpty(body.newestVersion) && ("0".equals(body.type) || "1".equals(body.type) || "2".equals(body.type))) {
            Intent intent = new Intent(this, SoftwareUpdateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("body", body);
            bundle.putString("type", "100");
            intent.putExtras(bundle);
            startActivity(intent);
            if (TextUtils.equals(tag, "-1") || TextUtils.equals(tag, "-2")) {
                finish();
            }
        }
    }

    /**
     * A single dialog is reused, and a call while it is showing does nothing, so repeated forced
     * replies do not stack. OK hides it and starts a version check with the forced type. Cancel
     * with "-1" finishes the screen, "-2" opens navigation, and any other value just closes the
     * dialog.
     */
    protected void showVersionCheckDialog(final String type) {
        if (mVersionCheckDialog == null) {
            mVersionCheckDialog = new MessageDialog(this);
        }

        if (!mVersionCheckDialog.isShowing()) {
            mVersionCheckDialog.setBackCancelable(false);
            mVersionCheckDialog.setOkText(getString(R.string.update_immediately));
            mVersionCheckDialog.setCancelText(getString(R.string.cancel));
            mVersionCheckDialog.setBottomMessage("请更新微财富后使用该功能");
            mVersionCheckDialog.setButtonListener(new MessageDialog.ButtonListener() {
                @Override
                public void OkClick() {
                    mVersionCheckDialog.dismiss();
                    showLoading("");
                    VersionCheckRes.getVersionCheck(BaseActivity.this, type);
                }

                @Override
                public void CancelClick() {
                    mVersionCheckDialog.dismiss();
                    if (TextUtils.equals(type, "-1")) {
                        finish();
                    } else if (TextUtils.equals(type, "-2")) {
                        Intent intent = new Intent(BaseActivity.this, NavigationActivity.class);
                        startActivity(intent);
                    }
                }
            });
            mVersionCheckDialog.show();
            mVersionCheckDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        }
    }

    /**
     * The four-argument success hook drops showDialog and forwards to the three-argument one, so a
     * screen may override either.
     */
    public void netFinishOk(String operationType, BaseRes baseRes, String tag, boolean showDialog) {
        netFinishOk(operationType, baseRes, tag);
    }

    /**
     * The success hook of the older screens, reached through the four-argument one.
     */
    public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
    }

    protected void onNetCompleted(String operationType, String tag) {

    }

    /**
     * The error handling of the older screens: a toast, never the full-screen dialog.
     */
    public void netErr(String operationType, int resultCode, String errorMsg) {
        netErr(operationType, resultCode, errorMsg, null, false);
    }

    /**
     * A non-empty message other than "OK" or the fixed generic text is toasted as is. Otherwise
     * code 1 means a network failure and any other code a server failure, each shown as a
     * full-screen dialog when showDialog is set, or as a toast. Example: code 1 with no message
     * and showDialog false gives the net_unusual toast.
     */
    public void netErr(String operationType, int resultCode, String errorMsg, String tag, boolean showDialog) {
        hideLoading();
        LogUtils.logInfo("netErr", "operationType : " + operationType);

        if (!TextUtils.isEmpty(errorMsg) && !TextUtils.equals("OK", errorMsg) && !TextUtils.equals("返回结果有误", errorMsg)) {
            networkResultErr(errorMsg);
        } else if (resultCode == 1) {
            if (showDialog) {
                showNetErrorDialog(true, false);
            } else {
                networkResultErr(getString(R.string.net_unusual));
            }
        } else {
            if (showDialog) {
                showNetErrorDialog(true, true);
            } else {
                networkResultErr(getString(R.string.server_unusual));
            }
            // The extra debug toast appears only in the server-failure case and only in test mode.
            if (NetworkClient.getInstance().isTestMode()) {
                showToast(operationType + " " + resultCode + " error\n" + "(该提示仅在测试环境显示)");
            }
        }
    }

    /**
     * Listeners are set again on every call, and the error state is applied after show().
     * Cancelling the dialog, for example with back, finishes the screen.
     */
    protected void showNetErrorDialog(boolean fullScreen, boolean serverError) {
        if (mNetErrorDialog == null) {
            mNetErrorDialog = new NetworkErrorDialog(this);
        }
        mNetErrorDialog.setRefreshListener(getHtmlReloadListener());
        mNetErrorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        mNetErrorDialog.show();
        if (fullScreen) {
            mNetErrorDialog.setErrorState(serverError);
        } else {
            mNetErrorDialog.setErrorStateWithIcon(serverError);
        }
    }

    /**
     * Refresh hides the error dialog and calls request() again, so a screen that does not override
     * request gets an empty reload.
     */
    public NetworkErrorDialog.RefreshListener getHtmlReloadListener() {
        return new NetworkErrorDialog.RefreshListener() {
            @Override
            public void triggerRefresh() {
                hideNetDialog();
                request();
            }
        };
    }

    protected void hideNetDialog() {
        if (mNetErrorDialog != null) {
            mNetErrorDialog.dismiss();
        }
    }

    protected void initView() {

    }

    protected void initData() {
    }

    protected void initEvent() {

    }

    /**
     * Both callback interfaces receive this same instance as their host.
     */
    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public BaseActivity getHostActivity() {
        return this;
    }

    /**
     * Replies of the requests made through CallbackHolder take the same way as all others.
     */
    @Override
    public void callBack(String operationType, Object res, int resultCode, String tag) {
        callBack(operationType, res, resultCode, tag, false);
    }

    /**
     * Replies of the requests made through NetCallbackHost take the same way as all others.
     */
    @Override
    public void onResponse(String operationType, Object res, int resultCode, String tag) {
        callBack(operationType, res, resultCode, tag, false);
    }

    /**
     * 网络请求出错
     */
    public void networkResultErr(String error) {
        // Also hides the loading dialog, so callers reporting an error do not have to.
        hideLoading();
        showToast(error);
    }

    public void showToast(String error) {
        ToastUtil.getInstance().showToast(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignored while finishing and on the screens listed below. Otherwise the stored current value
     * is cleared and the login entry screen opens for a SESSION_TIMEOUT result.
     */
    public void sessionTimeout(String operationType, String msg) {
        if (isFinishing()) {
            return;
        }

        String className = this.getClass().getName();
        // Splash界面掉Session不处理
        if (className.equals(SplashActivity.class.getName()) ||
                className.equals(MainActivity.class.getName()) ||
                isLoginScreen(App.instance().current) ||
                App.instance().current.equals(LockPatternActivity.class.getName()) ||
                className.equals(NavigationActivity.class.getName()) &&
                        ((NavigationActivity) this).getSelectedIndex() != 2) {
            // && binds tighter than ||, so the navigation screen is skipped only when its selected
            // index is not 2; on index 2 it falls through to login. Two of the checks read App's
            // current name, the last resumed screen, rather than this class.
            return;
        }

        Intent intent = new Intent(this, LoginEntryActivity.class);
        UserPrefs mPrefs = UserPrefs.getInstance(getApplicationContext());
        mPrefs.setCurrent("");
        mPrefs.commit();
        intent.putExtra("isBackNavigation", true);
        this.startActivityForResult(intent, GlobalConstant.SESSION_TIMEOUT);
    }

    /**
     * Any failure to load the named class, including a null or unknown name, counts as not a login
     * screen.
     */
    private boolean isLoginScreen(String name) {
        try {
            return LoginBaseActivity.class.isAssignableFrom(Class.forName(name));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both note dialog overloads share one noteDialog, which finish() dismisses if it is still
     * showing.
     */
    public void showNoteDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }

        if (noteDialog == null) {
            noteDialog = new MessageDialog(this);
        }

        noteDialog.setTitle(title);
        noteDialog.setBottomMessage(message);
        noteDialog.show();
    }

    /**
     * 系统停机公告
     */

    public void showShutdownDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        // Compares the flattened component name of the task's top activity with the splash screen;
        // when they match, the splash countdown is stopped before the notice screen opens.
        String top = getTopActivity(this);
        if ("ComponentInfo{com.valnolor.wcf/com.valnolor.wcf.launcher.SplashActivity}".equals(top)) {
            ((SplashActivity) this).getCountDownTimer().stop();
        }
        Intent intent = new Intent(BaseActivity.this, NoticeActivity.class);
        intent.putExtra("msg", msg);
        BaseActivity.this.startActivity(intent);
    }

    /**
     * Asks the ActivityManager for at most one running task and returns its top activity's
     * ComponentName in toString form.
     */
    private String getTopActivity(Activity context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (null != runningTaskInfos)
            return (runningTaskInfos.get(0).topActivity).toString();
        else
            return null;
    }

    public void showNoteDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (noteDialog == null) {
            noteDialog = new MessageDialog(this);
        }

        noteDialog.setBottomMessage(message);
        noteDialog.show();
        noteDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    public void showLoading() {
        String msg = "";
        showLoading(msg);
    }

    /**
     * Can be called from any thread: one item is emitted and consumed on the main thread, where
     * showLoading runs.
     */
    public void showLoadingOnMainThread() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext("");
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        showLoading("");
                    }
                });
    }

    /**
     * Does nothing while finishing. The message is applied only when the dialog is not already
     * showing, so a second call while it is visible keeps the first message.
     */
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }

        if (dialog == null) {
            dialog = new WaitDialog(this);
        }

        if (!dialog.isShowing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    /**
     * This goes through the overridden startActivity, so the slide transition applies as well.
     */
    public void sendNotify() {

        Intent intent = new Intent(this, NavigationActivity.class);
        // 加此flag可以清除掉NavigationActivity以上的所有Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The loading dialog under the name the older screens use.
     */
    public void showWaitDialog(String msg) {
        showLoading(msg);
    }

    public void hideWaitDialog() {
        hideLoading();
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 打开键盘
     */
    public void openSoftInput(EditText editText) {
        // The view is made focusable first, because requestFocus has no effect on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 关闭键盘
     */
    public void closeSoftInput(View v) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard open if it was opened explicitly rather than by a
        // focus change.
        manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes a visible wait dialog; the next one reaches the normal
        // back handling.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A null isShowNumeric chooses the three-argument constructor. The keyboard is added as an
     * extra full-width view over the layout, hidden until the field has focus, and kept in the
     * field so onKeyDown can hide it.
     */
    public CustomKeyboard addKeyboard(Context mContext, CEditText mEditText, String keyboardType, String isShowNumeric) {
        if (isShowNumeric != null) {
            keyboard = new CustomKeyboard(mContext, mEditText, keyboardType, isShowNumeric);
        } else {
            keyboard = new CustomKeyboard(mContext, mEditText, keyboardType);
        }
        this.getWindow().addContentView(keyboard, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (!mEditText.hasFocus()) {
            keyboard.setVisibility(View.GONE);
        }
        return keyboard;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) restarts the lock timer and, if the custom keyboard
        // is visible, hides it and consumes the key. Home stops the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            App.instance().LockStartTime();
            if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
                keyboard.setVisibility(View.GONE);
                return true;
            }
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            App.instance().LockStopTime();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The lock timer is stopped while a finger is down and started again on release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            App.instance().LockStopTime();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            App.instance().LockStartTime();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the lock timer; onResume decides afresh whether to restart it.
        App.instance().LockStopTime();
    }

    /**
     * Finishes a screen re-created from saved state and returns true, so callers can skip their
     * setup.
     */
    protected boolean isActivityRestored() {
        if (isRestored) {
            this.finish();
        }
        return isRestored;
    }

    public void launchActivity(Context context, final Class clazz) {
        launchActivity(context, clazz, null);
    }

    public void launchActivity(Context context, final Class clazz, Bundle bundle) {
        launchActivity(context, clazz, bundle, -1);
    }

    public void launchActivity(Context context, final Class clazz, int requestCode) {
        launchActivity(context, clazz, null, requestCode);
    }

    public void launchActivity(Context context, final Class clazz, Bundle bundle, int requestCode) {
        launchActivity(context, clazz, bundle, requestCode, null);
    }

    /**
     * A null bundle adds no extras. A requestCode of -1 starts without a result, any other code
     * starts for a result, and both paths use the overridden methods with the slide transition.
     */
    public void launchActivity(Context context, final Class clazz, Bundle bundle, int requestCode, String alertStr) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each call applies a Configuration reset to its defaults, so resources resolve against
     * default settings such as font scale 1 rather than the device's settings.
     */
    @Override
    public Resources getResources() {
        Resources mResources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        mResources.updateConfiguration(configuration, mResources.getDisplayMetrics());
        return mResources;
    }

    /**
     * -1 is the default for screens that set their layout some other way.
     */
    protected int getLayoutId() {
        return -1;
    }
}
