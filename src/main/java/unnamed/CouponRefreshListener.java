package unnamed;

import com.valnolor.wcf.widget.CListView;

/**
 * Pull-to-refresh of a coupon list: asks for page 1 of the shown coupon type again, and the reply
 * replaces the list.
 */
public class CouponRefreshListener implements CListView.RefreshListener {
    private final com.valnolor.wcf.my.widget.MyCouponView couponView;
    private com.valnolor.wcf.safety.MyCouponView safetyCouponView;

    public CouponRefreshListener(com.valnolor.wcf.my.widget.MyCouponView couponView) {
        this.couponView = couponView;
    }

    /** The same for the coupon list of the safety package's coupon screen. */
    public CouponRefreshListener(com.valnolor.wcf.safety.MyCouponView couponView) {
        this((com.valnolor.wcf.my.widget.MyCouponView) null);
        this.safetyCouponView = couponView;
    }

    @Override
    public void onRefresh() {
        if (safetyCouponView != null) {
            com.valnolor.wcf.safety.MyCouponView.setRefreshMode(safetyCouponView, 0);
            com.valnolor.wcf.safety.mode.GetCouponInfo.getRedPackets(
                    com.valnolor.wcf.safety.MyCouponView.getCouponType(safetyCouponView), "1", safetyCouponView, "");
            return;
        }
        com.valnolor.wcf.my.widget.MyCouponView.setRefreshMode(couponView, 0);
        com.valnolor.wcf.my.model.GetCouponInfo.getRedPackets(couponView,
                com.valnolor.wcf.my.widget.MyCouponView.getCouponType(couponView), "1", "");
    }
}
