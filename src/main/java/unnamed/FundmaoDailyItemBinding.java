/*
 * Binds one Daily report record to a list-item layout, copying its date and poName strings into
 * two text views. setDaily stores the record, raises bit 0x1 and requests a rebind, while
 * invalidateAll raises bit 0x2. executeBindings takes and clears the flags under the lock and, if
 * either bit was set, pushes the strings into the views. The flags are the only state shared
 * between the setter and the binding pass.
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
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductDailyReport;

public class FundmaoDailyItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the views without bound text are listed here; tvDate and tvPoName take slots 2 and
        // 1 by their tags, which the constructor then clears.
        sViewsWithIds.put(R.id.tv_value, 3);
        sViewsWithIds.put(R.id.v_line, 4);
    }

    @Nullable
    private GoodsPortfolioProductDailyReport.Daily daily;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvPoName;

    @NonNull
    public final TextView tvValue;

    @NonNull
    public final View vLine;

    /**
     * Bit 0x1 marks that daily changed and bit 0x2 marks a full invalidate; executeBindings reacts
     * to either through the mask 0x3.
     */
    private long dirtyFlags = -1;

    public void setDaily(@Nullable GoodsPortfolioProductDailyReport.Daily daily) {

        this.daily = daily;

        synchronized (this) {
            // OR-ing keeps any pending invalidate bit, so both reasons survive until the next
            // pass.
            dirtyFlags |= 0x1L;
        }

        // 7 is the binding variable id of "daily"
        notifyPropertyChanged(7);

        super.requestRebind();

    }

    public FundmaoDailyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tvDate = (TextView) bindings[2];
        this.tvDate.setTag(null);

        this.tvPoName = (TextView) bindings[1];
        this.tvPoName.setTag(null);

        this.tvValue = (TextView) bindings[3];

        this.vLine = (View) bindings[4];

        setRootTag(root);

        // Sets bit 0x2 so the first pass writes the views even if setDaily is never called.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        if (7 == variableId) {

            setDaily((com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductDailyReport.Daily) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        String daily$date = null;
        String daily$poName = null;

        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a setDaily that lands during
            // the pass sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // One read of the field keeps the null check and the field reads on the same object.
        final GoodsPortfolioProductDailyReport.Daily daily = this.daily;

        // Example: after setDaily(null) the flags are 0x1, and 0x1 & 0x3 is nonzero, but daily is
        // null, so both strings stay null and both views get null text.
        if (((dirtyFlags & 0x3L) != 0) && (daily != null)) {

            daily$date = daily.date;
            daily$poName = daily.poName;

        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvDate, daily$date);
            TextViewBindingAdapter.setText(this.tvPoName, daily$poName);

        }

    }

    @NonNull
    public static FundmaoDailyItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Throws unless the view carries this layout tag.
        if (!"layout-hdpi/rv_item_fundmao_daily_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FundmaoDailyItemBinding(bindingComponent, view);

    }

}
