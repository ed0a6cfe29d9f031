/*
 * Lets the user pick a red-packet coupon for a purchase and hands the choice back to the calling
 * screen as an activity result. The product id, category id and purchase amount arrive as intent
 * extras and are sent in a GetConsumableRedPackets request. The reply lands in netFinishOk, which
 * fills the coupons list that both the adapter and the item click handler read. Tapping a usable
 * coupon whose value is below the amount returns it with RESULT_OK, and tapping the footer returns
 * RESULT_OK with an empty couponMoney. Pull-to-refresh repeats the same request, and load-more is
 * switched off.
 */
package com.valnolor.wcf.finances.regular;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.regular.model.GetConsumableRedPackets;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.CouponListAdapter;
import unnamed.MessageDialog;

public class CouponActivity extends BaseActivity {

    /**
     * These intent extras are read once in initData, sent with every coupon request and copied
     * into the result intent.
     */
    private String productId;
    private String categoryId;
    /**
     * The purchase amount is kept as a string and parsed with Double.valueOf on each coupon tap,
     * so it has to be numeric text.
     */
    private String amount;

    private CListView couponList;
    private CouponListAdapter adapter;
    private RelativeLayout noInfoLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first reply, then cleared and refilled in place by netFinishOk; the item
     * click handler indexes it directly by list position.
     */
    private ArrayList<GetConsumableRedPackets.CouponInfo> coupons;
    /**
     * Footer row whose tap returns without a coupon; it is hidden while the list is empty.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity);

        // initData has to run before request so that the extras are already set when loadCoupons
        // sends them.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    public void initView() {

        couponList = (CListView) findViewById(R.id.couponList);
        couponList.setRefreshEnable(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);

        footerView = LayoutInflater.from(this).inflate(R.layout.coupon_list_footer, null);
        couponList.addFooterView(footerView);

        initTitle();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        initListeners();
    }

    @Override
    public void request() {
        super.request();
        loadCoupons();
    }

    /**
     * Shows the loading indicator and asks for the coupons; netFinishOk compares the "isRefresh"
     * tag with requestID and clears the list before adding the reply.
     */
    private void loadCoupons() {
        showLoading("");
        GetConsumableRedPackets.getConsumableRedPackets(this, productId,
                categoryId, amount, "isRefresh");
    }

    private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(CouponActivity.this, WebViewH5Activity.class);
                intent.putExtra("isHideTitleRightBtn", true);
                intent.putExtra("title", "常见问题");
                intent.putExtra("URL", "https://m.finance.example/client_trends/secondary#red_envelopes");
                startActivity(intent);
            }
        });
    }

    private void initListeners() {
        couponList.setSwipeRefresh(swipeRefreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                GetConsumableRedPackets.getConsumableRedPackets(CouponActivity.this, productId,
                        categoryId, amount, "isRefresh");
            }
        });

        // The coupon request has no page argument, so load-more is off and only pull-to-refresh
        // reloads the list.
        couponList.setMoreEnable(false);

        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // isConsumable "1" marks a coupon that can be used now; any other value shows the
                // minimum-spend dialog instead.
                if ("1".equals(coupons.get(i).isConsumable)) {
                    String couponAmount = coupons.get(i).amount;
                    // The last two characters of the coupon amount are dropped before parsing, and
                    // the purchase must be strictly larger. With amount "100" and coupon amount
                    // "2000", the value compared is 20, so 100 > 20 passes; an amount of "20"
                    // would be refused.
                    if (Double.valueOf(amount) > Double.valueOf(couponAmount.substring(0, couponAmount.length() - 2))) {
                        // The untrimmed coupon amount string goes back as couponMoney, along with
                        // redpacketId and the extras the caller passed in.
                        Intent intent = new Intent();
                        intent.putExtra("amount", amount);
                        intent.putExtra("couponMoney", coupons.get(i).amount);
                        intent.putExtra("redpacketId", coupons.get(i).redpacketId);
                        intent.putExtra("productId", productId);
                        intent.putExtra("categoryId", categoryId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("购买失败，不符合使用规则");
                    }
                } else {
                    final MessageDialog messageDialog = new MessageDialog(CouponActivity.this);
                    messageDialog.setOkText("返回修改");
                    // minConsume is placed unchanged into the minimum-purchase message, and the
                    // dialog's only action closes it.
                    messageDialog.setBottomMessage((CharSequence) ("申购金额满" + coupons.get(i).minConsume + "元，才可以使用哦~"));
                    messageDialog.show();
                    messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
                        @Override
                        public void OkClick() {
                            messageDialog.dismiss();
                        }

                        @Override
                        public void CancelClick() {
                        }
                    });
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK with couponMoney set to an empty string and no redpacketId or
                // amount extra.
                Intent intent = new Intent();
                intent.putExtra("couponMoney", "");
                intent.putExtra("productId", productId);
                intent.putExtra("categoryId", categoryId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes resInfo, String requestID, boolean isFromCache) {
        // The loading indicator is hidden for every successful reply, before the operation type is
        // checked.
        hideLoading();
        if (RequestInfo.GET_CONSUMABLE_RED_PACKETS.getOperationType().equals(operationType)) {
            if (null == coupons) {
                coupons = new ArrayList<GetConsumableRedPackets.CouponInfo>();
            }
            // A refresh reply replaces the list. Because the list is cleared first, appendCoupons
            // removes duplicates only within this reply, and any coupon missing from the new reply
            // drops out.
            if ("isRefresh".equals(requestID)) {
                coupons.clear();
            }
            appendCoupons(((GetConsumableRedPackets) resInfo.body).records);
            if (null == coupons || coupons.size() == 0) {
                //返回暂无可用的红包
                noInfoLayout.setVisibility(View.VISIBLE);
                // The footer is shown again when a later refresh returns coupons.
                footerView.setVisibility(View.GONE);
            } else {
                noInfoLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
            // The adapter is built on the first reply only; later replies refill the same coupons
            // object and notify the adapter.
            if (null == adapter) {
                adapter = new CouponListAdapter(this, coupons);
                couponList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the pull-to-refresh spinner once the list is updated.
            couponList.stopRefresh();
        }
    }

    /**
     * Adds each record whose redpacketId is not already in coupons, keeping the reply's order; a
     * null records list adds nothing. For example, a reply of [A, B, A] gives [A, B].
     */
    private void appendCoupons(ArrayList<GetConsumableRedPackets.CouponInfo> cons) {
        if (null != cons) {
            for (int i = 0; i < cons.size(); i++) {
                if (isNewCoupon(cons.get(i).redpacketId)) {
                    coupons.add(cons.get(i));
                }
            }
        }
    }

    /**
     * A linear scan by redpacketId, so appending n records costs up to n times the list size in
     * comparisons.
     */
    private boolean isNewCoupon(String id) {
        for (int i = 0; i < coupons.size(); i++) {
            if (id.equals(coupons.get(i).redpacketId)) {
                return false;
            }
        }
        return true;
    }
}
