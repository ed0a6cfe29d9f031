/*
 * Fills one status row from a Content object, putting its label and txt strings into labelView and
 * txtView. The order-state layout, icon and line are looked up by id only, so other code can show
 * or style them. setContent sets dirty bit 0x1, invalidateAll sets 0x2, and each requests a
 * rebind. executeBindings then takes and resets the bits under the lock and writes both texts if
 * either bit was set. bind() builds the class from an inflated view only when the view's tag
 * matches this layout.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustDo.Content;

public class RebalanceResultStatusItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView labelView;
    @Nullable
    private Content content;
    @NonNull
    public final ImageView orderStateIcon;
    @NonNull
    public final ImageView orderStateLine;
    @NonNull
    public final LinearLayout orderStateLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView txtView;
    /**
     * This holds 0x1 after a new Content is set and 0x2 after invalidateAll. Zero means the views
     * already match the held Content.
     */
    private long dirtyFlags;

    static {
        RebalanceResultStatusItemBinding.sViewsWithIds.put(R.id.ll_order_state, 3);
        RebalanceResultStatusItemBinding.sViewsWithIds.put(R.id.iv_order_state, 4);
        RebalanceResultStatusItemBinding.sViewsWithIds.put(R.id.iv_order_state_line, 5);
    }

    public RebalanceResultStatusItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Six slots are used: the root at 0, labelView at 1, txtView at 2 and the three id-mapped
        // views at 3 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, RebalanceResultStatusItemBinding.sIncludes, RebalanceResultStatusItemBinding.sViewsWithIds);
        this.orderStateIcon = (ImageView) bindings[4];
        this.orderStateLine = (ImageView) bindings[5];
        this.orderStateLayout = (LinearLayout) bindings[3];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.txtView = (TextView) bindings[2];
        this.txtView.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending 0x1, but 0x2 alone still passes the 0x3 test in
            // executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        // This returns true from construction until the first executeBindings, and again after
        // each setter call until the next pass.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout takes; anything else returns false without a
        // change.
        if (1 == variableId) {
            this.setContent((Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContent(@Nullable final Content content) {
        this.content = content;
        synchronized (this) {
            // The lock keeps this bit update from racing with the read-and-clear in
            // executeBindings.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The super constructor was given 0 observed fields, so no field listeners exist here and the
     * answer is always false.
     */
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Content content = this.content;
        String label = null;
        String txt = null;
        // Right after construction the flags are 2 and content is null, so both texts are set to
        // null. After setContent the flags become 1 (or 3 if no pass has run yet), and the
        // content's strings are shown.
        if ((dirtyFlags & 0x3L) != 0x0L && content != null) {
            label = content.label;
            txt = content.txt;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.txtView, txt);
            TextViewBindingAdapter.setText(this.labelView, label);
        }
    }

    @NonNull
    public static RebalanceResultStatusItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any other tag, including null, ends in the exception below rather than a half-built
        // binding.
        if ("layout-hdpi/rv_item_rebalance_result_status_0".equals(view.getTag())) {
            return new RebalanceResultStatusItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
