/*
 * Wraps Dialog so that a layout resource passed at construction becomes its content when it is
 * created. Touching outside the dialog dismisses it. The single-argument constructor leaves
 * layoutRes at 0.
 */
package com.valnolor.wcf.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 自定义Dialog
 *
 */
public class CustomDialog extends Dialog {
    Context context;
    int layoutRes;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int layout) {
        super(context);
        this.context = context;
        this.layoutRes = layout;
    }

    public CustomDialog(Context context, int theme, int layout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set in onCreate, which runs on the first show(), so layoutRes must hold a
        // valid layout before then.
        setCanceledOnTouchOutside(true);
        setContentView(layoutRes);
    }
}
