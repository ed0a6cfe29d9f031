/*
 * Binds one purchase-summary Composition to a list-item row, showing its fund name, amount and fee
 * strings in three text views. setComposition stores the object and raises bit 0x1, and
 * invalidateAll raises bit 0x2. executeBindings swaps the flags to zero under the lock and, when
 * either bit was set, copies the three strings into the views. A null composition leaves every
 * string null, which blanks all three views.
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
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary;

public class OrderDetailItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the divider is found by id. The root and the three text views take slots 0 to 3
        // from their tags, and the 5 passed to mapBindings covers slots 0 to 4.
        sViewsWithIds.put(R.id.line, 4);
    }

    @Nullable
    private TradePortfolioPurchaseSummary.Composition composition;

    @NonNull
    public final View line;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvFee;

    @NonNull
    public final TextView tvFundName;

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public void setComposition(@Nullable TradePortfolioPurchaseSummary.Composition composition) {

        this.composition = composition;

        synchronized (this) {
            // Set under the object's lock, the same lock executeBindings takes when it reads and
            // clears the flags.
            dirtyFlags |= 0x1L;
        }

        // 6 is the binding variable id of "composition"
        notifyPropertyChanged(6);

        super.requestRebind();

    }

    public OrderDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.line = (View) bindings[4];

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tvAmount = (TextView) bindings[2];
        this.tvAmount.setTag(null);

        this.tvFee = (TextView) bindings[3];
        this.tvFee.setTag(null);

        this.tvFundName = (TextView) bindings[1];
        this.tvFundName.setTag(null);

        setRootTag(root);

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

        if (6 == variableId) {

            // A non-null value of another type makes this cast throw.
            setComposition((TradePortfolioPurchaseSummary.Composition) variable);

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
        String composition$fee = null;
        String composition$fundName = null;
        String composition$amount = null;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing here means a setter call during the pass raises a fresh bit and triggers
            // another rebind.
            this.dirtyFlags = 0;
        }

        final TradePortfolioPurchaseSummary.Composition composition = this.composition;

        // Example: setComposition(c) gives flags 0x1, and 0x1 & 0x3 is nonzero with c non-null, so
        // fee, fundName and amount are each read once from c.
        if (((dirtyFlags & 0x3L) != 0) && (composition != null)) {

            composition$fee = composition.fee;
            composition$fundName = composition.fundName;
            composition$amount = composition.amount;

        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Runs even when composition is null, so text from an earlier composition is cleared.
            TextViewBindingAdapter.setText(this.tvAmount, composition$amount);
            TextViewBindingAdapter.setText(this.tvFee, composition$fee);
            TextViewBindingAdapter.setText(this.tvFundName, composition$fundName);

        }

    }

    @NonNull
    public static OrderDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Throws unless the root carries this layout tag.
        if (!"layout-hdpi/rv_item_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new OrderDetailItemBinding(bindingComponent, view);

    }

}
