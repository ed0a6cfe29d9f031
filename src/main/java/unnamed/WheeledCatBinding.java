/*
 * Binds one fund card to an Items object, filling the name and three label/value pairs for total
 * amount, yesterday's earnings and accumulated earnings. setItems and invalidateAll set dirty bits
 * 0x1 and 0x2 and request a rebind. executeBindings, which the base class runs later, takes and
 * clears the bits and rewrites all seven text views when either bit is set. Both earnings values
 * go through SpanUtils.colorByValue, while the amount and name are shown as plain strings. The
 * dot, line, rebalance text and three containers receive no data here.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.valnolor.wcf.R;

public class WheeledCatBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views with their slots 8 to 13. Slot 0 is the root, and slots 1 to 7 are the seven
     * bound text views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.iv_dot, 9);
        sViewsWithIds.put(R.id.tv_can_rebalance, 10);
        sViewsWithIds.put(R.id.rl_total_amount, 11);
        sViewsWithIds.put(R.id.rl_earn_yesterday, 12);
        sViewsWithIds.put(R.id.rl_accumulate, 13);
    }
    // views
    @NonNull
    public final ImageView ivDot;
    @NonNull
    public final View line;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlAccumulate;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlEarnYesterday;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlTotalAmount;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAccumulateLabel;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAccumulateValue;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvCanRebalance;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvEarnYesterdayLabel;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvEarnYesterdayValue;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTotalAmountLabel;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTotalAmountValue;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvName;
    // variables
    @android.support.annotation.Nullable
    private com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Items mItems;

    public WheeledCatBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 14 slots in total: the root, seven bound text views and six id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ivDot = (android.widget.ImageView) bindings[9];
        this.line = (android.view.View) bindings[8];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Tags are cleared on the root and on the bound text views in slots 1 to 7. The id-only
        // views keep theirs.
        this.rootLayout.setTag(null);
        this.rlAccumulate = (android.widget.RelativeLayout) bindings[13];
        this.rlEarnYesterday = (android.widget.RelativeLayout) bindings[12];
        this.rlTotalAmount = (android.widget.RelativeLayout) bindings[11];
        this.tvAccumulateLabel = (android.widget.TextView) bindings[6];
        this.tvAccumulateLabel.setTag(null);
        this.tvAccumulateValue = (android.widget.TextView) bindings[7];
        this.tvAccumulateValue.setTag(null);
        // tvCanRebalance is id-only: executeBindings never sets it, so its text comes from the
        // layout or from callers.
        this.tvCanRebalance = (android.widget.TextView) bindings[10];
        this.tvEarnYesterdayLabel = (android.widget.TextView) bindings[4];
        this.tvEarnYesterdayLabel.setTag(null);
        this.tvEarnYesterdayValue = (android.widget.TextView) bindings[5];
        this.tvEarnYesterdayValue.setTag(null);
        this.tvTotalAmountLabel = (android.widget.TextView) bindings[2];
        this.tvTotalAmountLabel.setTag(null);
        this.tvTotalAmountValue = (android.widget.TextView) bindings[3];
        this.tvTotalAmountValue.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x2, so the first pass writes every text view
        // even if setItems is never called, leaving them null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 10 is accepted; any other id returns false. A non-Items object throws
        // ClassCastException at the cast.
        if (10 == variableId) {
            setItems((com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Items) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItems(@android.support.annotation.Nullable com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Items Items) {
        this.mItems = Items;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so both causes are handled in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        // Asks the base class for a pass. executeBindings then reads whatever mItems holds at that
        // time.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field change callbacks never cause a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during this pass sets 0x1
            // again for a later pass rather than having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemsAmountTxt = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Accumulate itemsAccumulate = null;
        java.lang.String itemsEarnYesterdayLabel = null;
        android.text.SpannableString itemsAccumulateTxtBinderColorByValueItemsAccumulateTxtItemsEarnYesterdayTxtBinderColorByValueApiTarget1 = null;
        java.lang.String itemsName = null;
        java.lang.String itemsEarnYesterdayTxt1 = null;
        java.lang.String itemsAccumulateLabel = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Amount itemsAmount = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.EarnYesterday itemsEarnYesterday = null;
        java.lang.String itemsAmountLabel = null;
        android.text.SpannableString itemsEarnYesterdayTxtBinderColorByValueItemsEarnYesterdayTxtBinder = null;
        java.lang.String itemsAccumulateTxt1 = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Items items = mItems;

        // Both bits share the mask 0x3, so any change rewrites every bound view; nothing is
        // tracked per field.
        if ((dirtyFlags & 0x3L) != 0) {

                // Each level is null-checked on its own. A null items leaves every part null,
                // while an items with a null accumulate still fills the name, amount and
                // yesterday's earnings.
                if (items != null) {
                    // read items.accumulate
                    itemsAccumulate = items.accumulate;
                    // read items.earnYesterday
                    itemsEarnYesterday = items.earnYesterday;
                    // read items.amount
                    itemsAmount = items.amount;
                    // read items.name
                    itemsName = items.name;
                }
                if (itemsAccumulate != null) {
                    // read items.accumulate.label
                    itemsAccumulateLabel = itemsAccumulate.label;
                    // read items.accumulate.txt
                    itemsAccumulateTxt1 = itemsAccumulate.txt;
                }
                if (itemsEarnYesterday != null) {
                    // read items.earnYesterday.txt
                    itemsEarnYesterdayTxt1 = itemsEarnYesterday.txt;
                    // read items.earnYesterday.label
                    itemsEarnYesterdayLabel = itemsEarnYesterday.label;
                }
                if (itemsAmount != null) {
                    // read items.amount.txt
                    itemsAmountTxt = itemsAmount.txt;
                    // read items.amount.label
                    itemsAmountLabel = itemsAmount.label;
                }

                // colorByValue is called even when the text stayed null, for instance when items
                // or its accumulate part is null.
                itemsAccumulateTxtBinderColorByValueItemsAccumulateTxtItemsEarnYesterdayTxtBinderColorByValueApiTarget1 = SpanUtils.colorByValue(itemsAccumulateTxt1);
                itemsEarnYesterdayTxtBinderColorByValueItemsEarnYesterdayTxtBinder = SpanUtils.colorByValue(itemsEarnYesterdayTxt1);
        }
        // The amount value and name are set as plain strings; only the two earnings values are
        // spannable.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccumulateLabel, itemsAccumulateLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccumulateValue, itemsAccumulateTxtBinderColorByValueItemsAccumulateTxtItemsEarnYesterdayTxtBinderColorByValueApiTarget1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnYesterdayLabel, itemsEarnYesterdayLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnYesterdayValue, itemsEarnYesterdayTxtBinderColorByValueItemsEarnYesterdayTxtBinder);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmountLabel, itemsAmountLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalAmountValue, itemsAmountTxt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemsName);
        }
    }
    @android.support.annotation.NonNull
    public static WheeledCatBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag marker, so a view from another layout
        // is never bound.
        if (!"layout-hdpi/rv_item_wheeled_cat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WheeledCatBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
