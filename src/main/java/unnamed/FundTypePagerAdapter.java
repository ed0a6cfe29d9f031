/*
 * Supplies one FundCardsFragment per fund type to a view pager, each titled by its type's
 * typeName. Fragments are cached in a SparseArray by position, so getItem and getFragment return
 * the same instance for a position once it has been made.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valnolor.wcf.finances.fund.model.GetFundTypeListRes;

import java.util.ArrayList;

public class FundTypePagerAdapter extends FragmentPagerAdapter{
	private final String logTag = getClass().getName();
	/**
	 * Keyed by page position; entries are never removed.
	 */
	private SparseArray<FundCardsFragment> fragments = new SparseArray<FundCardsFragment>();
	private ArrayList<GetFundTypeListRes.FundType> fundTypes;
	
	
	public FundTypePagerAdapter(FragmentManager fm , ArrayList<GetFundTypeListRes.FundType> fundTypes) {
		super(fm);
		this.fundTypes = fundTypes;
	}

	@Override
	public Fragment getItem(int position) {
		FundCardsFragment fundCardsFragment = fragments.get(position);
		if (fundCardsFragment == null) {
			// Each fragment gets its own position and the whole type list.
			fundCardsFragment = new FundCardsFragment(position, fundTypes);
		}
		// Stored again even when already cached, which leaves the same instance in place.
		fragments.put(position, fundCardsFragment);
		LogUtils.logInfo(logTag, "position " + position + "  "+fundCardsFragment.toString());
		return fundCardsFragment;
	}

	/**
	 * The fragment already made for a position, or null.
	 */
	public FundCardsFragment getFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fundTypes.get(position).typeName;
	}
	
	@Override
	public int getCount() {
		return fundTypes != null ? fundTypes.size() : 0;
	}

	/**
	 * Does nothing and skips the superclass, so pages leaving the pager are not detached and their
	 * fragments stay cached.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	
	
}
