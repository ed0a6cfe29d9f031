/*
 * Binds one fund row of a record detail; only the SubList's fundName reaches the screen through
 * binding, into fundNameView. The amount, before/after description and order-state text views, the
 * question icon and the two inner layouts are found by id and exposed as public fields. Whatever
 * code holds this binding must fill or show those itself. setSubList marks dirty bit 0x1 and
 * requests a rebind. executeBindings writes the name whenever bit 0x1 or the refresh bit 0x2 is
 * pending.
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
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail.SubList;

public class RecordDetailFundItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView descAfterView;
    @NonNull
    public final TextView descBeforeView;
    @NonNull
    public final TextView fundNameView;
    @NonNull
    public final RelativeLayout purchaseRedeemLayout;
    @NonNull
    public final ImageView questionIcon;
    @NonNull
    public final RelativeLayout rebalanceLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private SubList subList;
    @NonNull
    public final TextView orderStateView;
    /**
     * Bit 0x1 marks a new SubList and bit 0x2 a full refresh; both are cleared together at the
     * start of each executeBindings.
     */
    private long dirtyFlags;

    static {
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.rl_purchase_redeem, 2);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.tv_amount, 3);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.rl_rebalance, 4);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.tv_desc_before, 5);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.tv_desc_after, 6);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.tv_order_state, 7);
        RecordDetailFundItemBinding.sViewsWithIds.put(R.id.iv_question, 8);
    }

    public RecordDetailFundItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The all-ones start value is replaced by 0x2 when invalidateAll runs at the end of the
        // constructor.
        this.dirtyFlags = -1L;
        // 9 is the slot count: the root, fundNameView and the seven id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, RecordDetailFundItemBinding.sIncludes, RecordDetailFundItemBinding.sViewsWithIds);
        this.questionIcon = (ImageView) bindings[8];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.purchaseRedeemLayout = (RelativeLayout) bindings[2];
        this.rebalanceLayout = (RelativeLayout) bindings[4];
        this.amountView = (TextView) bindings[3];
        this.descAfterView = (TextView) bindings[6];
        this.descBeforeView = (TextView) bindings[5];
        this.fundNameView = (TextView) bindings[1];
        // Only fundNameView has its tag cleared, since it is the only child with a binding
        // expression.
        this.fundNameView.setTag(null);
        this.orderStateView = (TextView) bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags drops a pending 0x1, which is harmless because 0x2 alone rebinds
            // the name from the current subList.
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
        // Variable id 21 is the only one this layout accepts; a different id returns false and the
        // held SubList is unchanged.
        if (21 == variableId) {
            this.setSubList((SubList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSubList(@Nullable final SubList subList) {
        this.subList = subList;
        synchronized (this) {
            // The flag is set under the lock, but the subList field itself is written just before,
            // outside it.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields were registered (0 passed to super), so there is never a field change
        // to handle.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Taking a copy and zeroing it in one locked step lets a setter that runs during this
            // pass schedule another one.
            this.dirtyFlags = 0L;
        }
        final SubList subList = this.subList;
        String fundName = null;
        // With a null SubList, fundName stays null and the TextView is cleared instead of keeping
        // a previous row's name.
        if ((dirtyFlags & 0x3L) != 0x0L && subList != null) {
            fundName = subList.fundName;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.fundNameView, fundName);
        }
    }

    @NonNull
    public static RecordDetailFundItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The tag must equal this layout's tag; a mismatch or null tag throws with the found tag
        // in the message.
        if ("layout-hdpi/rv_item_record_detail_fund_0".equals(view.getTag())) {
            return new RecordDetailFundItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
