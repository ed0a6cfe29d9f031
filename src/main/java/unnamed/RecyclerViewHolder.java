/*
 * Holds one RecyclerView row and caches the views found by id, so each lookup walks the row's
 * hierarchy once. It can also carry the row's data binding.
 */
package unnamed;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views once and keeps them, and carries the
 * row's data binding when its layout has one.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Null when built with the one-argument constructor.
     */
    private final ViewDataBinding binding;

    public RecyclerViewHolder(View itemView) {
        this(itemView, null);
    }

    public RecyclerViewHolder(View itemView, ViewDataBinding binding) {
        super(itemView);
        this.binding = binding;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null result from findViewById is stored too, but it reads back as absent, so a missing
        // id is searched again on each call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    /**
     * Same as getView and shares its cache; findViewById below does likewise.
     */
    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    public View getItemView() {
        return itemView;
    }

    public View getRootView() {
        return itemView;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return itemView.getLayoutParams();
    }
}
