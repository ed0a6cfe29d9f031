package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over fixed page views: a page that leaves the pager is taken out of its container.
 * Subclasses give the count, the instantiation and the identity check.
 */
public abstract class SimplePagerAdapter extends PagerAdapter {

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
