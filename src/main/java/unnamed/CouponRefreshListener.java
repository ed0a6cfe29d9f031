package unnamed;

import com.valnolor.wcf.widget.CListView;

/**
 * Pull-to-refresh of a coupon list: asks for page 1 of the shown coupon type again, and the reply
 * replaces the list.
 */
public class CouponRefreshListener implements CListView.RefreshListener {
    private com.valnolor.wcf.my.widget.MyCouponView couponView;
    private com.valnolor.wcf.safety.MyCouponView oldCouponView;

    public CouponRefreshListener(com.valnolor.wcf.my.widget.MyCouponView couponView) {
        this.couponView = couponView;
    }

    public CouponRefreshListener(com.valnolor.wcf.safety.MyCouponView couponView) {
        this.oldCouponView = couponView;
    }

    @Override
    public void onRefresh() {
        if (couponView != null) {
            com.valnolor.wcf.my.widget.MyCouponView.setRefreshMode(couponView, 0);
            com.valnolor.wcf.my.model.GetCouponInfo.getRedPackets(couponView,
                    com.valnolor.wcf.my.widget.MyCouponView.getCouponType(couponView), "1", "");
        } else {
            com.valnolor.wcf.safety.MyCouponView.setRefreshMode(oldCouponView, 0);
            com.valnolor.wcf.safety.mode.GetCouponInfo.getRedPackets(
                    com.valnolor.wcf.safety.MyCouponView.getCouponType(oldCouponView), "1",
                    oldCouponView, "");
        }
    }
}
