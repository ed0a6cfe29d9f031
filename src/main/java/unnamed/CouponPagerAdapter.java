/*
 * Backs a ViewPager with three MyCouponView pages that are built in the constructor and reused
 * while the adapter lives, so each page keeps its list between swipes.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.safety.MyCouponView;

/**
 * The three pages of the coupon screen (unused, used, expired), one coupon list view each, made
 * once and kept.
 */
public class CouponPagerAdapter extends PagerAdapter {
    private final View[] pages = new View[3];

    public CouponPagerAdapter(Context context) {
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new MyCouponView(context);
        }
    }

    /**
     * The position must be 0 to 2, or the array access throws.
     */
    public View getPageView(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position];
        // A kept page may still be attached, and adding a view that already has a parent throws,
        // so the page is added only when it is detached.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
