/*
 * In-layout dialog that inflates its layout into itself and is shown by adding it, stretched to
 * fill, to a ViewGroup the caller supplies. Texts, button background and the two button listeners
 * are set by looking up ids in the inflated layout, so those ids must exist there. The attached
 * flag records the last attachTo or detach call; showIn, close, dismiss and isShowing are aliases
 * for these.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.rs.BlurRelativeLayout;

import unnamed.LogUtils;

public class FundComplianceBlurDialog extends RelativeLayout {
    private Context context;
    /**
     * Set by attachTo and cleared by detach; it is not updated if some other code removes the view
     * from its parent.
     */
    private boolean attached;


    public FundComplianceBlurDialog(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.fund_compliance_dialog, this, true);
        BlurRelativeLayout blurRelativeLayout = (BlurRelativeLayout) findViewById(R.id.brl);

        // Giving the background a listener makes it clickable, so taps on it are consumed here
        // instead of reaching views underneath.
        blurRelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("Dialog", "onClick: 点击了背景");
            }
        });
    }


    public void setDialogText(String title, String content, String next) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_title.setText(title);
        tv_content.setText(content);
        // The button text is the app's enter string followed directly by next, with nothing
        // between them.
        btn_confirm.setText(context.getString(R.string.enter) + next);
    }

    /**
     * 返回监听
     */
    public void setBackClickListener(OnClickListener listener) {
        View tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(listener);
    }

    /**
     * 下一步背景样式
     */
    public void setNextBackgroundResource(int resId) {
        View view = findViewById(R.id.btn_confirm);
        view.setBackgroundResource(resId);
    }


    /**
     * 下一步监听
     */
    public void setNextClickListener(OnClickListener listener) {
        View view = findViewById(R.id.btn_confirm);
        view.setOnClickListener(listener);
    }


    public void setContent(String title, String content, String next) {
        setDialogText(title, content, next);
    }

    public void showIn(ViewGroup anchor) {
        attachTo(anchor);
    }

    public void close() {
        detach();
    }

    public void dismiss() {
        detach();
    }

    public boolean isShowing() {
        return isAttached();
    }

    public void attachTo(ViewGroup anchor) {

        //设置View布局参数
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Any existing params are reused with both sizes forced to MATCH_PARENT, so the dialog
        // covers the whole anchor.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);

        ViewGroup parent = (ViewGroup) getParent();

        // A view may have only one parent, so it is removed from any previous container first;
        // repeated attachTo calls therefore move the dialog instead of throwing.
        if (parent != null) {
            parent.removeView(this);
        }
        anchor.addView(this);

        attached = true;
    }

    public void detach() {

        ViewGroup parent = (ViewGroup) getParent();

        if (parent != null) {
            parent.removeView(this);
        }
        attached = false;

    }

    public boolean isAttached() {

        return attached;
    }
}
