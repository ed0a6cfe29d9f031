/*
 * Shows one reservation's details and lets the user close it. The reservation is identified by
 * intent extras, its details are fetched from the server, and the reply fills fixed title/value
 * slots, an expiry line and a collapsible list of products already bought. onCreate runs initData,
 * initView, initEvent and request in that order. Replies come back through the BaseActivity
 * callbacks netFinishOk and netErr, which match on operation type. The close button opens the
 * password page for a result; onActivityResult finishes this page with RESULT_OK when that page
 * returns code "1".
 */
package com.valnolor.wcf.finances.appointment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.appointment.adapter.MakeAppointmentBuyDetailsAdapter;
import com.valnolor.wcf.finances.appointment.model.GetUserReservedInfoRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

public class MakeAppointmentBuyDetailsActivity extends BaseActivity {
    private String templateId;
    private String templateName;
    private String categoryId;
    private String reserveId;
    private NoNetView noNetView;
    private String status;
    private ImageView isSelect;
    /**
     * Replaced by a new animation on every toggle; setFillAfter keeps the arrow at its end angle
     * between toggles.
     */
    RotateAnimation rotateHalf;
    /**
     * Stays null until the first successful reply with a non-null productList; the toggle handler
     * treats null the same as an empty list.
     */
    private MakeAppointmentBuyDetailsAdapter alreadyBoughtProductAdapter;
    private CListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_appointment_buy_details_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_MAKE_APPOINTMENT_DETAIL);
        // initData must run before initView, because initView reads templateName and status;
        // request runs last because its reply writes into the views found in initView.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        // Requires an extras bundle on the intent, since getExtras() is dereferenced directly; a
        // missing key only yields null.
        templateId = getIntent().getExtras().getString("templateId");
        templateName = getIntent().getExtras().getString("templateName");
        categoryId = getIntent().getExtras().getString("categoryId");
        reserveId = getIntent().getExtras().getString("reserveId");
        status = getIntent().getExtras().getString("status");
    }

    @Override
    public void request() {
        // The loading indicator is hidden by netFinishOk or netErr once a GET_USER_RESERVED_INFO
        // reply or error arrives.
        showLoading("");
        GetUserReservedInfoRes.getUserReservedInfo(this, templateId, categoryId, reserveId);
    }


    @Override
    public void netErr(String operationType, int code, String objMessage, String msg, boolean isFault) {
        if (RequestInfo.GET_USER_RESERVED_INFO.getOperationType().equals(operationType)) {
            hideLoading();
            // Code 1 shows the NoNetView overlay, whose refresh button calls request() again. The
            // overlay is created only once and later just made visible; a successful reply in
            // netFinishOk hides it. Any other code, or any other operation, goes to the base
            // handling.
            if (code ==1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request();
                        }
                    });
                    noNetView.showIn(this);
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                }
            } else {
                super.netErr(operationType, code, objMessage, msg, isFault);
            }
        } else {
            super.netErr(operationType, code, objMessage, msg, isFault);
        }
    }

    @Override
    public void initEvent() {
        findViewById(R.id.close_bt).setOnClickListener(new View.OnClickListener() {// 关闭预约购买
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MakeAppointmentBuyDetailsActivity.this, MakeAppointmentInputPasswordActivity.class);
                intent.putExtra("reserveId", reserveId);
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("templateId", templateId);
                // Request code 5 is sent, but onActivityResult does not check the request code.
                startActivityForResult(intent, 5);
            }
        });

        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {// 已购买产品展开显示
            @Override
            public void onClick(View v) {
                // When the adapter holds items, the list view is toggled; otherwise the no_data
                // view is toggled. This also covers the case where no reply has arrived yet. The
                // current visibility of the target view decides the direction, and the arrow's
                // selected state follows it.
                if (alreadyBoughtProductAdapter != null && alreadyBoughtProductAdapter.getList().size() != 0) {
                    if (findViewById(R.id.listview).getVisibility() == View.GONE) {
                        listViewVisibleAnimation();
                        findViewById(R.id.isSelect).setSelected(true);
                        findViewById(R.id.listview).setVisibility(View.VISIBLE);
                    } else {
                        listViewGoneAnimation();
                        findViewById(R.id.isSelect).setSelected(false);
                        findViewById(R.id.listview).setVisibility(View.GONE);
                    }
                } else {
                    if (findViewById(R.id.no_data).getVisibility() == View.GONE) {
                        listViewVisibleAnimation();
                        findViewById(R.id.isSelect).setSelected(true);
                        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    } else {
                        listViewGoneAnimation();
                        findViewById(R.id.isSelect).setSelected(false);
                        findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    @Override
    public void initView() {
        // Pull-to-refresh and load-more are turned off, so the list only shows what one reply
        // sets.
        listView = (CListView) findViewById(R.id.listview);
        listView.setRefreshEnable(false);
        listView.setMoreEnable(false);
        isSelect = (ImageView) findViewById(R.id.isSelect);
        TextView closeBut = (TextView) findViewById(R.id.close_bt);

        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText(templateName);

        // Only "processing" keeps the explanation texts, the deal time and the close button
        // visible. Both inner branches hide the same four views, so "finish" and every other
        // status give the same layout.
        if (!PayGlobalInfo.checkString(status).equals("processing")) {

            if (PayGlobalInfo.checkString(status).equals("finish")) {
                closeBut.setVisibility(View.GONE);
                findViewById(R.id.text_explain1).setVisibility(View.GONE);
                findViewById(R.id.text_explain0).setVisibility(View.GONE);
                findViewById(R.id.clinch_deal_time).setVisibility(View.GONE);
            } else {
                findViewById(R.id.text_explain1).setVisibility(View.GONE);
                findViewById(R.id.text_explain0).setVisibility(View.GONE);
                findViewById(R.id.clinch_deal_time).setVisibility(View.GONE);

                closeBut.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String ret, boolean isCanError) {

        if (RequestInfo.GET_USER_RESERVED_INFO.getOperationType().equals(operationType)) {
            hideLoading();
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            // Only a SUCCESS head code fills the views; any other code leaves the screen as
            // initView set it.
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {

                // Reserve items are mapped by index onto six fixed slots. Row ll_6 is made visible
                // only when a sixth item exists, and items past the sixth are ignored. For
                // example, 4 items fill slots 1 to 4, and slots 5 and 6 keep their layout text.
                if (((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems != null) {
                    for (int i = 0; i < ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.size(); i++) {

                        if (i == 0) {
                            setProductItems(R.id.reserveItems_title1, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value1, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        } else if (i == 1) {
                            setProductItems(R.id.reserveItems_title2, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value2, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        } else if (i == 2) {
                            setProductItems(R.id.reserveItems_title3, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value3, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        } else if (i == 3) {
                            setProductItems(R.id.reserveItems_title4, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value4, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        } else if (i == 4) {
                            setProductItems(R.id.reserveItems_title5, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value5, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        } else if (i == 5) {
                            findViewById(R.id.ll_6).setVisibility(View.VISIBLE);
                            setProductItems(R.id.reserveItems_title6, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).title, R.id.reserveItems_value6, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.reserveItems.get(i).value);
                        }
                    }
                }

                // Product items fill at most four fixed slots by index; any further items are
                // ignored.
                if (((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems != null) {
                    for (int i = 0; i < ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.size(); i++) {

                        if (i == 0) {
                            setProductItems(R.id.title1, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).title, R.id.value1, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).value);
                        } else if (i == 1) {
                            setProductItems(R.id.title2, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).title, R.id.value2, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).value);
                        } else if (i == 2) {
                            setProductItems(R.id.title3, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).title, R.id.value3, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).value);
                        } else if (i == 3) {
                            setProductItems(R.id.title4, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).title, R.id.value4, ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productItems.get(i).value);
                        }
                    }
                }


                TextView tv = (TextView) findViewById(R.id.expireTime);
                String expire = PayGlobalInfo.checkString(((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.expireTime);
                // Any value other than "" or "--" must be an integer string for parseInt. Values
                // above 3 turn the text red: "5" shows "5天" in red, and "2" shows "2天" in the
                // default colour.
                if (!"".equals(expire) && !TextUtils.equals(expire, "--") && Integer.parseInt(expire) > 3) {
                    tv.setTextColor(Color.RED);
                }
                // Both "--" and "99" display 暂无. "99" is still coloured red by the check above,
                // since 99 > 3.
                if (TextUtils.equals(expire, "--") || TextUtils.equals(expire, "99")) {
                    tv.setText("暂无");
                } else {
                    tv.setText(expire + "天");
                }


                TextView productList = (TextView) findViewById(R.id.productList);


                if (((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productList != null) {
                    // The header shows the count, for example 3 products give "已购买产品（3）". The
                    // adapter is created once and reused, so a repeated request replaces its list.
                    productList.setText("已购买产品（" + ((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productList.size() + "）");
                    if (alreadyBoughtProductAdapter == null) {
                        alreadyBoughtProductAdapter = new MakeAppointmentBuyDetailsAdapter(this);
                        listView.setAdapter(alreadyBoughtProductAdapter);
                    }
                    alreadyBoughtProductAdapter.setList(((GetUserReservedInfoRes) (baseRes.body)).reservationDetailVo.productList);
                    // Resizes the list after the new data is set, so it must run after setList.
                    alreadyBoughtProductAdapter.setListViewHeightBasedOnChildren(listView);

                }
            }
        }
    }


    /**
     * Writes one title/value pair into the two TextViews with the given ids.
     */
    private void setProductItems(int ttitle, String tString, int vtitle, String vString) {
        ((TextView) findViewById(ttitle)).setText(tString);
        ((TextView) findViewById(vtitle)).setText(vString);
    }

    /**
     * listView展开动画
     */
    public void listViewVisibleAnimation() {

        // Turns the arrow from 0° to 180° around its centre in 100 ms, running once.
        rotateHalf = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateHalf.setDuration(100);
        rotateHalf.setRepeatCount(0);
        rotateHalf.setInterpolator(new AccelerateInterpolator());
        rotateHalf.setFillAfter(true);
        isSelect.startAnimation(rotateHalf);
    }

    /**
     * listView收起动画
     */
    public void listViewGoneAnimation() {

        // Turns the arrow from 180° to 360°, back to where it started. This is skipped while the
        // arrow is GONE; the expand animation has no such check.
        if (isSelect.getVisibility() != View.GONE) {
            rotateHalf = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateHalf.setDuration(100);
            rotateHalf.setRepeatCount(0);
            rotateHalf.setInterpolator(new AccelerateInterpolator());
            rotateHalf.setFillAfter(true);
            isSelect.startAnimation(rotateHalf);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result from the password page. A RESULT_OK result must carry a non-null
        // Intent, and when it has extras, "code" must be present, because .equals is called on it.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getExtras() != null && (data.getExtras().getString("code").equals("1"))) { // 返回码为1时关闭本页面

                // Passes RESULT_OK up to this page's own caller before finishing.
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
            // Runs after the finish branch too, so the returned message is toasted even when the
            // page closes.
            if (data.getExtras() != null) { // 显示返回的提示信息
                showToast(data.getExtras().getString("errorMsg"));
            }
        }
    }


}
