/*
 * Shows a test screen that only inflates activity_test_widget. Its view setup and network callback
 * are empty, so it does nothing else.
 */
package com.valnolor.wcf.my;

import android.os.Bundle;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

public class TestWidgetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_widget);
        initView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void netFinishOk(String actionType, BaseRes result,
                            String description, boolean isSucc) {
    }
}
