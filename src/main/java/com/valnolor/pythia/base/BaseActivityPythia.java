/*
 * Base activity for the app's screens: onCreate binds the layout from getLayoutId, then runs
 * initViews, requestInitialData and onEmptyRequest in that order. Network results come in through
 * the four-argument onResponse. It unpacks the Res envelope and passes successes to the abstract
 * three-argument onResponse and failures to showError, then always calls onFinish. showError picks
 * between a toast, a dismissible error dialog and a non-dismissible init error dialog. The loading
 * and error dialogs are created on first use and reused. All startPage overloads lead to the
 * five-argument one, which builds the Intent.
 */
package com.valnolor.pythia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valnolor.pythia.ui.launcher.MainActivity;
import com.valnolor.pythia.ui.launcher.SplashActivity;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import unnamed.DefaultViewStateCallback;
import unnamed.ErrorCancelListener;
import unnamed.InitCancelListener;
import unnamed.NetCallbackHost;
import unnamed.ProgressDialogHelper;
import unnamed.ViewStateHelper;

public abstract class BaseActivityPythia extends AppCompatActivity implements NetCallbackHost.NetCallback {

    /**
     * Static, so every activity in the process shares it; this class only ever sets it to false,
     * on a 1000 result and in onDestroy.
     */
    public static boolean isWaitingResult;
    /**
     * Log tag used by showError; not the same as the tag parameters of the callbacks, which name
     * the request.
     */
    public String tag;
    public ViewDataBinding binding;
    /**
     * Stays null until the first showLoadingDialog, which is why dismissLoadingDialog and
     * onBackPressed check for null.
     */
    private ProgressDialogHelper loadingDialog;
    /**
     * One instance is shared by showErrorDialog and showInitErrorDialog, so the most recent show
     * sets its callback, cancel listener and dismissibility.
     */
    private ViewStateHelper errorDialog;

    @Override
    public Activity getBaseActivity() {
        return getSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("activity_onCreate", getClass().getName());
        tag = getClass().getName();
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Set before the three hooks below run, so they can use binding.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initViews();
        requestInitialData();
        onEmptyRequest();
    }

    @Override
    public void onResponse(String type, Object json, int code, String tag) {
        try {
            if (code == 0) {
                Res Res = (Res) json;
                if (Res.head.code == 200) {//返回成功
                    if (Res.head.subCode == 1200) {//子接口返回成功
                        onResponse(type, Res, tag);
                    } else {//子接口返回错误
                        showError(type, Res.head.subCode, Res.head.subMsg, tag);
                    }
                } else {//返回错误
                    showError(type, Res.head.code, Res.head.msg, tag);
                }
            } else {//请求错误
                showError(type, code, "", tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError(type, code, "", tag);
        } finally {
            // In finally, so onFinish runs once per response: on success, on error, and after an
            // exception.
            onFinish(type, tag);
        }
    }

    /**
     * Called only when the request code is 0, head.code is 200 and subCode is 1200.
     */
    public abstract void onResponse(String type, Res response, String tag);

    /**
     * Default does nothing; subclasses can override it to end work such as hiding loading.
     */
    public void onFinish(String type, String tag) {

    }

    /**
     * @param type 请求源
     * @param code 错误码
     * @param msg  错误信息
     * @param tag  api类型标识
     */
    public void showError(String type, int code, String msg, String tag) {
        // With a non-empty msg, code 1400 opens the error dialog and any other code shows msg as a
        // toast. With an empty msg, a code below 200 (including 0 from a failed parse) opens the
        // init dialog when tag is "init" and otherwise shows the net_error toast. Any other code
        // opens the error dialog.
        dismissLoadingDialog();
        Log.i(this.tag, "operationType : " + type + "\ncode : " + code + "\nmsg : " + msg);
        if (!TextUtils.isEmpty(msg)) {
            if (code == 1400) {
                showErrorDialog();
                if (App.instance().isTest()) {
                    showToast("1400 error\n(该提示仅在测试环境显示)");
                }
            } else {
                showToast(msg);
            }
        } else if (code < 200) {
            if (TextUtils.equals("init", tag)) {
                showInitErrorDialog();
            } else {
                showToast(getString(R.string.net_error));
            }
        } else {
            showErrorDialog();
        }
    }

    /**
     * @return 重写此方法可实现自定义网络错误页面的跳转效果
     */
    public ViewStateHelper.ViewStateCallback createViewStateCallback() {
        return new DefaultViewStateCallback(this);
    }

    protected void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new ViewStateHelper(this);
        }
        errorDialog.setViewStateCallback(createViewStateCallback());
        errorDialog.setOnCancelListener(new ErrorCancelListener(this));
        errorDialog.show();
        // Dismissibility is set after show, on the shared instance.
        errorDialog.setDismissible(true);
    }

    public void showInitErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new ViewStateHelper(this);
        }
        errorDialog.setViewStateCallback(createViewStateCallback());
        errorDialog.setOnCancelListener(new InitCancelListener(this));
        errorDialog.show();
        // Not dismissible, and it uses InitCancelListener instead of ErrorCancelListener.
        errorDialog.setDismissible(false);
    }

    public void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            isWaitingResult = false;
            if (resultCode == RESULT_OK) {
                // Reruns the initial load only when the returned intent carries the "init" tag
                // extra.
                if (TextUtils.equals("init", data.getStringExtra("tag"))) {
                    requestInitialData();
                }
                if (this instanceof MainActivity) {
                    ((MainActivity) this).refreshHelpers();
                }
            } else {
                // Any result other than RESULT_OK starts SplashActivity.
                startPage(BaseActivityPythia.this, SplashActivity.class);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网络请求前触发Loading
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper(BaseActivityPythia.this);
        } else {
            loadingDialog.updateMessage("");
        }
        loadingDialog.show();
    }

    /**
     * A new dialog gets its text through setMessage; a reused one gets it through updateMessage.
     */
    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper(BaseActivityPythia.this);
            loadingDialog.setMessage(msg);
        } else {
            loadingDialog.updateMessage(msg);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(BaseActivityPythia.this, msg, Toast.LENGTH_SHORT).show();
    }

    public BaseActivityPythia getSelf() {
        return BaseActivityPythia.this;
    }

    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            binding.unbind();
        }
        // Clears the shared flag so it is not left set after this activity is gone.
        isWaitingResult = false;
        super.onDestroy();
    }

    /**
     * Layout resource that onCreate passes to DataBindingUtil.setContentView.
     */
    public abstract int getLayoutId();

    /**
     * Called last in onCreate, after initViews and requestInitialData.
     */
    public abstract void onEmptyRequest();

    public void initViews() {

    }

    /**
     * Default does nothing; it is called from onCreate and again from onActivityResult on an
     * "init" result.
     */
    public void requestInitialData() {

    }

    /**
     * The shorter overloads fill in null extras, requestCode -1 and a null tag.
     */
    public void startPage(Context packageContext, Class<?> cls) {
        startPage(packageContext, cls, null);
    }

    public void startPage(Context packageContext, Class<?> cls, Bundle extras) {
        startPage(packageContext, cls, extras, -1);
    }

    public void startPage(Context packageContext, Class<?> cls, int requestCode) {
        startPage(packageContext, cls, null, requestCode);
    }

    public void startPage(Context packageContext, Class<?> cls, Bundle extras, int requestCode) {
        startPage(packageContext, cls, extras, requestCode, null);
    }

    public void startPage(Context packageContext, Class<?> cls, Bundle extras,
                          int requestCode, String tag) {
        Intent intent = new Intent(packageContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (tag != null) {
            intent.putExtra("tag", tag);
        }
        // -1 means no result is expected; any other code starts the page for a result that comes
        // back to onActivityResult.
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Hides the keyboard for the window that holds the given view.
     */
    public void closeSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public void showSoftInput(EditText et) {
        // Makes the field focusable and focuses it before asking for the keyboard.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }
}
