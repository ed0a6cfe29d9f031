/*
 * Supplies a ViewPager with three fixed tab pages: financing, my wealth and wealth settings. All
 * three are built once in the constructor and kept for the adapter's life. instantiateItem adds
 * the stored instance to the pager and returns it, and destroyItem only detaches it, so a page
 * keeps its state while off screen.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.finances.TabMyWealthView;
import com.valnolor.wcf.index.TabFinancingView;
import com.valnolor.wcf.my.TabMyWealthSettingsView;

public class WealthPagerAdapter extends BasePagerAdapter {

    private View[] pageViews = new View[3];

    public WealthPagerAdapter(Context context) {
        TabFinancingView financingView = new TabFinancingView(context);
        TabMyWealthView myWealthView = new TabMyWealthView(context);
        TabMyWealthSettingsView settingsView = new TabMyWealthSettingsView(context);
        pageViews[0] = financingView;
        pageViews[1] = myWealthView;
        pageViews[2] = settingsView;
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity check works because instantiateItem returns the page view itself as its key.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pageViews[position]);
        return pageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    public View[] getPageViews() {
        // Returns the adapter's own array, so callers reach the same page instances the pager
        // shows.
        return pageViews;
    }
}
