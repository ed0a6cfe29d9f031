/*
 * Drives a RecyclerView over one run of positions: headers, then itemCount rows of one layout,
 * then footers, then one load-more row while loadState is 1. getItemViewType maps a position to a
 * type, and onCreateViewHolder turns that type back into a view. onBindViewHolder binds only item
 * rows, passing the item index down a chain of overridable bind methods that ends in convert. The
 * caller owns the data and only tells the adapter how many rows exist, so count changes go through
 * setItemCount, which redraws the whole list.
 */
package unnamed;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: the caller sets the item count and binds row i in one of the
 * bind methods. Header and footer views may be added, and a load-more row shows while more items
 * load (loadState 1).
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Header and footer types are their list index added to a base, so each header or footer view
     * gets its own type; the ranges stay apart only while each list holds fewer than 100000 views.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_LOAD_MORE = 300000;

    protected final Context context;
    protected final int layoutId;
    private int itemCount;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Load-more state: 0 nothing more to load, 1 loading.
     */
    public int loadState;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setItemCount(int count) {
        itemCount = count;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        setItemCount(count);
    }

    public void notifyItemCountChanged(int count) {
        setItemCount(count);
    }

    public int getCount() {
        return itemCount;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void reset() {
        setItemCount(0);
    }

    public void clearItems() {
        setItemCount(0);
    }

    private boolean showsLoadMore() {
        return loadState == 1;
    }

    @Override
    public int getItemCount() {
        // Example: two headers, five items, one footer and loadState 1 give 2 + 5 + 1 + 1 = 9
        // positions.
        return headers.size() + itemCount + footers.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        // With the example counts, position 7 becomes 5 here, then 0 after the items are taken
        // off, so it gets footer type 200000.
        position -= headers.size();
        if (position < itemCount) {
            return TYPE_ITEM;
        }
        position -= itemCount;
        if (position < footers.size()) {
            return TYPE_FOOTER + position;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The types are tested from the highest base down, because every type at or above a base
        // is also at or above each lower base.
        if (viewType >= TYPE_LOAD_MORE) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.rv_item_footer, parent, false));
        } else if (viewType >= TYPE_FOOTER) {
            // The stored footer or header view becomes the holder's item view, so it is first
            // taken out of any parent it still has.
            return new RecyclerViewHolder(detach(footers.get(viewType - TYPE_FOOTER)));
        } else if (viewType >= TYPE_HEADER) {
            return new RecyclerViewHolder(detach(headers.get(viewType - TYPE_HEADER)));
        }
        ViewDataBinding binding = null;
        // A row layout that data binding can inflate keeps its binding in the holder, so that
        // convert can run it.
        try {
            binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        } catch (RuntimeException e) {
            // a layout without binding tags is inflated as a plain view below
        }
        if (binding != null) {
            return new RecyclerViewHolder(binding.getRoot(), binding);
        }
        return new RecyclerViewHolder(inflater.inflate(layoutId, parent, false));
    }

    private static View detach(View view) {
        // A view with no parent, or whose parent is not a ViewGroup, is returned unchanged.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows are bound; header, footer and load-more views are shown as they are.
        if (getItemViewType(position) == TYPE_ITEM) {
            // Subtracting the header count turns position into the item index, from 0 to itemCount
            // - 1.
            onBindViewHolder((RecyclerViewHolder) holder, position - headers.size());
        }
    }

    /**
     * Binds item position (headers not counted). The bind methods below are the names that the
     * different lists override; each hands on to the next, the last one runs the row's pending
     * data binding.
     */
    protected void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    protected void onBindItem(RecyclerViewHolder holder, int position) {
        onBind(holder, position);
    }

    protected void onBind(RecyclerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    protected void bindItem(RecyclerViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    protected void bindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, position);
    }

    protected void convert(RecyclerViewHolder holder, int position) {
        // Rows inflated as plain views have no binding, so there is nothing to run for them.
        if (holder.getBinding() != null) {
            holder.getBinding().executePendingBindings();
        }
    }
}
