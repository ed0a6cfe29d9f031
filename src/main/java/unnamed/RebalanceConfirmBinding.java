/*
 * Binds a rebalance confirmation screen by holding typed references to the views of one inflated
 * layout and copying two strings from a TradePortfolioAdjustSummary into two text views. A caller
 * passes the summary to setSummary, or to setVariable with id 3, which marks dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the object's lock
 * and writes viewFloatTips and confirmTips into floatTipsText and confirmTipsText. invalidateAll
 * forces the same pass without a new summary, and the static bind method checks the root's tag
 * before building an instance.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustSummary;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class RebalanceConfirmBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 2 hold the
        // root and the two summary-bound text views, which have no entry here, so the ids start at
        // slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 3);
        sViewsWithIds.put(R.id.csv, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.v_line_title, 6);
        sViewsWithIds.put(R.id.rl_cv_title, 7);
        sViewsWithIds.put(R.id.tv_fund, 8);
        sViewsWithIds.put(R.id.tv_desc, 9);
        sViewsWithIds.put(R.id.cv, 10);
        sViewsWithIds.put(R.id.v_line_cv, 11);
        sViewsWithIds.put(R.id.tv_fee, 12);
        sViewsWithIds.put(R.id.iv_fee_desc, 13);
        sViewsWithIds.put(R.id.tv_fee_desc, 14);
        sViewsWithIds.put(R.id.v_line_fee, 15);
        sViewsWithIds.put(R.id.btn_confirm, 16);
        sViewsWithIds.put(R.id.btn_guide, 17);
        sViewsWithIds.put(R.id.tv_fingerprint, 18);
        sViewsWithIds.put(R.id.tv_reminder, 19);
        sViewsWithIds.put(R.id.yingmi_desc, 20);
    }

    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final Button btnGuide;
    @NonNull
    public final CScrollView scrollView;
    @NonNull
    public final CTitle titleBar;
    @NonNull
    public final CRecyclerView recyclerView;
    @NonNull
    public final android.widget.ImageView feeDescIcon;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout cvTitleLayout;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView floatTipsText;
    @NonNull
    public final TextView confirmTipsText;
    @NonNull
    public final TextView feeText;
    @NonNull
    public final TextView feeDescText;
    @NonNull
    public final TextView fingerprintText;
    @NonNull
    public final TextView fundText;
    @NonNull
    public final TextView reminderText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View cvDivider;
    @NonNull
    public final View feeDivider;
    @NonNull
    public final View titleDivider;
    @NonNull
    public final YingmiSellerDescView sellerDescView;
    /**
     * Summary last passed to setSummary, read only in executeBindings. While it is null, both
     * bound strings stay null when the views are written.
     */
    @Nullable
    private TradePortfolioAdjustSummary summary;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Builds the binding over an already inflated root. mapBindings is asked for 21 slots because
     * the highest slot used is 20, and each slot is cast to the view type expected there, so a
     * layout with a different view in a slot fails here with ClassCastException.
     */
    public RebalanceConfirmBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[16];
        this.btnGuide = (Button) bindings[17];
        this.scrollView = (CScrollView) bindings[4];
        this.titleBar = (CTitle) bindings[3];
        this.recyclerView = (CRecyclerView) bindings[10];
        this.feeDescIcon = (android.widget.ImageView) bindings[13];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root and the two text views fed by the summary have their tags cleared after
        // mapping; setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.cvTitleLayout = (RelativeLayout) bindings[7];
        this.descText = (TextView) bindings[9];
        this.floatTipsText = (TextView) bindings[2];
        this.floatTipsText.setTag(null);
        this.confirmTipsText = (TextView) bindings[1];
        this.confirmTipsText.setTag(null);
        this.feeText = (TextView) bindings[12];
        this.feeDescText = (TextView) bindings[14];
        this.fingerprintText = (TextView) bindings[18];
        this.fundText = (TextView) bindings[8];
        this.reminderText = (TextView) bindings[19];
        this.titleText = (TextView) bindings[5];
        this.cvDivider = (View) bindings[11];
        this.feeDivider = (View) bindings[15];
        this.titleDivider = (View) bindings[6];
        this.sellerDescView = (YingmiSellerDescView) bindings[20];
        setRootTag(root);
        // Schedules the first pass here, so the two texts are written even if no summary is ever
        // set.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the binding id of the summary variable
        if (3 == variableId) {
            setSummary((TradePortfolioAdjustSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the summary outside the lock, then sets bit 0x1, notifies property 3 and schedules a
     * rebind; the text views change only when executeBindings runs.
     */
    public void setSummary(@Nullable TradePortfolioAdjustSummary Summary) {
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String summaryViewFloatTips = null;
        java.lang.String summaryConfirmTips = null;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setSummary that arrives
            // during this pass sets a fresh bit and schedules another pass, so the change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so both strings come from the same summary even if it is replaced
        // meanwhile.
        TradePortfolioAdjustSummary summary = this.summary;
        if ((dirtyFlags & 0x3L) != 0) {
            // if variable not null
            if (summary != null) {
                // read summary.viewFloatTips
                summaryViewFloatTips = summary.viewFloatTips;
                // read summary.confirmTips
                summaryConfirmTips = summary.confirmTips;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.floatTipsText, summaryViewFloatTips);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmTipsText, summaryConfirmTips);
        }
    }

    @NonNull
    public static RebalanceConfirmBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout-hdpi/activity_rebalance_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RebalanceConfirmBinding(bindingComponent, view);
    }
}
