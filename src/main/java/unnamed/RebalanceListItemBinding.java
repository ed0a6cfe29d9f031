/*
 * Binds one list row to a RecordList, copying its adjustedDate and comment strings into two
 * TextViews. The icon and an inner RelativeLayout are only looked up by id, for other code to use.
 * setRecordList stores the record, sets dirty bit 0x1 and asks for a rebind. executeBindings later
 * takes and clears the bits under the object lock, then writes both texts if bit 0x1 or the
 * refresh bit 0x2 was set. bind() is the entry point from an inflated view and checks the view's
 * layout tag first.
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
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord.RecordList;

public class RebalanceListItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView commentView;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private RecordList recordList;
    @NonNull
    public final TextView adjustedDateView;
    @NonNull
    public final RelativeLayout rowLayout;
    /**
     * Bit 0x1 means the record changed and bit 0x2 means a full refresh was asked for. Every read
     * and write of the field itself happens inside synchronized (this).
     */
    private long dirtyFlags;

    static {
        RebalanceListItemBinding.sViewsWithIds.put(R.id.rl, 3);
        RebalanceListItemBinding.sViewsWithIds.put(R.id.iv, 4);
    }

    public RebalanceListItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // This starts with all bits set, but invalidateAll at the end of the constructor narrows
        // it to 0x2.
        this.dirtyFlags = -1L;
        // 5 is the total slot count: the root, the two bound text views and the two id-mapped
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, RebalanceListItemBinding.sIncludes, RebalanceListItemBinding.sViewsWithIds);
        this.icon = (ImageView) bindings[4];
        (this.rootLayout = (RelativeLayout) bindings[0]).setTag(null);
        this.rowLayout = (RelativeLayout) bindings[3];
        this.commentView = (TextView) bindings[2];
        this.commentView.setTag(null);
        this.adjustedDateView = (TextView) bindings[1];
        this.adjustedDateView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Only variable id 18 is accepted. Any other id returns false so the caller knows this
        // layout has no such variable. A value of the wrong type fails at the cast.
        if (18 == variableId) {
            this.setRecordList((RecordList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecordList(@Nullable final RecordList recordList) {
        this.recordList = recordList;
        synchronized (this) {
            // Or-ing keeps a pending 0x2 from invalidateAll, so 2 | 1 = 3 still reaches
            // executeBindings as one combined pass.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter that runs while the views are
            // being written sets a fresh bit. That setter then gets its own later pass instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final RecordList recordList = this.recordList;
        String adjustedDate = null;
        String comment = null;
        // A null record leaves both strings null, so the TextViews are emptied rather than keeping
        // old text.
        if ((dirtyFlags & 0x3L) != 0x0L && recordList != null) {
            adjustedDate = recordList.adjustedDate;
            comment = recordList.comment;
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(this.commentView, comment);
            TextViewBindingAdapter.setText(this.adjustedDateView, adjustedDate);
        }
    }

    @NonNull
    public static RebalanceListItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and falls through to the exception, whose message
        // shows the tag that was found.
        if ("layout-hdpi/rv_item_rebalance_list_0".equals(view.getTag())) {
            return new RebalanceListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
