/*
 * Binds a transaction-record row to a Record and a unit string, showing the amount followed by the
 * unit, the status text and the time. Three dirty bits drive it: 0x1 for the record, 0x2 for the
 * unit and 0x4 for a full invalidate. executeBindings takes and clears the bits, rewrites status
 * and time only when the record or a full invalidate is pending, and rewrites the amount when any
 * bit is set. The title view and two containers are exposed but receive no data here.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.valnolor.wcf.R;

public class TransactionRecordBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views by slot: 4 and 6 are containers, and 5 is the title text view, which this
     * binding never writes.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rl_desc, 6);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlDesc;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlTitle;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAmount;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvStatus;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTime;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @android.support.annotation.Nullable
    private com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList.Record mRecord;
    @android.support.annotation.Nullable
    private java.lang.String mUnit;

    public TransactionRecordBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root at 0, the bound amount, time and status at 1 to 3, then the three
        // id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlDesc = (android.widget.RelativeLayout) bindings[6];
        this.rlTitle = (android.widget.RelativeLayout) bindings[4];
        this.tvAmount = (android.widget.TextView) bindings[1];
        this.tvAmount.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[3];
        this.tvStatus.setTag(null);
        this.tvTime = (android.widget.TextView) bindings[2];
        this.tvTime.setTag(null);
        // Unlike the bound text views above, tvTitle keeps its tag, and no expression writes to
        // it.
        this.tvTitle = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Sets the flags to 0x4, which passes both the 0x5 and 0x7 masks, so the first pass writes
        // all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 17 sets the record and id 4 sets the unit. Any other id returns false and leaves the
        // state unchanged.
        if (17 == variableId) {
            setRecord((com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList.Record) variable);
        }
        else if (4 == variableId) {
            setUnit((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecord(@android.support.annotation.Nullable com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList.Record Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setUnit(@android.support.annotation.Nullable java.lang.String Unit) {
        this.mUnit = Unit;
        // A unit change sets only 0x2. For example, a new unit with an unchanged record rewrites
        // the amount (mask 0x7) but skips status and time (mask 0x5).
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so bits set by a setter during this pass wait for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recordAmount = null;
        java.lang.String recordCtime = null;
        java.lang.String recordAmountJavaLangStringUnit = null;
        java.lang.String recordOrderStatusTxt = null;
        com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList.Record record = mRecord;
        java.lang.String unit = mUnit;

        // Mask 0x5 is the record bit or a full invalidate. Status and time depend on the record
        // alone.
        if ((dirtyFlags & 0x5L) != 0) {

                if (record != null) {
                    // read record.ctime
                    recordCtime = record.ctime;
                    // read record.orderStatusTxt
                    recordOrderStatusTxt = record.orderStatusTxt;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                if (record != null) {
                    // read record.amount
                    recordAmount = record.amount;
                }

                // Uses plain string concatenation, where a null part becomes the text null. For
                // example, amount "100" with a null unit gives "100null", and a null record with
                // unit "x" gives "nullx".
                recordAmountJavaLangStringUnit = recordAmount + unit;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, recordAmountJavaLangStringUnit);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, recordOrderStatusTxt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, recordCtime);
        }
    }
    @android.support.annotation.NonNull
    public static TransactionRecordBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag marker, so a view from another layout
        // is rejected.
        if (!"layout-hdpi/rv_item_transaction_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransactionRecordBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
