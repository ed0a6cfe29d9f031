/*
 * Base class for fragments hosted in a BaseActivity; it builds the view, runs setup hooks and
 * routes network replies. onCreateView inflates the layout with data binding when possible, then
 * calls initView, initData and request in that order. Replies arrive in callBack, which uses the
 * host activity's loading, shutdown and update dialogs and its netErr, and calls onNetCompleted at
 * the end. The host must be a BaseActivity, since it is cast each time the view is created.
 */
package com.valnolor.wcf.comm;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import unnamed.LogUtils;
import unnamed.RequestHelper;
import unnamed.UserPrefs;

/**
 * The superclass of all the fragments.<br>
 */
public abstract class BaseFragment extends Fragment implements RequestHelper.RequestCallback {
    protected String TAG;

    /**
     * 当前fragment容器
     */
    protected BaseActivity mBaseActivity;

    private View mFragmentView;

    protected ViewDataBinding mViewDataBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("Fragment onCreate", this.getClass().getName());
        TAG = getClass().getName();
        // A ClassCastException here means the fragment was put in an activity that does not extend
        // BaseActivity.
        mBaseActivity = (BaseActivity) this.getActivity();
        // A binding left from an earlier view is unbound before a new one replaces it.
        if (mViewDataBinding != null) {
            mViewDataBinding.unbind();
        }
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // DataBindingUtil returns null for a layout without data binding markup, so the layout is
        // inflated the plain way instead.
        if (mViewDataBinding == null) {
            mFragmentView = LayoutInflater.from(mBaseActivity).inflate(getLayoutId(), container, false);
        } else {
            mFragmentView = mViewDataBinding.getRoot();
        }

        // The hooks run on every view creation, so request() is sent again whenever the view is
        // re-created.
        initView(mFragmentView);
        initData();
        request();
        return mFragmentView;
    }

    public void onNetCompleted(String operationType, String tag) {

    }

    public void netErr(String operationType, int resultCode, String errorMsg, String tag, boolean showDialog) {
        mBaseActivity.netErr(operationType, resultCode, errorMsg, tag, showDialog);
    }

    /**
     * Follows the same check order as BaseActivity.callBack, but success calls this fragment's
     * netFinishOk and errors go to the host's netErr. Parameter and message errors pass
     * nStatusCode, which is 0 there, so an empty message shows the server-error case.
     */
    @Override
    public void callBack(String operationType, Object resObj, int nStatusCode, String tag, boolean showDialog) {
        try {
            if (nStatusCode == 0) {
                BaseRes baseRes = (BaseRes) resObj;
                if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType) && !TextUtils.isEmpty(tag)) {
                    getBaseActivity().hideLoading();
                    if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                        getBaseActivity().versionCheckCallBack(baseRes, tag);
                    } else if (baseRes.head.paramErrList != null && baseRes.head.paramErrList.size() > 0 && baseRes.head.paramErrList.get(0) != null) {
                        netErr(operationType, nStatusCode, baseRes.head.paramErrList.get(0).errMsg, tag, showDialog);
                    } else {
                        netErr(operationType, nStatusCode, baseRes.head.msg, tag, showDialog);
                    }
                } else if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    getBaseActivity().hideLoading();
                    sessionTimeout();
                } else if (baseRes.head.code == NetworkResultInfo.SHUTDOWN.getValue()) {
                    getBaseActivity().hideLoading();
                    getBaseActivity().showShutdownDialog(baseRes.head.msg);
                } else if (!TextUtils.isEmpty(baseRes.head.forced)) {
                    getBaseActivity().hideLoading();
                    getBaseActivity().showVersionCheckDialog(baseRes.head.forced);
                } else if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    netFinishOk(operationType, baseRes, tag);
                } else if (baseRes.head.paramErrList != null && baseRes.head.paramErrList.size() > 0 && baseRes.head.paramErrList.get(0) != null) {
                    netErr(operationType, nStatusCode, baseRes.head.paramErrList.get(0).errMsg, tag, showDialog);
                } else {
                    netErr(operationType, nStatusCode, baseRes.head.msg, tag, showDialog);
                }
            } else {
                netErr(operationType, nStatusCode, null, tag, showDialog);
            }
        } catch (Exception e) {
            // Any exception, such as a reply that is not a BaseRes, is reported as code 2 and
            // still ends in onNetCompleted.
            netErr(operationType, 2, null, tag, showDialog);
            LogUtils.logInfo("Net Exception : ", this.getClass().getName());
            e.printStackTrace();
        } finally {
            onNetCompleted(operationType, tag);
        }
    }

    /**
     * Unlike the activity version, no screen is exempt. Starting the login screen from the
     * fragment sends the SESSION_TIMEOUT result to this fragment's onActivityResult.
     */
    public void sessionTimeout() {
        if (getBaseActivity().isFinishing()) {
            return;
        }

        Intent intent = new Intent(getBaseActivity(), LoginEntryActivity.class);
        UserPrefs mPrefs = UserPrefs.getInstance(getBaseActivity());
        mPrefs.setCurrent("");
        mPrefs.commit();
        intent.putExtra("isBackNavigation", true);
        this.startActivityForResult(intent, GlobalConstant.SESSION_TIMEOUT);
    }

    public void initView(View rootView) {
    }

    public void initData() {
    }

    protected void initEvent() {
    }

    /**
     * @param operationType 唯一标识请求
     * @param res           请求返回数据的Res
     * @param tag           网络请求过程的标识符，请求时所传
     */
    public void netFinishOk(String operationType, BaseRes res, String tag) {
    }

    public void request() {
    }

    public abstract int getLayoutId();

    @Override
    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    @Override
    public void onDestroy() {
        // Releases the binding created in onCreateView.
        if (mViewDataBinding != null) {
            mViewDataBinding.unbind();
        }
        super.onDestroy();
    }

}
