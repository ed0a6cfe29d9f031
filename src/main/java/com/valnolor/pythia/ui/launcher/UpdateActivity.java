/*
 * Shows an upgrade prompt built from the SupportConfUpgrade in the "SupportConfUpgrade" extra,
 * which MainActivity sends for upgrade types "1" and "2". loadData binds the data to the layout
 * and loads imgUrl as a bitmap into BackgroundLoadListener. onUpdate opens the download url with a
 * VIEW intent, and back presses are ignored for type "2".
 */
package com.valnolor.pythia.ui.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.SupportConfUpgrade;
import com.valnolor.wcf.R;

import unnamed.BackgroundLoadListener;
import unnamed.ImageLoader;

public class UpdateActivity extends BaseActivityPythia {

    private LinearLayout bgLayout;
    /**
     * Set in loadData from the intent; onUpdate and onBackPressed both null-check it before use.
     */
    private SupportConfUpgrade info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initViews() {
        bgLayout = (LinearLayout) findViewById(R.id.ll_bg);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        info = (SupportConfUpgrade) intent.getSerializableExtra("SupportConfUpgrade");

        // 加入数据绑定，显示提示文字
        binding.setVariable(24, info);

        // 加载背景图片
        if (!TextUtils.isEmpty(info.imgUrl)){
            // Loaded only when imgUrl is non-empty; the listener receives this activity, and
            // getBgLayout gives other classes the background layout.
            ImageLoader.with(this).load(info.imgUrl).asBitmap().into(new BackgroundLoadListener(this));
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onResponse(String type, Res res, String param) {

    }

    public void onUpdate(View v){
        // Does nothing without a non-empty url; otherwise it hands the parsed Uri to whichever app
        // handles VIEW for it.
        if (info != null && !TextUtils.isEmpty(info.url)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(info.url));
            startActivity(intent);
        }
    }

    public void onDelete(View v){

    }

    @Override
    public void onBackPressed() {
        if (info != null){
            // Type "2" swallows the back press so the screen cannot be left with back; other
            // types, and a null info, close normally.
            if (TextUtils.equals("2", info.type)){
                return;
            }
        }
        super.onBackPressed();
    }

    public static LinearLayout getBgLayout(UpdateActivity activity){
        return activity.bgLayout;
    }
}
