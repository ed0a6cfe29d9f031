/*
 * Shows a caller-supplied string array on a three-row wheel and returns the chosen position. The
 * caller passes "initDatas" and an optional "title". onSure replies RESULT_OK with the current
 * index in "resData", while onCancel finishes without setting a result.
 */
package com.valnolor.wcf.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.wheel.ArrayWheelAdapter;
import com.valnolor.wcf.customview.wheel.WheelView;

public class WheelChooseSingleListActivity extends Activity {

    private TextView titleView;
    private WheelView provinceWheel;
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_insure_region_activity);

        titleView = (TextView) findViewById(R.id.title);

        // When no "title" extra is given, the layout's own title text is kept.
        if (getIntent().getStringExtra("title") != null) {
            titleView.setText(getIntent().getStringExtra("title"));
        }


        this.items = getIntent().getStringArrayExtra("initDatas");
        provinceWheel = (WheelView) findViewById(R.id.province);

        setupWheelStyle(provinceWheel);

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, items);
        adapter.setTextSize(24);
        // Unselected rows use the lighter colour and the selected row the darker one, both at text
        // size 24.
        adapter.setTextColor(0xFF999999);
        adapter.setSelectColor(0xFF373737);
        provinceWheel.setViewAdapter(adapter);
        provinceWheel.setVisibleItems(3);
    }

    private void setupWheelStyle(WheelView wheelView) {
        wheelView.setWheelBackground(R.drawable.select_middle);
        wheelView.setWheelForeground(R.drawable.wheel_middle_bg);
        wheelView.setDrawShadows(false);
    }

    public void onCancel(View view) {
        finish();
    }

    public void onSure(View view) {
        Intent intent = new Intent();

        // The index is returned, not the string, so the caller must look it up in the array it
        // passed as "initDatas".
        intent.putExtra("resData", provinceWheel.getCurrentItem());

        setResult(RESULT_OK, intent);

        finish();
    }


}
