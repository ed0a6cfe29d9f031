/*
 * Binds a plain String to the textView of a risk list row; an icon view is found by id but not
 * bound. setText stores the string, sets dirty bit 0x1 and requests a rebind, and invalidateAll
 * sets the refresh bit 0x2. executeBindings takes and resets the bits under the object lock and
 * writes the current string whenever either bit was set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class RiskItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    private String text;
    @NonNull
    public final TextView textView;
    /**
     * Guarded by synchronized (this); set to 0x2 by invalidateAll and or-ed with 0x1 by setText.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        // Only the icon lacks a binding, so it is the single id mapped here, to slot 2.
        sViewsWithIds = new SparseIntArray();
        RiskItemBinding.sViewsWithIds.put(R.id.iv, 2);
    }

    public RiskItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Three slots: the root at 0, textView at 1 and iconView at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, RiskItemBinding.sIncludes, RiskItemBinding.sViewsWithIds);
        this.iconView = (ImageView) bindings[2];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 replaces the flags outright and by itself passes the 0x3 mask in
            // executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the only one taken; a non-String value fails at the cast.
        if (5 == variableId) {
            this.setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(@Nullable final String text) {
        this.text = text;
        synchronized (this) {
            // Or-ing keeps a pending 0x2, so 2 | 1 = 3 after a setText before the first pass.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields were registered with the super constructor, so this always reports no
        // change.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing the flags in one locked step keeps a concurrent setText from
            // being lost.
            this.dirtyFlags = 0L;
        }
        final String text = this.text;
        // A null text is passed through as is, which leaves the TextView empty.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }

    @NonNull
    public static RiskItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws, naming the tag that was found.
        if ("layout-hdpi/rv_item_risk_0".equals(view.getTag())) {
            return new RiskItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
