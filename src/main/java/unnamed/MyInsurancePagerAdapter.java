/*
 * Supplies two MyInsuranceFragment pages with fixed titles. Each page is created eagerly and given
 * its status filter in the constructor: HOLD for the first page and CANCEL for the second.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyInsurancePagerAdapter extends FragmentPagerAdapter {
    private String[] titles = { "持有保单", "已退保" };
    /**
     * getItem returns these same instances, so each page keeps the status set in the constructor.
     */
    public MyInsuranceFragment[] fragments = new MyInsuranceFragment[] { new MyInsuranceFragment(),
            new MyInsuranceFragment() };

    public MyInsurancePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments[0].loadByStatus("HOLD");
        fragments[1].loadByStatus("CANCEL");
    }

    @Override
    public Fragment getItem(int index) {
        return fragments[index];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Works only after that page's fragment has created its view, since isListAtTop reads its list
     * view; page must be 0 or 1.
     */
    public boolean isListAtPosition(int page) {
        return fragments[page].isListAtTop();
    }
}
