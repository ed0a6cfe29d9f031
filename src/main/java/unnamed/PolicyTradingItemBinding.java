/*
 * Wraps a list-item root and its one text view for the data binding library without binding any
 * variable. The constructor maps both views and sets the single dirty bit, and executeBindings
 * just clears it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class PolicyTradingItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tvContent takes slot 1 and slot 0 is the root, so mapBindings gets a count of 2.
        sViewsWithIds.put(R.id.tv_content, 1);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    /**
     * Bit 0x1 alone marks a pending full rebind.
     */
    private long dirtyFlags = -1;

    public PolicyTradingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared after mapping; tvContent's tag is left as it is.
        this.rootLayout.setTag(null);

        this.tvContent = (TextView) bindings[1];

        setRootTag(root);

        // Leaves dirtyFlags at 0x1 until the first pass.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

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

        // The value is ignored for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // With no views to update, the pass only resets the flags.
            this.dirtyFlags = 0;
        }

    }

    @NonNull
    public static PolicyTradingItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // The expected tag starts with layout/, so a view tagged any other way throws.
        if (!"layout/rv_item_policy_trading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new PolicyTradingItemBinding(bindingComponent, view);

    }

}
