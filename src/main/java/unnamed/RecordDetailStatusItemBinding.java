/*
 * Binds one step of a record's progress list: a Process's time and txt strings are written into
 * timeView and txtView. The order-state layout, icon and connecting line are exposed by id for
 * other code to adjust. setProcess stores the step, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets 0x2. executeBindings later takes and zeroes the bits under the object
 * lock and sets both texts when either bit was pending.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail.Process;

public class RecordDetailStatusItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids for the three unbound order-state views point to slots 3, 4 and 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView orderStateIcon;
    @NonNull
    public final ImageView orderStateLine;
    @NonNull
    public final LinearLayout orderStateLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private Process process;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView txtView;
    /**
     * A non-zero value means the views do not yet reflect process; hasPendingBindings reports
     * exactly this.
     */
    private long dirtyFlags;

    static {
        RecordDetailStatusItemBinding.sViewsWithIds.put(R.id.ll_order_state, 3);
        RecordDetailStatusItemBinding.sViewsWithIds.put(R.id.iv_order_state, 4);
        RecordDetailStatusItemBinding.sViewsWithIds.put(R.id.iv_order_state_line, 5);
    }

    public RecordDetailStatusItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The value is overwritten with 0x2 by the invalidateAll call that ends the constructor.
        this.dirtyFlags = -1L;
        // 6 slots: root 0, txtView 1, timeView 2, and the order-state layout, icon and line at 3
        // to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, RecordDetailStatusItemBinding.sIncludes, RecordDetailStatusItemBinding.sViewsWithIds);
        this.orderStateIcon = (ImageView) bindings[4];
        this.orderStateLine = (ImageView) bindings[5];
        this.orderStateLayout = (LinearLayout) bindings[3];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.timeView = (TextView) bindings[2];
        this.timeView.setTag(null);
        this.txtView = (TextView) bindings[1];
        this.txtView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment is enough here, since 0x2 alone passes the 0x3 mask and rebinds
            // from the current process.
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
        // Variable id 16 is the only accepted id. A value of another type throws
        // ClassCastException at the cast.
        if (16 == variableId) {
            this.setProcess((Process) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setProcess(@Nullable final Process process) {
        this.process = process;
        synchronized (this) {
            // The or keeps any pending refresh bit, so a refresh and a new Process are served by
            // the same pass.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With zero observed fields given to the super constructor, this has nothing to watch and
        // returns false.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Once this snapshot is taken, a setProcess call on another thread raises a new bit
            // and triggers a further pass.
            this.dirtyFlags = 0L;
        }
        final Process process = this.process;
        String time = null;
        String txt = null;
        // For a null Process both strings stay null and both TextViews are cleared.
        if ((dirtyFlags & 0x3L) != 0x0L && process != null) {
            time = process.time;
            txt = process.txt;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // Both views are written on every qualifying pass, even when only one of the strings
            // changed.
            TextViewBindingAdapter.setText(this.timeView, time);
            TextViewBindingAdapter.setText(this.txtView, txt);
        }
    }

    @NonNull
    public static RecordDetailStatusItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; anything else throws, showing the tag it
        // carried.
        if ("layout-hdpi/rv_item_record_detail_status_0".equals(view.getTag())) {
            return new RecordDetailStatusItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
