package com.valnolor.wcf.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.GlobalConstant;

/**
 * 单例模式的Toast，连续显示时复用同一个Toast
 */
public class SingletonToast {

    /**
     * Created on first use. All callers share one instance and therefore one Toast.
     */
    private static SingletonToast instance = null;

    public static SingletonToast getInstance() {
        if (instance == null) {
            instance = new SingletonToast();
        }
        return instance;
    }

    private SingletonToast() {
    }

    private Toast mToast = null;

    private Context mContext;

    /**
     * 显示文本
     *
     * @param context
     * @param msg
     * @param duration
     * @return
     */
    public Toast makeText(Context context, String msg, int duration) {
        // The Toast is built on the application context and reused while that context is the same,
        // compared by identity. Reuse replaces the text in place instead of queuing a new toast.
        Context appContext = context.getApplicationContext();
        if (null == mToast || mContext != appContext) {
            mToast = Toast.makeText(appContext, msg, duration);
            mContext = appContext;
        } else {
            mToast.setDuration(duration);
            mToast.setText(msg);
        }
        return mToast;
    }

    /**
     * 显示文本
     *
     * @param context
     * @param resId
     * @param duration
     * @return
     */
    public Toast makeText(Context context, int resId, int duration) {
        // The resource id is resolved through the context passed in.
        return makeText(context, context.getString(resId), duration);
    }

    /**
     * 自定义toast提示框，显示在指定位置
     *
     * @param context
     * @param msg
     * @param duration
     * @param gravity  位置(需要配上View.Gravity使用)
     * @param xOffset  水平偏移（正数往右偏移，负数往左偏移）
     * @param yOffset  竖直偏移（正数往下偏移，负数往上偏移）
     * @return
     */
    public Toast makeText(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        // The gravity stays on the shared Toast, so later plain makeText calls with the same
        // context keep this position.
        mToast = makeText(context, msg, duration);
        if (null != mToast) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
        return mToast;
    }

    /**
     * 自定义toast提示框，显示在指定位置
     * @param context
     * @param resId
     * @param duration
     * @param gravity
     * @param xOffset
     * @param yOffset
     * @return
     */
    public Toast makeText(Context context, int resId, int duration, int gravity, int xOffset, int yOffset) {
        return makeText(context, context.getString(resId), duration, gravity, xOffset, yOffset);
    }

    /**
     * 显示在屏幕下方
     *
     * @param context
     * @param msg
     * @param duration
     * @return
     */
    public Toast makeTextWithSpecificGravity(Context context, String msg, int duration) {
        mToast = makeText(context, msg, duration);
        if (null != mToast) {
            // Bottom of the screen, lifted 60dp.
            mToast.setGravity(Gravity.BOTTOM, 0, App.instance().dip2px(GlobalConstant.TOAST_OFFSET_Y));
        }
        return mToast;
    }

    /**
     * 显示在屏幕下方
     *
     * @param context
     * @param resId
     * @param duration
     * @return
     */
    public Toast makeTextWithSpecificGravity(Context context, int resId, int duration) {
        return makeTextWithSpecificGravity(context, context.getString(resId), duration);
    }
}
