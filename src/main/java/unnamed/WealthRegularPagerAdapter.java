/*
 * Supplies the tab fragments of the fixed-term investment pager, one per
 * WealthRegularFragment.statusTypes entry, titled from tabTitles in the same order. Each fragment
 * is created on demand with its tab type and the starting order as arguments, and then kept in a
 * SparseArray. That lets applyOrderType push a new order to every fragment created so far.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

public class WealthRegularPagerAdapter extends FragmentPagerAdapter {

	/**
	 * These titles must stay aligned with statusTypes by index, since getCount uses that array's
	 * length.
	 */
	private String[] tabTitles = {"募集中", "还款中", "已还款"};
	private SparseArray<WealthRegularFragment> fragments=new SparseArray<WealthRegularFragment>();
	private String  orderType;

    public WealthRegularPagerAdapter(FragmentManager fm, String orderType) {
        super(fm);
        this.orderType = orderType;
    }

	@Override
	public Fragment getItem(int position) {
		return getTabFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public int getCount() {
		return WealthRegularFragment.statusTypes.length;
	}

    public WealthRegularFragment getTabFragment(int position) {
		WealthRegularFragment fragment=fragments.get(position);
		if(null==fragment){
			fragment=new WealthRegularFragment();
			Bundle args=new Bundle();
			args.putString("type",WealthRegularFragment.statusTypes[position]);
			args.putString("orderType",orderType);
			fragment.setArguments(args);
		}
		fragments.put(position, fragment);
		return fragment;
	}

    public void applyOrderType(String orderType) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).setOrderType(orderType);
        }
    }
}
