/*
 * Creates one transaction records page per label in TransactionRecordsActivity.productLabels. The
 * page whose label equals one particular title gets a MaoFundFragment. Every other page gets a
 * TransactionRecordsFragment that receives its title and position as arguments and is kept in
 * fragments by position.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valnolor.wcf.account.record.TransactionRecordsActivity;

/**
 * 交易记录分页适配器
 */
public class TransactionRecordsPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<TransactionRecordsFragment> fragments = new SparseArray<TransactionRecordsFragment>();
    /**
     * Read when the adapter is built. If the array is null, the pager shows no pages.
     */
    private String[] titles = TransactionRecordsActivity.productLabels;

    public TransactionRecordsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    private Fragment getOrCreateFragment(int position) {
        // A cached fragment is reused and given fresh arguments. The special page is built new on
        // each call and is never cached or given arguments.
        Fragment fragment;
        if (TextUtils.equals("猫基金", titles[position])) {
            fragment = new MaoFundFragment();
        } else {
            fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new TransactionRecordsFragment();
            }
            Bundle args = new Bundle();
            args.putString("title", titles[position]);
            args.putInt("position", position);

            fragment.setArguments(args);
            fragments.put(position, (TransactionRecordsFragment) fragment);
        }
        return fragment;
    }

    // 获取对应的TransactionRecordsFragment
    public SparseArray<TransactionRecordsFragment> getFragments() {
        // Lets the host reach created pages by position. Only positions that getItem has built are
        // present.
        return fragments;
    }
}
