package unnamed;

import com.valnolor.wcf.widget.CListView;

/**
 * Load-more of a coupon list: asks for the page after the last one received, and the reply is
 * appended to the list.
 */
public class CouponMoreListener implements CListView.MoreListener {
    private final com.valnolor.wcf.my.widget.MyCouponView couponView;
    private com.valnolor.wcf.safety.MyCouponView safetyCouponView;

    public CouponMoreListener(com.valnolor.wcf.my.widget.MyCouponView couponView) {
        this.couponView = couponView;
    }

    /** The same for the coupon list of the safety package's coupon screen. */
    public CouponMoreListener(com.valnolor.wcf.safety.MyCouponView couponView) {
        this((com.valnolor.wcf.my.widget.MyCouponView) null);
        this.safetyCouponView = couponView;
    }

    @Override
    public void onMore() {
        if (safetyCouponView != null) {
            com.valnolor.wcf.safety.MyCouponView.setRefreshMode(safetyCouponView, 1);
            com.valnolor.wcf.safety.mode.GetCouponInfo.getRedPackets(
                    com.valnolor.wcf.safety.MyCouponView.getCouponType(safetyCouponView),
                    nextPage(com.valnolor.wcf.safety.MyCouponView.getCurrentPage(safetyCouponView)),
                    safetyCouponView, "");
            return;
        }
        com.valnolor.wcf.my.widget.MyCouponView.setRefreshMode(couponView, 1);
        com.valnolor.wcf.my.model.GetCouponInfo.getRedPackets(couponView,
                com.valnolor.wcf.my.widget.MyCouponView.getCouponType(couponView),
                nextPage(com.valnolor.wcf.my.widget.MyCouponView.getCurrentPage(couponView)),
                "");
    }

    /** The page after the given one; before any reply (or on a bad value) it is page 1. */
    private static String nextPage(String currentPage) {
        try {
            return String.valueOf(Integer.parseInt(currentPage) + 1);
        } catch (NumberFormatException e) {
            return "1";
        }
    }
}
