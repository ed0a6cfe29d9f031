package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.mywealth.TabMyWealthSettingsView;
import com.valnolor.wcf.navigation.NavigationActivity;
import com.valnolor.wcf.navigation.financing.TabFinancingView;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;

/**
 * The three tab pages of the older home screen (financing, my wealth, settings), made once and
 * kept, so the activity can cast getViews()[0..2] to their types.
 */
public class NavigationPagerAdapter extends BasePagerAdapter {

    private final View[] views = new View[3];

    public NavigationPagerAdapter(NavigationActivity activity) {
        views[0] = new TabFinancingView(activity);
        views[1] = new TabMyWealthView(activity);
        views[2] = new TabMyWealthSettingsView(activity);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }

    public View[] getViews() {
        return views;
    }
}
