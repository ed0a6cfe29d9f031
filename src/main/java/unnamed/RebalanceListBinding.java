/*
 * Gives typed access to the views of a rebalance list layout: a refresh container at the root, a
 * title bar, a list and an empty-state panel with its icon. It binds no data variables, so its
 * rebind cycle only sets and clears a dirty flag, and callers drive the views directly through the
 * public fields. bind checks the root's tag before building the instance.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class RebalanceListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root refresh layout, which has no id entry; the four ids fill slots 1 to
        // 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 1);
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.rl_no_record, 3);
        sViewsWithIds.put(R.id.iv_no_record, 4);
    }

    @NonNull
    public final CTitle titleBar;
    @NonNull
    public final android.widget.ImageView emptyIcon;
    @NonNull
    public final RelativeLayout noRecordLayout;
    @NonNull
    public final CRecyclerView recyclerView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Requests five slots, for the root plus the four mapped ids, and casts each slot to its view
     * type.
     */
    public RebalanceListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (CTitle) bindings[1];
        this.emptyIcon = (android.widget.ImageView) bindings[4];
        this.noRecordLayout = (RelativeLayout) bindings[3];
        this.recyclerView = (CRecyclerView) bindings[2];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        // Clears the root's tag after mapping, before setRootTag attaches this binding to it.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RebalanceListBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout-hdpi/activity_rebalance_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RebalanceListBinding(bindingComponent, view);
    }
}
