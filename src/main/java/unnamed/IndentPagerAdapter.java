/*
 * Supplies one appointment-order fragment per book type to a fragment pager and uses each type
 * string as the page title. getItem creates fragments lazily, gives each one its type as the
 * "bookType" argument, and caches it in the public sparse array so getFragment can return it
 * later.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

public class IndentPagerAdapter extends FragmentPagerAdapter {
    
    /**
     * Keyed by page index. getFragment returns null for any page whose getItem has not run yet.
     */
    public SparseArray<JsbMakeAppointmentIndentFragment> fragments = new SparseArray<JsbMakeAppointmentIndentFragment>();
    private List<String> bookTypes;
    
    public IndentPagerAdapter(FragmentManager fm,List<String> bookTypes) {
        super(fm);
        this.bookTypes = bookTypes;
    }
    
    @Override
    public Fragment getItem(int index) {
        JsbMakeAppointmentIndentFragment fragment = fragments.get(index);
		if (fragment==null) {
			fragment = new JsbMakeAppointmentIndentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bookType", bookTypes.get(index));
            fragment.setArguments(bundle);
            fragments.put(index,fragment);
		}
        return fragment;
    }

    @Override
    public int getCount() {
        // A null type list yields zero pages. getItem and getPageTitle index the list without a
        // null check.
        return null == bookTypes ? 0 : bookTypes.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return bookTypes.get(position);
    }
    
    public JsbMakeAppointmentIndentFragment getFragment(int position){
        return fragments.get(position);
    }

}
