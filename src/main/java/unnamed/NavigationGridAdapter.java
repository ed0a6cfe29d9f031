/*
 * Builds grid cells for navigation items in code: a 96×96 icon, the item text and a red sale mark,
 * stacked vertically. getView assembles a cell only when the grid offers none to reuse. It then
 * binds the item into the children at index 0, 1 and 2, so that order must stay as built. Whether
 * the mark shows depends on the isSale flag fixed at construction and on each item's category.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.navigation.model.GetNavigationList;

import java.util.List;

/**
 * The cells of a home menu grid: icon over text. While the current product (category "3", the one
 * the home page checks) is on sale, its entries carry a "在售" mark.
 */
public class NavigationGridAdapter extends BaseAdapter {
    private static final String CURRENT_CATEGORY = "3";

    private final Context context;
    private final List<GetNavigationList.NavigationItem> items;
    private final boolean isSale;

    public NavigationGridAdapter(Context context, List<GetNavigationList.NavigationItem> items, boolean isSale) {
        this.context = context;
        this.items = items;
        this.isSale = isSale;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid never asks getItem or getView for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is one this adapter built, so the cast holds and its three children
        // already exist; only new cells are assembled.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(96, 96));
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            cell.addView(text);
            TextView mark = new TextView(context);
            mark.setText("在售");
            mark.setTextColor(Color.RED);
            cell.addView(mark);
        }
        GetNavigationList.NavigationItem item = items.get(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        ImageLoader.with(context).load(item.iconURL).into(icon);
        ((TextView) cell.getChildAt(1)).setText(item.text);
        // Both conditions must hold. With isSale true, an item of category "3" shows the mark and
        // one of "5" hides it; with isSale false every mark is GONE and takes no space. Visibility
        // is set both ways because a recycled cell may still show the mark of its last item.
        boolean marked = isSale && CURRENT_CATEGORY.equals(item.categoryId);
        cell.getChildAt(2).setVisibility(marked ? View.VISIBLE : View.GONE);
        return cell;
    }
}
