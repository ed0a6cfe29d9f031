/*
 * Gives typed access to the purchase-confirmation layout's views and copies three strings from one
 * nullable summary object into text views. setSummary, or setVariable with id 23, stores the
 * summary, sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the mask
 * under the lock; if bit 0x1 or 0x2 was set, it copies the summary's dividend method and two tip
 * lines into their text views. bindView checks the root's tag before constructing.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class PurchaseConfirmBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Indexes 0 to 3 are not listed: 0 is the root, and 1 to 3 are the three text views that
     * receive summary data, whose tags the constructor clears.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Indexes run from 4 to 30 without gaps, so the array passed to mapBindings needs 31
        // slots.
        viewIdMap.put(R.id.ct_title, 4);
        viewIdMap.put(R.id.cs, 5);
        viewIdMap.put(R.id.rl_pay_method, 6);
        viewIdMap.put(R.id.iv_pay_logo, 7);
        viewIdMap.put(R.id.ll_pay_desc, 8);
        viewIdMap.put(R.id.tv_pay_title, 9);
        viewIdMap.put(R.id.tv_pay_quota, 10);
        viewIdMap.put(R.id.line_2, 11);
        viewIdMap.put(R.id.et_money, 12);
        viewIdMap.put(R.id.line_3, 13);
        viewIdMap.put(R.id.tv_pre_fee, 14);
        viewIdMap.put(R.id.line_4, 15);
        viewIdMap.put(R.id.rl_purchase_detail, 16);
        viewIdMap.put(R.id.tv_purchase_detail, 17);
        viewIdMap.put(R.id.iv_arrow, 18);
        viewIdMap.put(R.id.crv, 19);
        viewIdMap.put(R.id.line_5, 20);
        viewIdMap.put(R.id.tv_dividen_label, 21);
        viewIdMap.put(R.id.line_6, 22);
        viewIdMap.put(R.id.tv_bulb, 23);
        viewIdMap.put(R.id.tv_clock, 24);
        viewIdMap.put(R.id.rl_agreement, 25);
        viewIdMap.put(R.id.cb_agreement_protocol, 26);
        viewIdMap.put(R.id.tv_agreement, 27);
        viewIdMap.put(R.id.btn_purchase_confirm, 28);
        viewIdMap.put(R.id.tv_reminder, 29);
        viewIdMap.put(R.id.yingmi_desc, 30);
    }

    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final CheckBox agreementCheckBox;
    @NonNull
    public final CRecyclerView fundList;
    @NonNull
    public final CScrollView scrollView;
    @NonNull
    public final CTitle title;
    @NonNull
    public final CEditText moneyEdit;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView payLogoImage;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final LinearLayout payDescLayout;
    /**
     * Unlike the other views, the root layout is kept private.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout agreementLayout;
    @NonNull
    public final RelativeLayout payMethodLayout;
    @NonNull
    public final RelativeLayout purchaseDetailLayout;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView bulbText;
    @NonNull
    public final TextView clockText;
    @NonNull
    public final TextView dividendLabel;
    @NonNull
    public final TextView dividendMethodText;
    @NonNull
    public final TextView payQuotaText;
    @NonNull
    public final TextView payTitleText;
    @NonNull
    public final TextView preFeeText;
    @NonNull
    public final TextView tipsFirstLineText;
    @NonNull
    public final TextView tipsSecondLineText;
    @NonNull
    public final TextView purchaseDetailText;
    @NonNull
    public final TextView reminderText;
    @NonNull
    public final YingmiSellerDescView sellerDesc;
    // variables
    @Nullable
    private TradePortfolioPurchaseSummary summary;

    /**
     * Bit 0x1 marks a new summary and bit 0x2 marks invalidateAll; executeBindings rewrites the
     * texts when either is set. The all-ones start value already satisfies that test before any
     * call.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public PurchaseConfirmBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 31 slots: the root at index 0 plus indexes 1 to 30.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, includedLayouts, viewIdMap);
        this.confirmButton = (Button) bindings[28];
        this.agreementCheckBox = (CheckBox) bindings[26];
        this.fundList = (CRecyclerView) bindings[19];
        this.scrollView = (CScrollView) bindings[5];
        this.title = (CTitle) bindings[4];
        this.moneyEdit = (CEditText) bindings[12];
        this.arrowImage = (ImageView) bindings[18];
        this.payLogoImage = (ImageView) bindings[7];
        this.divider1 = (View) bindings[11];
        this.divider2 = (View) bindings[13];
        this.divider3 = (View) bindings[15];
        this.divider4 = (View) bindings[20];
        this.divider5 = (View) bindings[22];
        this.payDescLayout = (LinearLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.agreementLayout = (RelativeLayout) bindings[25];
        this.payMethodLayout = (RelativeLayout) bindings[6];
        this.purchaseDetailLayout = (RelativeLayout) bindings[16];
        this.agreementText = (TextView) bindings[27];
        this.bulbText = (TextView) bindings[23];
        this.clockText = (TextView) bindings[24];
        this.dividendLabel = (TextView) bindings[21];
        this.dividendMethodText = (TextView) bindings[1];
        // Slots 1, 2 and 3 are the bound text views; their tags are cleared here just like the
        // root's.
        this.dividendMethodText.setTag(null);
        this.payQuotaText = (TextView) bindings[10];
        this.payTitleText = (TextView) bindings[9];
        this.preFeeText = (TextView) bindings[14];
        this.tipsFirstLineText = (TextView) bindings[2];
        this.tipsFirstLineText.setTag(null);
        this.tipsSecondLineText = (TextView) bindings[3];
        this.tipsSecondLineText.setTag(null);
        this.purchaseDetailText = (TextView) bindings[17];
        this.reminderText = (TextView) bindings[29];
        this.sellerDesc = (YingmiSellerDescView) bindings[30];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks a full refresh with bit 0x2, which is separate from setSummary's 0x1. Both fall under
     * the 0x3 test in executeBindings, so either one rewrites all three texts.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR, so an earlier 0x1 is dropped. The 0x2 bit alone still
            // passes the 0x3 test.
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

    /**
     * Only id 23 is recognised, the same id that setSummary passes to notifyPropertyChanged. A
     * value of another type under id 23 fails the cast with ClassCastException, and any other id
     * returns false without changing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setSummary((TradePortfolioPurchaseSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference outside the lock but sets the dirty bit inside it. Because
     * executeBindings reads this.summary only after taking the mask, it uses the newest summary at
     * that moment. For example, with mask 0, setSummary(s) leaves 0x1, and the next pass writes
     * s.dividendMethod, s.tipsFirstLine and s.tipsSecondLine.
     */
    public void setSummary(@Nullable TradePortfolioPurchaseSummary summary) {
        this.summary = summary;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells listeners that property 23 changed, then asks for executeBindings to run.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the mask under the lock, then reads the summary and writes text only if a
     * relevant dirty bit was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            java.lang.String summaryTipsSecondLine = null;
            java.lang.String summaryTipsFirstLine = null;
            com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary summary = this.summary;
            java.lang.String summaryDividendMethod = null;

        // Example: after invalidateAll the mask is 0x2, and 0x2 & 0x3 = 0x2 is non-zero, so the
        // summary is read. A mask of 0 skips both blocks and leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null summary the three locals stay null, so the views below receive null
                // text.
                if (summary != null) {
                    // read summary.tipsSecondLine
                    summaryTipsSecondLine = summary.tipsSecondLine;
                    // read summary.tipsFirstLine
                    summaryTipsFirstLine = summary.tipsFirstLine;
                    // read summary.dividendMethod
                    summaryDividendMethod = summary.dividendMethod;
                }
        }
        // Repeats the same test so that all three views are written only after every value has
        // been read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.dividendMethodText, summaryDividendMethod);
            TextViewBindingAdapter.setText(this.tipsFirstLineText, summaryTipsFirstLine);
            TextViewBindingAdapter.setText(this.tipsSecondLineText, summaryTipsSecondLine);
        }
    }

    /**
     * Accepts only a root whose plain tag equals this layout's marker string; any other tag, null
     * included, throws a RuntimeException that shows the tag found.
     */
    @NonNull
    public static PurchaseConfirmBinding bindView(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal keeps a null tag from throwing NullPointerException, so it
        // falls through to the descriptive exception.
        if (!"layout-hdpi/activity_purchase_confirm_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PurchaseConfirmBinding(bindingComponent, root);
    }
}
