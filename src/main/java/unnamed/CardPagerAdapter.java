/*
 * An abstract FragmentPagerAdapter that only passes the fragment manager to its superclass;
 * subclasses supply every page.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 卡片分页适配器：每页一个 Fragment，由调用方给出 getItem/getCount（以及需要时的页标题）。
 */
public abstract class CardPagerAdapter extends FragmentPagerAdapter {

    public CardPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
