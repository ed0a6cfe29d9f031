/*
 * Inflates a full-screen overlay with a title, body text, a back control and a next button. It is
 * shown by attaching itself to a container the caller supplies, not by opening a window.
 * setDialogContent and the two listener setters look up views inside the inflated layout, so they
 * work before or after show. shown only records whether show or dismiss ran last.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.rs.BlurRelativeLayout;

import unnamed.FundComplianceBlurClickListener;

public class FundComplianceBlurDialog extends RelativeLayout {
    private Context context;
    private boolean shown;

    public FundComplianceBlurDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fund_compliance_dialog_pythia, this, true);
        ((BlurRelativeLayout) findViewById(R.id.brl)).setOnClickListener(new FundComplianceBlurClickListener(this));
        // For one device brand at an API level above 23, the view is switched to a software layer,
        // which turns off hardware acceleration for this layout.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > 23) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * The button label is the R.string.enter text followed directly by btn, with no separator.
     */
    public void setDialogContent(String title, String content, String btn) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnNext = (Button) findViewById(R.id.btn_next);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnNext.setText(context.getString(R.string.enter) + btn);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_back).setOnClickListener(listener);
    }

    public void setNextClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_next).setOnClickListener(listener);
    }

    /**
     * Forces MATCH_PARENT in both directions, reusing existing layout params if there are any. It
     * detaches the view from any current parent first, since addView throws if the child already
     * has one, so calling show again moves the overlay to the new container.
     */
    public void show(ViewGroup container) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        container.addView(this);
        shown = true;
    }

    /**
     * When the view has no parent, only the flag is cleared.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        shown = false;
    }

    public boolean isShowing() {
        return shown;
    }
}
