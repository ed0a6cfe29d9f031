/*
 * Adds alternate method names over the customview BlurDialog. The four show-style methods call
 * show(root), close and dismiss call hide, and the four content methods return what
 * initContentView gives for a layout id or a view.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 背景模糊的对话框 (新版界面的包名): com.valnolor.wcf.customview.BlurDialog 加上新版界面所用的方法名。
 */
public class BlurDialog extends com.valnolor.wcf.customview.BlurDialog {

    public BlurDialog(Context context) {
        super(context);
    }

    /**
     * showIn, showOn, showOver and attachTo differ only in name.
     */
    public void showIn(ViewGroup root) {
        show(root);
    }

    public void showOn(ViewGroup root) {
        show(root);
    }

    public void showOver(ViewGroup root) {
        show(root);
    }

    public void attachTo(ViewGroup root) {
        show(root);
    }

    public void close() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    public View setContent(int layoutId) {
        return initContentView(layoutId);
    }

    public View setContent(View content) {
        return initContentView(content);
    }

    public View setContentLayout(int layoutId) {
        return initContentView(layoutId);
    }

    public View inflateContent(int layoutId) {
        return initContentView(layoutId);
    }
}
