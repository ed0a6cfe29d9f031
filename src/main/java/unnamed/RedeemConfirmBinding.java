/*
 * Binds a redemption confirmation screen: it holds typed references to the views of one inflated
 * layout, including the amount input and the confirm button, and fills three tip text views from a
 * TradePortfolioRedeemSummary. setSummary, or setVariable with id 24, stores the summary, sets
 * dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the flags under the
 * lock and writes tipsFirstLine, tipsSecondLine and tipsThirdLine into their views. invalidateAll
 * forces the same pass with bit 0x2, and bind checks the root's tag first.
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
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemSummary;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class RedeemConfirmBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 0 to 3 hold the root and the three tip text views, which have no id entry, so the
        // listed ids fill slots 4 to 24.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 4);
        sViewsWithIds.put(R.id.csv, 5);
        sViewsWithIds.put(R.id.tv_into_bankcard_label, 6);
        sViewsWithIds.put(R.id.tv_bank_desc, 7);
        sViewsWithIds.put(R.id.line_2, 8);
        sViewsWithIds.put(R.id.et_money, 9);
        sViewsWithIds.put(R.id.line_3, 10);
        sViewsWithIds.put(R.id.tv_pre_fee, 11);
        sViewsWithIds.put(R.id.iv_fee_desc, 12);
        sViewsWithIds.put(R.id.tv_fee_desc, 13);
        sViewsWithIds.put(R.id.line_4, 14);
        sViewsWithIds.put(R.id.rl_redeem_detail, 15);
        sViewsWithIds.put(R.id.tv_purchase_detail, 16);
        sViewsWithIds.put(R.id.iv_arrow, 17);
        sViewsWithIds.put(R.id.crv, 18);
        sViewsWithIds.put(R.id.line_5, 19);
        sViewsWithIds.put(R.id.tv_icon_wait, 20);
        sViewsWithIds.put(R.id.tv_bulb, 21);
        sViewsWithIds.put(R.id.tv_clock, 22);
        sViewsWithIds.put(R.id.btn_redeem_confirm, 23);
        sViewsWithIds.put(R.id.yingmi_desc, 24);
    }

    @NonNull
    public final Button confirmButton;
    @NonNull
    public final CRecyclerView recyclerView;
    @NonNull
    public final CScrollView scrollView;
    @NonNull
    public final CTitle titleBar;
    @NonNull
    public final CEditText amountEditText;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final android.widget.ImageView feeIcon;
    @NonNull
    public final View line2Divider;
    @NonNull
    public final View line3Divider;
    @NonNull
    public final View line4Divider;
    @NonNull
    public final View line5Divider;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout redeemDetailLayout;
    @NonNull
    public final TextView bankDescText;
    @NonNull
    public final android.widget.ImageView bulbIcon;
    @NonNull
    public final android.widget.ImageView clockIcon;
    @NonNull
    public final TextView feeDescText;
    @NonNull
    public final TextView waitIconText;
    @NonNull
    public final TextView intoBankcardLabelText;
    @NonNull
    public final TextView preFeeText;
    @NonNull
    public final TextView secondLineText;
    @NonNull
    public final TextView thirdLineText;
    @NonNull
    public final TextView purchaseDetailText;
    @NonNull
    public final TextView firstLineText;
    @NonNull
    public final YingmiSellerDescView sellerDescView;
    /**
     * Summary whose tip lines are shown, or null; read only during executeBindings.
     */
    @Nullable
    private TradePortfolioRedeemSummary summary;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Asks mapBindings for 25 slots because the highest slot used is 24, and casts each slot to
     * the type declared for its field. A layout that puts another view type in a slot fails here
     * with ClassCastException.
     */
    public RedeemConfirmBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[23];
        this.recyclerView = (CRecyclerView) bindings[18];
        this.scrollView = (CScrollView) bindings[5];
        this.titleBar = (CTitle) bindings[4];
        this.amountEditText = (CEditText) bindings[9];
        this.arrowIcon = (android.widget.ImageView) bindings[17];
        this.feeIcon = (android.widget.ImageView) bindings[12];
        this.line2Divider = (View) bindings[8];
        this.line3Divider = (View) bindings[10];
        this.line4Divider = (View) bindings[14];
        this.line5Divider = (View) bindings[19];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root and the three tip text views have their tags cleared after mapping; setRootTag
        // then links the root to this binding.
        this.rootLayout.setTag(null);
        this.redeemDetailLayout = (RelativeLayout) bindings[15];
        this.bankDescText = (TextView) bindings[7];
        this.bulbIcon = (android.widget.ImageView) bindings[21];
        this.clockIcon = (android.widget.ImageView) bindings[22];
        this.feeDescText = (TextView) bindings[13];
        this.waitIconText = (TextView) bindings[20];
        this.intoBankcardLabelText = (TextView) bindings[6];
        this.preFeeText = (TextView) bindings[11];
        this.secondLineText = (TextView) bindings[2];
        this.secondLineText.setTag(null);
        this.thirdLineText = (TextView) bindings[3];
        this.thirdLineText.setTag(null);
        this.purchaseDetailText = (TextView) bindings[16];
        this.firstLineText = (TextView) bindings[1];
        this.firstLineText.setTag(null);
        this.sellerDescView = (YingmiSellerDescView) bindings[24];
        setRootTag(root);
        // Schedules the first pass so the tip views are written, as null, before any summary
        // arrives.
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
        // 24 is the binding id of the summary variable
        if (24 == variableId) {
            setSummary((TradePortfolioRedeemSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the field outside the lock, then sets bit 0x1, notifies property 24 and schedules a
     * rebind. The views are updated later by executeBindings, not here.
     */
    public void setSummary(@Nullable TradePortfolioRedeemSummary Summary) {
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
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
        java.lang.String summaryTipsSecondLine = null;
        java.lang.String summaryTipsFirstLine = null;
        java.lang.String summaryTipsThirdLine = null;
        synchronized(this) {
            // The flags are read and zeroed in one locked step, so a setSummary that arrives while
            // views are being written marks a new bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of the field keeps all three lines from one summary even if another thread
        // replaces it during the pass.
        TradePortfolioRedeemSummary summary = this.summary;
        if ((dirtyFlags & 0x3L) != 0) {
            // if variable not null
            if (summary != null) {
                // read summary.tipsSecondLine
                summaryTipsSecondLine = summary.tipsSecondLine;
                // read summary.tipsFirstLine
                summaryTipsFirstLine = summary.tipsFirstLine;
                // read summary.tipsThirdLine
                summaryTipsThirdLine = summary.tipsThirdLine;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The three writes are independent, so their order does not affect the result.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondLineText, summaryTipsSecondLine);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLineText, summaryTipsThirdLine);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstLineText, summaryTipsFirstLine);
        }
    }

    @NonNull
    public static RedeemConfirmBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout-hdpi/activity_redeem_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RedeemConfirmBinding(bindingComponent, view);
    }
}
