/*
 * A tap on a discover row first stores the row's position on the screen and then asks the screen
 * to open the selected item, so the order of the two calls matters.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.navigation.discover.DiscoverActivity;

/**
 * A tap on a discover row opens that item's page.
 */
public class DiscoverItemClickListener implements AdapterView.OnItemClickListener {
    private final DiscoverActivity activity;

    public DiscoverItemClickListener(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiscoverActivity.setSelectedPosition(activity, position);
        activity.openSelectedItem();
    }
}
