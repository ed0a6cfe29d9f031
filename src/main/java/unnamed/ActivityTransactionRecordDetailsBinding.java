/*
 * Binds the transaction-record detail screen: sixteen views plus one variable, recordDetail, whose
 * productName is copied into the productName text view. Calling setRecordDetail, or setVariable
 * with id 25, stores the object, sets dirty bit 0x1, notifies listeners and schedules a rebind.
 * invalidateAll instead sets bit 0x2. executeBindings takes both bits under a lock and, if either
 * is set, reads the product name and pushes it to the text view. All other views are only exposed
 * as fields.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class ActivityTransactionRecordDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The bound record; it may stay null, in which case the product-name text gets null.
     */
    @Nullable
    private TradePortfolioRecordDetail recordDetail;
    @NonNull
    public final CTitle title;
    @NonNull
    public final LinearLayout fundLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout fundContainer;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final CRecyclerView fundList;
    @NonNull
    public final CRecyclerView infoList;
    @NonNull
    public final CRecyclerView statusList;
    @NonNull
    public final TextView fundConfirmTitle;
    @NonNull
    public final TextView fundMoneyTitle;
    @NonNull
    public final TextView successDesc;
    @NonNull
    public final TextView productName;
    @NonNull
    public final View fundLine;
    @NonNull
    public final View infoLine;
    @NonNull
    public final View fundListLine;
    @NonNull
    public final YingmiSellerDescView yingmiDesc;
    /**
     * Bit 0x1 means recordDetail changed and bit 0x2 means full refresh; -1 covers both until the
     * constructor narrows it to 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityTransactionRecordDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Sixteen slots: 0 is the root, 1 is productName, and 2 to 15 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.title = (CTitle) bindings[2];
        this.fundLayout = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fundContainer = (RelativeLayout) bindings[7];
        this.titleLayout = (RelativeLayout) bindings[3];
        this.fundList = (CRecyclerView) bindings[12];
        this.infoList = (CRecyclerView) bindings[4];
        this.statusList = (CRecyclerView) bindings[6];
        this.fundConfirmTitle = (TextView) bindings[11];
        this.fundMoneyTitle = (TextView) bindings[10];
        this.successDesc = (TextView) bindings[14];
        // Slot 1 has no entry in sViewsWithIds; this view is found because it carries a binding
        // expression, and its tag is cleared on the next line once it has been captured.
        this.productName = (TextView) bindings[1];
        this.productName.setTag(null);
        this.fundLine = (View) bindings[8];
        this.infoLine = (View) bindings[5];
        this.fundListLine = (View) bindings[13];
        this.yingmiDesc = (YingmiSellerDescView) bindings[15];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the full-refresh bit, separate from the variable bit 0x1, so the 0x3 mask
                // in executeBindings catches either one.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 25 is the only variable id this layout accepts; any other id leaves state untouched and
        // returns false.
        if (25 == variableId) {
            setRecordDetail((TradePortfolioRecordDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecordDetail(@Nullable TradePortfolioRecordDetail RecordDetail) {
        // The field is written before the lock; only the flag update is synchronized.
        this.recordDetail = RecordDetail;
        synchronized (this) {
            // OR keeps any pending 0x2, so a full refresh already queued is not lost.
            dirtyFlags |= 0x1L;
        }
        // Uses the same id 25 that setVariable matches.
        notifyPropertyChanged(25);
        // Schedules rather than runs the pass, so several setter calls before the next frame end
        // in one executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and reset in one locked step; a setter call after this point sets new bits
            // and schedules another pass.
            this.dirtyFlags = 0;
        }
        java.lang.String recordDetailProductName = null;
        // Read once into a local so the null check and the field read below see the same object.
        com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail recordDetail = this.recordDetail;

        // Example: after setRecordDetail only, flags are 0x1, and 0x1 & 0x3 = 0x1, so the name is
        // read; after invalidateAll only, 0x2 & 0x3 = 0x2 also qualifies.
        if ((dirtyFlags & 0x3L) != 0) {
                if (recordDetail != null) {
                    // read recordDetail.productName
                    recordDetailProductName = recordDetail.productName;
                }
        }
        // Same mask as above, so the text is written whenever the name was read, and also when
        // recordDetail is null, in which case the value passed is null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.productName, recordDetailProductName);
        }
    }
    @NonNull
    public static ActivityTransactionRecordDetailsBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's exact tag string; anything else throws with the tag
        // shown.
        if ("layout-hdpi/activity_transaction_record_details_0".equals(view.getTag())) {
            return new ActivityTransactionRecordDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title bar takes slot 2 because slot 1 already belongs to productName.
        sViewsWithIds.put(R.id.ct_title, 2);
        sViewsWithIds.put(R.id.rl_title, 3);
        sViewsWithIds.put(R.id.rv_info, 4);
        sViewsWithIds.put(R.id.v_line_info, 5);
        sViewsWithIds.put(R.id.rv_status, 6);
        sViewsWithIds.put(R.id.rl_fund, 7);
        sViewsWithIds.put(R.id.v_line_fund, 8);
        sViewsWithIds.put(R.id.ll_fund, 9);
        sViewsWithIds.put(R.id.tv_fund_title_money, 10);
        sViewsWithIds.put(R.id.tv_fund_title_confirm, 11);
        sViewsWithIds.put(R.id.rv_fund, 12);
        sViewsWithIds.put(R.id.v_line_rv_fund, 13);
        sViewsWithIds.put(R.id.tv_success_desc, 14);
        sViewsWithIds.put(R.id.yingmi_desc, 15);
    }
}
