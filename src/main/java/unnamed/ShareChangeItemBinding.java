/*
 * Binds one ShareChangeList entry of an adjust summary to a list-item row, showing the fund name
 * and the previous and ending percent strings. setShareChangeList stores the entry and raises bit
 * 0x1, and invalidateAll raises bit 0x2. executeBindings takes and clears the flags under the
 * lock, then writes the strings when either bit was set. The entry is read once into a local, so a
 * null entry yields null text in all three views.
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

import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustSummary;

public class ShareChangeItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No views are located by id; the root and the three text views come from their tags in slots
     * 0 to 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    private TradePortfolioAdjustSummary.ShareChangeList shareChangeList;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvEndPercent;

    @NonNull
    public final TextView tvPrePercent;

    @NonNull
    public final TextView tvFundName;

    /**
     * Two bits are in use: 0x1 for a new entry and 0x2 for invalidateAll.
     */
    private long dirtyFlags = -1;

    public void setShareChangeList(@Nullable TradePortfolioAdjustSummary.ShareChangeList shareChangeList) {

        this.shareChangeList = shareChangeList;

        synchronized (this) {
            // The lock is shared with executeBindings, so the bit is not lost between that
            // method's read and its reset.
            dirtyFlags |= 0x1L;
        }

        // 20 is the binding variable id of "shareChangeList"
        notifyPropertyChanged(20);

        super.requestRebind();

    }

    public ShareChangeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Slot order is fund name in slot 1, end percent in slot 2 and pre percent in slot 3.
        this.tvEndPercent = (TextView) bindings[2];
        this.tvEndPercent.setTag(null);

        this.tvPrePercent = (TextView) bindings[3];
        this.tvPrePercent.setTag(null);

        this.tvFundName = (TextView) bindings[1];
        this.tvFundName.setTag(null);

        setRootTag(root);

        // Ends with the flags at 0x2 and a rebind requested.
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

        if (20 == variableId) {

            // A non-null value of another type throws ClassCastException here.
            setShareChangeList((TradePortfolioAdjustSummary.ShareChangeList) variable);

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
        String shareChangeList$endPercent = null;
        String shareChangeList$prePercent = null;
        String shareChangeList$fundName = null;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // After this reset, hasPendingBindings returns false until a setter or invalidateAll
            // runs again.
            this.dirtyFlags = 0;
        }

        final TradePortfolioAdjustSummary.ShareChangeList shareChangeList = this.shareChangeList;

        // Example: setShareChangeList(e) with flags at 0 gives 0x1, and 0x1 & 0x3 = 0x1 with e
        // non-null, so endPercent, prePercent and fundName are copied.
        if (((dirtyFlags & 0x3L) != 0) && (shareChangeList != null)) {

            shareChangeList$endPercent = shareChangeList.endPercent;
            shareChangeList$prePercent = shareChangeList.prePercent;
            shareChangeList$fundName = shareChangeList.fundName;

        }

        // Runs for a null entry too, so old text is replaced by null.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvEndPercent, shareChangeList$endPercent);
            TextViewBindingAdapter.setText(this.tvPrePercent, shareChangeList$prePercent);
            TextViewBindingAdapter.setText(this.tvFundName, shareChangeList$fundName);

        }

    }

    @NonNull
    public static ShareChangeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only this exact tag is accepted; anything else throws.
        if (!"layout-hdpi/rv_item_rebalance_confirm_fund_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ShareChangeItemBinding(bindingComponent, view);

    }

}
