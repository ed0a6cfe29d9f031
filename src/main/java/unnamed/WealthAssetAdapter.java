/*
 * Shows a list of mywealth-model assets in a list view. Each asset is copied into a finances-model
 * asset, and an inner AssetListAdapter draws the rows from those copies. The count and the items
 * come from this adapter's own list, but the views come from the inner adapter, so setAssets must
 * update both lists together. The flag that masks the amounts is held only by the inner adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valnolor.wcf.mywealth.mode.MyWealthRes;

import java.util.ArrayList;

/**
 * The asset list of the older wealth tab, over its own MyWealthRes assets; the rows are drawn by
 * AssetListAdapter, with the amounts masked while they are hidden.
 */
public class WealthAssetAdapter extends BaseAdapter {
    private final AssetListAdapter rows;
    private ArrayList<MyWealthRes.Asset> assets;

    public WealthAssetAdapter(Context context, ArrayList<MyWealthRes.Asset> assets) {
        this.assets = assets;
        rows = new AssetListAdapter(context, toRows(assets));
    }

    /**
     * Swaps the outer and inner lists in one call, then notifies this adapter's observers so that
     * bound list views redraw.
     */
    public void setAssets(ArrayList<MyWealthRes.Asset> items, boolean showMoney) {
        assets = items;
        rows.setAssets(toRows(items), showMoney);
        notifyDataSetChanged();
    }

    public void setShowMoney(boolean showMoney) {
        rows.setAmountVisible(showMoney);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null instead of throwing.
        return assets != null ? assets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return assets != null ? assets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }

    /**
     * Copies the assets field by field into new objects, so reassigning a field of a source asset
     * later does not reach the rows. A null list stays null and goes to the inner adapter as null.
     */
    private static ArrayList<com.valnolor.wcf.finances.model.MyWealthRes.Asset> toRows(ArrayList<MyWealthRes.Asset> items) {
        if (items == null) {
            return null;
        }
        ArrayList<com.valnolor.wcf.finances.model.MyWealthRes.Asset> list = new ArrayList<com.valnolor.wcf.finances.model.MyWealthRes.Asset>();
        for (MyWealthRes.Asset item : items) {
            com.valnolor.wcf.finances.model.MyWealthRes.Asset row = new com.valnolor.wcf.finances.model.MyWealthRes.Asset();
            row.screenName = item.screenName;
            row.screenType = item.screenType;
            row.assetDesc = item.assetDesc;
            row.extension = item.extension;
            row.asset = item.asset;
            row.profit = item.profit;
            row.profitDesc = item.profitDesc;
            list.add(row);
        }
        return list;
    }
}
