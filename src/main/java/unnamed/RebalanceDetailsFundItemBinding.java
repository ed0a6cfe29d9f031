/*
 * Binds one rebalance AdjustIngredient to a list-item row, showing its fund name and its from and
 * to percent strings. setAdjustIngredient stores the object, raises bit 0x1 and requests a rebind,
 * while invalidateAll raises bit 0x2. executeBindings reads and zeroes the flags under the lock
 * and, if either bit was set, writes the three strings. Each string is null when the object is
 * null.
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

import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;

public class RebalanceDetailsFundItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by id; all four slots come from tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    private GoodsPortfolioProductPortfolioRecord.AdjustIngredient adjustIngredient;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvToPercent;

    @NonNull
    public final TextView tvFromPercent;

    @NonNull
    public final TextView tvFundName;

    /**
     * Bit 0x1 means adjustIngredient changed and bit 0x2 means everything is invalid; the mask 0x3
     * tests both.
     */
    private long dirtyFlags = -1;

    public void setAdjustIngredient(@Nullable GoodsPortfolioProductPortfolioRecord.AdjustIngredient adjustIngredient) {

        this.adjustIngredient = adjustIngredient;

        synchronized (this) {
            // Another setter call before the pass only ORs in the same bit again, so one pass
            // handles several changes.
            dirtyFlags |= 0x1L;
        }

        // 2 is the binding variable id of "adjustIngredient"
        notifyPropertyChanged(2);

        super.requestRebind();

    }

    public RebalanceDetailsFundItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Slot numbers differ from field order: tvFundName is slot 1, tvToPercent is slot 2 and
        // tvFromPercent is slot 3.
        this.tvToPercent = (TextView) bindings[2];
        this.tvToPercent.setTag(null);

        this.tvFromPercent = (TextView) bindings[3];
        this.tvFromPercent.setTag(null);

        this.tvFundName = (TextView) bindings[1];
        this.tvFundName.setTag(null);

        setRootTag(root);

        // Sets bit 0x2, so the first pass writes the views even before any setter call.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            dirtyFlags = 0x2L;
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

        // Ids other than 2 return false and leave the binding unchanged.
        if (2 == variableId) {

            setAdjustIngredient((GoodsPortfolioProductPortfolioRecord.AdjustIngredient) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        String adjustIngredient$toPercent = null;
        String adjustIngredient$fromPercent = null;
        String adjustIngredient$fundName = null;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and zeroing the flags under one lock lets a setter that runs during this pass
            // raise its bit for the next pass.
            this.dirtyFlags = 0;
        }

        final GoodsPortfolioProductPortfolioRecord.AdjustIngredient adjustIngredient = this.adjustIngredient;

        // Example: after invalidateAll with adjustIngredient null, the flags are 0x2, and 0x2 &
        // 0x3 = 0x2, but the null check fails, so all three strings stay null.
        if (((dirtyFlags & 0x3L) != 0) && (adjustIngredient != null)) {

            adjustIngredient$toPercent = adjustIngredient.toPercent;
            adjustIngredient$fromPercent = adjustIngredient.fromPercent;
            adjustIngredient$fundName = adjustIngredient.fundName;

        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Each view gets the string read above, or null when no object was set.
            TextViewBindingAdapter.setText(this.tvToPercent, adjustIngredient$toPercent);
            TextViewBindingAdapter.setText(this.tvFromPercent, adjustIngredient$fromPercent);
            TextViewBindingAdapter.setText(this.tvFundName, adjustIngredient$fundName);

        }

    }

    @NonNull
    public static RebalanceDetailsFundItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Any other tag throws a RuntimeException with the tag in its message.
        if (!"layout-hdpi/rv_item_rebalance_details_fund_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new RebalanceDetailsFundItemBinding(bindingComponent, view);

    }

}
