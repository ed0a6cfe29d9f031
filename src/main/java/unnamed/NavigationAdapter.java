/*
 * Shows navigation items in a RecyclerView, one cell per item built in code rather than inflated:
 * a 96×96 icon above centred text. setItems copies the caller's list into the adapter's own list
 * and redraws every cell. Each icon is fetched by URL through ImageLoader at bind time. Taps go to
 * the single listener set with setOnItemClickListener, which gets the tapped cell view and its
 * current adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.index.model.GetHomePageProductList;

import java.util.ArrayList;

/**
 * The entries of the home menu: icon over text; a tap reports the entry's position.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ArrayList<GetHomePageProductList.NavigationItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * The list is copied, so later changes to the caller's list are not seen until setItems is
     * called again; a null list empties the menu.
     */
    public void setItems(ArrayList<GetHomePageProductList.NavigationItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(parent.getContext());
        // The 96 here is in raw pixels, not dp, because LinearLayout.LayoutParams takes pixel
        // sizes.
        cell.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        cell.addView(text);
        return new Holder(cell, icon, text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GetHomePageProductList.NavigationItem item = items.get(position);
        holder.text.setText(item.text);
        ImageLoader.with(holder.icon.getContext()).load(item.iconURL).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener and the position are both read at tap time. A listener set
                    // after binding still gets taps, and a cell that moved reports where it is
                    // now. The position can be NO_POSITION (-1) while the data is changing.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        Holder(View itemView, ImageView icon, TextView text) {
            super(itemView);
            this.icon = icon;
            this.text = text;
        }
    }
}
