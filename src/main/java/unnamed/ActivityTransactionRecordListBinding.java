/*
 * Gives the transaction-record list screen typed access to its pull-to-refresh root, title bar,
 * record list and empty-state layout with its image. One mapBindings walk fills five slots, and
 * the static table places each id in its slot. No variables are bound, so the flag cycle only
 * marks a pending pass and clears it.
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

public class ActivityTransactionRecordListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CTitle title;
    @NonNull
    public final ImageView noRecordImage;
    @NonNull
    public final RelativeLayout noRecordLayout;
    @NonNull
    public final CRecyclerView recordList;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * All ones until the constructor's invalidateAll leaves just 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityTransactionRecordListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Five slots: the root at 0 and four ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.title = (CTitle) bindings[1];
        this.noRecordImage = (ImageView) bindings[4];
        this.noRecordLayout = (RelativeLayout) bindings[3];
        this.recordList = (CRecyclerView) bindings[2];
        // Here the root itself is the SwipeRefreshLayout and is exposed publicly as refreshLayout,
        // unlike the private root layouts in the sibling bindings.
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        // Clears the layout-key tag on the root once it has been captured.
        this.refreshLayout.setTag(null);

        setRootTag(root);
        // Queues the initial pass; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronized with executeBindings so the write and the reset do not interleave.
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Only resets the flag; no view content depends on it.
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityTransactionRecordListBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched or null tag fails here and ends in the RuntimeException below.
        if ("layout-hdpi/activity_transaction_record_list_0".equals(view.getTag())) {
            return new ActivityTransactionRecordListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 1);
        // R.id.rv lands in slot 2, cast to recordList; rl_no_record at 3 and iv_no_record at 4
        // form the empty state.
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.rl_no_record, 3);
        sViewsWithIds.put(R.id.iv_no_record, 4);
    }
}
