/*
 * Base class for a dialog that is centered and sized to its content, with a fixed style and
 * layout. The constructor sets the content view first and then runs createDialog. createDialog
 * sizes the window and calls the subclass's initViews.
 */
package com.valnolor.wcf.finances.trade.valnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valnolor.wcf.R;

public abstract class CustomQRDialog extends Dialog {

    private Context context;

    public CustomQRDialog(Context context) {
        super(context, R.style.valnolor_CustomDialog);
        this.context = context;
        setContentView(R.layout.valnolor_custom_webview_dialog);
        // createDialog, and through it initViews, runs inside this constructor, before any
        // subclass field initializers have run, so initViews cannot rely on subclass fields.
        createDialog();
    }

    public void createDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
        initViews();

        // A context that is not an Activity gives no window token for an ordinary dialog, so the
        // window type is set to system alert instead; showing that type needs the overlay
        // permission.
        if (!(context instanceof Activity)) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public abstract void initViews();

    /**
     * Returns this so the call can be chained.
     */
    public CustomQRDialog closeDialog() {
        this.dismiss();
        return this;
    }
}
