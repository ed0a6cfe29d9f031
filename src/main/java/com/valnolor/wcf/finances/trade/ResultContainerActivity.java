/*
 * Shows a payment result page whose content comes from IOtherResult implementations named in the
 * launching intent. It reads the extras and builds the success and failure implementations by
 * reflection. It then inflates the chosen implementation's layout into a ViewStub and passes it
 * the body list: the success one when code is "1", the failure one otherwise.
 */
package com.valnolor.wcf.finances.trade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.appointment.IOtherResult;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.List;

public class ResultContainerActivity extends BaseActivity {
    private RelativeLayout catLayout;

    private String succName;
    private String failureName;
    private ArrayList body;
    private String code;

    private IOtherResult resultSucc;
    private IOtherResult resultFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        // initData must run first because initView resolves the class names it reads; initView
        // also sets catLayout and both implementations used below.
        initData();
        initView();
        if ("1".equals(code)) {
            initBindCardData(resultSucc, body);
        } else {
            initBindCardData(resultFailure, body);
        }
    }

    @Override
    public void initData() {
        showLoading();
        succName = getIntent().getStringExtra("succName");
        failureName = getIntent().getStringExtra("failureName");
        body = getIntent().getStringArrayListExtra("body");
        code = getIntent().getStringExtra("code");
    }

    private void initBindCardData(IOtherResult intaceResult, List bValue) {

         ViewStub viewStub = (ViewStub)
         findViewById(R.id.container);
         // The layout must be set before the stub becomes visible, because making a ViewStub
         // visible inflates it.
         viewStub.setLayoutResource(intaceResult.getLayoutId());
         viewStub.setVisibility(View.VISIBLE);
         intaceResult.showResult(bValue, this);
        catLayout.setVisibility(View.GONE);
    }

    // 通过类名反射创建结果页实现，失败时返回 null
    private IOtherResult initResult(String IntaceId) {

        IOtherResult result = null;
        try {
            // Needs a public no-argument constructor; a missing class, a failed construction or a
            // class that is not an IOtherResult all give null.
            result = (IOtherResult) Class.forName(IntaceId).newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void netFinishOk(String methodName, BaseRes res, String resNote,
            boolean isFinish) {
    }

    @Override
    public void initView() {

        resultSucc = initResult(succName);
        resultFailure = initResult(failureName);
        CTitle title = (CTitle) findViewById(R.id.title);
        // The title always comes from the success implementation, even when code selects the
        // failure page, so succName must resolve to a class.
        title.setCenterText(resultSucc.getTitle());
        title.setVisibility(View.VISIBLE);
        catLayout = (RelativeLayout) findViewById(R.id.catLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is reported as not handled and super is not called; every other key is reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return true;
    }

}
