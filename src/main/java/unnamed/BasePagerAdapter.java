package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's view pagers (guide pages, home tabs, bank lists, insurance details): the
 * support library's PagerAdapter, whose page methods each pager implements for its own views.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
