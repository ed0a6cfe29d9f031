/*
 * Shows one fund line of a redemption summary, copying a Composition's fundName and share strings
 * into two private TextViews. Only this binding updates those views, while the divider view is
 * exposed publicly by id. setComposition stores the value, sets dirty bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then writes both texts when
 * bit 0x1 or the invalidateAll bit 0x2 is present.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemSummary.Composition;

public class RedeemDetailItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The divider alone has no binding and is mapped by id to slot 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    private Composition composition;
    /**
     * This field is private, so the text can only change through the Composition binding, not from
     * outside.
     */
    @NonNull
    private final TextView fundNameView;
    @NonNull
    public final View lineView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView shareView;
    /**
     * Bit 0x1 marks a new Composition, bit 0x2 a full refresh; zero means the views are up to
     * date.
     */
    private long dirtyFlags;

    static {
        RedeemDetailItemBinding.sViewsWithIds.put(R.id.line, 3);
    }

    public RedeemDetailItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // 4 slots: the root, fundNameView at 1, shareView at 2 and the divider at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, RedeemDetailItemBinding.sIncludes, RedeemDetailItemBinding.sViewsWithIds);
        this.lineView = (View) bindings[3];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.fundNameView = (TextView) bindings[1];
        this.fundNameView.setTag(null);
        this.shareView = (TextView) bindings[2];
        this.shareView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than or-ing is fine, since 0x2 alone makes executeBindings reread
            // the held composition.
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
        // Variable id 19 is the only one handled; the false return for other ids lets the caller
        // try elsewhere.
        if (19 == variableId) {
            this.setComposition((Composition) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComposition(@Nullable final Composition composition) {
        this.composition = composition;
        synchronized (this) {
            // If invalidateAll has not been served yet, the flags become 2 | 1 = 3, and one pass
            // covers both.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No fields are observed (0 given to super), so this never asks for a rebind.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The copy-and-reset is one locked step, so later setter calls are never wiped by this
            // pass.
            this.dirtyFlags = 0L;
        }
        final Composition composition = this.composition;
        String fundName = null;
        String share = null;
        // A null Composition leaves fundName and share null, which empties both views.
        if ((dirtyFlags & 0x3L) != 0x0L && composition != null) {
            fundName = composition.fundName;
            share = composition.share;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.fundNameView, fundName);
            TextViewBindingAdapter.setText(this.shareView, share);
        }
    }

    @NonNull
    public static RedeemDetailItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag check stops this binding from being built over a view from a different layout.
        if ("layout-hdpi/rv_item_redeem_detail_0".equals(view.getTag())) {
            return new RedeemDetailItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
