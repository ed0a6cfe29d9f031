/*
 * Shows an upgrade prompt built from the SupportConfUpgrade passed in the launch intent. The
 * object is bound to the layout, an optional image is loaded with Glide as the page background,
 * and the update button opens the upgrade URL in an outside viewer. When the upgrade type is "2",
 * back is ignored, so the prompt cannot be left that way.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.SupportConfUpgrade;


@Deprecated
public class UpdateActivity extends BaseActivity {
    private SupportConfUpgrade upgradeInfo;
    private LinearLayout bgLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable hardware acceleration for this window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
    }

    @Override
    protected void initData() {
        // The extra must be present, since imgUrl is read below without a null check.
        upgradeInfo = (SupportConfUpgrade) getIntent().getSerializableExtra("SupportConfUpgrade");
        mViewDataBinding.setVariable(22, upgradeInfo);
        if (!TextUtils.isEmpty(upgradeInfo.imgUrl)) {
            // dontAnimate skips Glide's transition, so the drawable is used directly in
            // onResourceReady. If loading fails, the background stays unset.
            Glide.with(this).load(upgradeInfo.imgUrl).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    bgLayout.setBackgroundDrawable(resource);
                }
            });
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String tag, boolean isForceRequest) {

    }

    /**
     * Does nothing without an upgrade or URL. Otherwise it sends an ACTION_VIEW intent so the
     * system picks an app to open the URL.
     */
    public void onUpdate(View v) {
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(upgradeInfo.url);
        intent.setData(content_url);
        startActivity(intent);
    }

    public void onDelete(View v) {
    }

    @Override
    public void onBackPressed() {
        if (upgradeInfo != null && TextUtils.equals("2", upgradeInfo.type)) {
            // type "2": back press is ignored
        } else {
            super.onBackPressed();
        }
    }
}
