/*
 * Binds a rebalance detail screen: it maps the views of one inflated layout to typed fields and
 * shows the comment and adjustedDate of a GoodsPortfolioProductPortfolioRecord.RecordList in two
 * text views. setRecordList, or setVariable with id 9, stores the record, sets dirty bit 0x1 and
 * requests a rebind. executeBindings takes and clears the flags under the lock, then writes both
 * strings. invalidateAll and the constructor force the same write with bit 0x2.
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
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class RebalanceDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 0 to 2 are taken by the root, adjustedDateText and commentText, which have no id
        // entry, so the listed ids start at 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.cv, 5);
        sViewsWithIds.put(R.id.v_line_cv, 6);
        sViewsWithIds.put(R.id.rl_time, 7);
        sViewsWithIds.put(R.id.v_line_time, 8);
        sViewsWithIds.put(R.id.rl_reason, 9);
        sViewsWithIds.put(R.id.tv_reason_title, 10);
        sViewsWithIds.put(R.id.line_4, 11);
        sViewsWithIds.put(R.id.yingmi_desc, 12);
    }

    @NonNull
    public final CTitle titleBar;
    @NonNull
    public final CRecyclerView recyclerView;
    @NonNull
    public final View lineDivider;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout reasonLayout;
    @NonNull
    public final RelativeLayout timeLayout;
    @NonNull
    public final TextView commentText;
    @NonNull
    public final TextView reasonTitleText;
    @NonNull
    public final TextView adjustedDateText;
    @NonNull
    public final TextView reasonText;
    @NonNull
    public final View timeDivider;
    @NonNull
    public final View cvDivider;
    @NonNull
    public final YingmiSellerDescView sellerDescView;
    /**
     * Record shown on screen, or null; read only in executeBindings.
     */
    @Nullable
    private GoodsPortfolioProductPortfolioRecord.RecordList recordList;
    // runtime
    private long mDirtyFlags = -1;

    /**
     * Requests 13 slots because the highest slot in sViewsWithIds is 12. Each cast assumes the
     * layout has that view type in that slot.
     */
    public RebalanceDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.titleBar = (CTitle) bindings[3];
        this.recyclerView = (CRecyclerView) bindings[5];
        this.lineDivider = (View) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tags of the root and the two record-bound text views once they are mapped.
        this.rootLayout.setTag(null);
        this.reasonLayout = (RelativeLayout) bindings[9];
        this.timeLayout = (RelativeLayout) bindings[7];
        this.commentText = (TextView) bindings[2];
        this.commentText.setTag(null);
        this.reasonTitleText = (TextView) bindings[10];
        this.adjustedDateText = (TextView) bindings[1];
        this.adjustedDateText.setTag(null);
        this.reasonText = (TextView) bindings[4];
        this.timeDivider = (View) bindings[8];
        this.cvDivider = (View) bindings[6];
        this.sellerDescView = (YingmiSellerDescView) bindings[12];
        setRootTag(root);
        // Schedules the first pass, so the texts are written even before a record is set.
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
        // 9 is the binding id of the record list variable
        if (9 == variableId) {
            setRecordList((GoodsPortfolioProductPortfolioRecord.RecordList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the record outside the lock, then sets bit 0x1, notifies property 9 and schedules a
     * rebind; nothing is drawn inside this call.
     */
    public void setRecordList(@Nullable GoodsPortfolioProductPortfolioRecord.RecordList RecordList) {
        this.recordList = RecordList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        java.lang.String recordListComment = null;
        java.lang.String recordListAdjustedDate = null;
        synchronized(this) {
            // Taking and clearing the flags together under the lock lets a setter that runs during
            // the pass mark a new bit and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsPortfolioProductPortfolioRecord.RecordList recordList = this.recordList;
        if ((dirtyFlags & 0x3L) != 0) {
            // if variable not null
            if (recordList != null) {
                // read recordList.comment
                recordListComment = recordList.comment;
                // read recordList.adjustedDate
                recordListAdjustedDate = recordList.adjustedDate;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentText, recordListComment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.adjustedDateText, recordListAdjustedDate);
        }
    }

    @NonNull
    public static RebalanceDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout-hdpi/activity_rebalance_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RebalanceDetailBinding(bindingComponent, view);
    }
}
