/*
 * Binds a small layout of a RelativeLayout root holding a footer progress bar, exposing both as
 * fields. It declares no variables, so a rebind only resets its dirty bit. bind() accepts a root
 * view only when its tag matches this layout's marker.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

public class RvItemFooterBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The progress bar takes slot 1 next to the root at slot 0, matching the count of 2 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.footer_progress_bar, 1);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;
    @NonNull
    public final ProgressBar footerProgressBar;

    public RvItemFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.footerProgressBar = (ProgressBar) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag from the root after mapping, before setRootTag ties the root to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 stays set, and hasPendingBindings stays true, until executeBindings
                // zeroes it.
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
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step; there is nothing to apply to the views.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static RvItemFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        String tag = "layout-hdpi/rv_item_footer_0";
        Object tagObj = view.getTag();
        if (!tag.equals(tagObj)) {
            // Thrown for a null tag as well, since equals on a non-null string returns false for
            // null.
            throw new RuntimeException("view tag isn't correct on view:" + tagObj);
        }
        return new RvItemFooterBinding(bindingComponent, view);
    }
}
