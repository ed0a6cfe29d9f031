package com.valnolor.wcf.widget;

import android.content.Context;

/**
 * 背景模糊的对话框 (新版界面的包名), 即 com.valnolor.wcf.customview.BlurDialog。
 */
public class BlurDialog extends com.valnolor.wcf.customview.BlurDialog {

    public BlurDialog(Context context) {
        super(context);
    }
}
