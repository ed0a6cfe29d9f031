package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.mywealth.mode.MyWealthRes;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;

/**
 * A tap on an asset row of a signed-in member opens that asset's screen; the header and footer
 * rows and the signed-out placeholder open nothing.
 */
public class WealthItemClickListener implements AdapterView.OnItemClickListener {
    private final TabMyWealthView view;

    public WealthItemClickListener(TabMyWealthView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        if (UserPrefs.getInstance(view.getContext()).getCurrent().equals("")) {
            return;
        }
        CListView listView = TabMyWealthView.getListView(view);
        int index = position - listView.getHeaderViewsCount();
        WealthAssetAdapter adapter = TabMyWealthView.getAdapter(view);
        if (index >= 0 && index < adapter.getCount()) {
            MyWealthRes.Asset asset = (MyWealthRes.Asset) adapter.getItem(index);
            if (asset != null) {
                TabMyWealthView.openAssetEntry(view, asset);
            }
        }
    }
}
