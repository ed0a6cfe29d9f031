/*
 * Holds typed references to the views of one layout: a title bar, a row of three text views with a
 * divider line, and a recycler list. bind checks the root view's tag first. The constructor then
 * pulls every view out of one mapBindings pass, using viewIdMap to turn resource ids into array
 * slots. No binding variables exist, so invalidateAll, hasPendingBindings and executeBindings only
 * raise, test and clear one pending flag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class ActivityFundmaoDailyBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has nothing extra to
     * resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view resource id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root, so the ids take slots 1 to 7.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.ct_title, 1);
        viewIdMap.put(R.id.ll_title, 2);
        viewIdMap.put(R.id.tv_name, 3);
        viewIdMap.put(R.id.tv_date, 4);
        viewIdMap.put(R.id.tv_value, 5);
        viewIdMap.put(R.id.v_line, 6);
        viewIdMap.put(R.id.rv, 7);
    }

    @NonNull
    public final CTitle ctTitle;

    @NonNull
    public final LinearLayout llTitle;

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final CRecyclerView rv;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvValue;

    @NonNull
    public final View vLine;

    public ActivityFundmaoDailyBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument 0 is the number of observed local fields; none exist, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0);
        // The size 8 is the root slot plus the seven mapped ids; a slot number in viewIdMap at or
        // above the size would fall outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, ActivityFundmaoDailyBinding.includedLayouts, ActivityFundmaoDailyBinding.viewIdMap);
        this.ctTitle = (CTitle) bindings[1];
        this.llTitle = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rv = (CRecyclerView) bindings[7];
        this.tvDate = (TextView) bindings[4];
        this.tvName = (TextView) bindings[3];
        this.tvValue = (TextView) bindings[5];
        this.vLine = (View) bindings[6];
        // The root's tag is cleared just above and then replaced here with this binding, so the
        // binding can later be found from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending; requestRebind schedules executeBindings,
                // which clears it again.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // The flags are copied and reset under the same lock, so a request made after this
            // point sets a fresh bit and is kept for the next pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityFundmaoDailyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails fast with the actual tag in the message when the view was not inflated from the
        // expected layout, before the constructor casts its children.
        if (!"layout-hdpi/activity_fundmao_daily_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFundmaoDailyBinding(bindingComponent, view);
    }
}
