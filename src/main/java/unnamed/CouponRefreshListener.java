package unnamed;

import com.valnolor.wcf.widget.CListView;

/**
 * Pull-to-refresh of a coupon list: asks for page 1 of the shown coupon type again, and the reply
 * replaces the list.
 */
public class CouponRefreshListener implements CListView.RefreshListener {
    private final com.valnolor.wcf.my.widget.MyCouponView couponView;

    public CouponRefreshListener(com.valnolor.wcf.my.widget.MyCouponView couponView) {
        this.couponView = couponView;
    }

    @Override
    public void onRefresh() {
        com.valnolor.wcf.my.widget.MyCouponView.setRefreshMode(couponView, 0);
        com.valnolor.wcf.my.model.GetCouponInfo.getRedPackets(couponView,
                com.valnolor.wcf.my.widget.MyCouponView.getCouponType(couponView), "1", "");
    }
}
