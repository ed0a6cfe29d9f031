/*
 * Shows one label/value line of a record detail: a MainInfo's label and txt go into labelView and
 * txtView, and a divider view is found by id. setMainInfo stores the object, ors bit 0x1 into
 * dirtyFlags and requests a rebind. invalidateAll sets bit 0x2. executeBindings reads and clears
 * the bits under the lock and, if either was set, copies both strings, using null when no MainInfo
 * is held.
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
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail.MainInfo;

public class RecordDetailInfoItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView labelView;
    @Nullable
    private MainInfo mainInfo;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView txtView;
    @NonNull
    public final View lineView;

    static {
        // Only the divider has no binding, so it alone is mapped by id, to slot 3.
        sViewsWithIds.put(R.id.v_line, 3);
    }

    /**
     * This is set at declaration rather than in the constructor; invalidateAll at the end of the
     * constructor still replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public RecordDetailInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, labelView at 1, txtView at 2 and lineView at 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        txtView = (TextView) bindings[2];
        txtView.setTag(null);
        labelView = (TextView) bindings[1];
        labelView.setTag(null);
        // lineView keeps its tag, as it has no binding expression.
        lineView = (View) bindings[3];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is handled; the return value tells the caller whether this layout
        // used the value.
        if (11 == variableId) {
            setMainInfo((MainInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMainInfo(@Nullable MainInfo mainInfo) {
        this.mainInfo = mainInfo;
        synchronized (this) {
            // Or-ing keeps an earlier 0x2, so a set before the first pass gives flags 3 and still
            // one rebind.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
            // Clearing here, while still holding the lock, means any setter call after this point
            // marks the binding dirty again.
            this.dirtyFlags = 0;
        }
        // These locals shadow the TextView fields of the same name, which is why the setText calls
        // below use this. to reach the views.
        String txtView = null;
        String labelView = null;
        MainInfo mainInfo = this.mainInfo;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null MainInfo leaves both strings null, so both views are emptied.
            if (mainInfo != null) {
                txtView = mainInfo.txt;
                labelView = mainInfo.label;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.txtView, txtView);
            TextViewBindingAdapter.setText(this.labelView, labelView);
        }
    }

    @NonNull
    public static RecordDetailInfoItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is null or belongs to another layout is refused before any view lookup
        // is done.
        if (!"layout-hdpi/rv_item_record_detail_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecordDetailInfoItemBinding(bindingComponent, view);
    }
}
