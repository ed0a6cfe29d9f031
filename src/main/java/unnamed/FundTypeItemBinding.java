/*
 * Holds references to a list-item layout's root and two child views, located through the data
 * binding library, with no variables to bind. The constructor maps the views and then calls
 * invalidateAll, which marks the binding dirty. The only later work is executeBindings, which just
 * clears that flag so hasPendingBindings turns false.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class FundTypeItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so
        // with 3 slots the two ids take slots 1 and 2.
        sViewsWithIds.put(R.id.icon_color, 1);
        sViewsWithIds.put(R.id.tv_fund_type, 2);
    }

    @NonNull
    public final View iconColor;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvFundType;

    /**
     * Bit 0x1 is the only flag used here, and it means everything needs rebinding.
     */
    private long dirtyFlags = -1;

    public FundTypeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.iconColor = (View) bindings[1];

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tvFundType = (TextView) bindings[2];

        // Stores this binding on the root so it can be looked up again from the view.
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            dirtyFlags = 0x1L;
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

        // There are no variables, so the value is ignored for every id and true is returned.
        return true;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing the flags is the whole pass; no view changes.
            this.dirtyFlags = 0;
        }

    }

    @NonNull
    public static FundTypeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // Only a view carrying this exact layout tag is accepted; any other tag, including null,
        // throws.
        if (!"layout-hdpi/rv_item_fund_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new FundTypeItemBinding(bindingComponent, view);

    }

}
