package com.valnolor.wcf.customview;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 居中的确认对话框: 一条消息, 确定/取消两个按钮 (TYPE_OK_CANCEL) 或只有确定 (TYPE_OK)。
 * 同一时间最多显示一个, isDisplay() 说明是否正在显示。
 */
public class CenterDialog extends CDialog {

    public static final int TYPE_OK = 0;
    public static final int TYPE_OK_CANCEL = 1;

    private static CenterDialog showing;

    private OnCloseListener closeListener;

    private CenterDialog(Context context) {
        super(context);
        setClickDialogListener(new ClickDialog() {
            @Override
            public void OkClick() {
                if (closeListener != null) {
                    closeListener.onClick(CenterDialog.this, true);
                }
            }

            @Override
            public void CancelClick() {
                if (closeListener != null) {
                    closeListener.onClick(CenterDialog.this, false);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (showing == CenterDialog.this) {
                    showing = null;
                }
            }
        });
    }

    public static CenterDialog builder(Context context, int type) {
        CenterDialog dialog = new CenterDialog(context);
        dialog.setBtnOkTxt("确定");
        if (type == TYPE_OK_CANCEL) {
            dialog.setBtnCancelTxt("取消");
        }
        return dialog;
    }

    /** 是否有一个CenterDialog正在显示 */
    public static boolean isDisplay() {
        return showing != null && showing.isShowing();
    }

    public void setContent(String content) {
        setMsg(content);
    }

    public void setOnCloseClickListen(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show() {
        showing = this;
        super.show();
    }

    public interface OnCloseListener {
        /** isOkBtn: 点的是确定 (true) 还是取消 (false) */
        public void onClick(CenterDialog centerDialog, boolean isOkBtn);
    }
}
