/*
 * Gives typed access to a list-item root and its three child views through the data binding
 * library, with no variables and nothing to bind. The constructor maps the views and marks the
 * binding dirty with bit 0x1. executeBindings only clears that flag, after which
 * hasPendingBindings returns false.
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

public class PolicyDetailsItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 hold the line and the two text views, and slot 0 is the root, hence 4 slots
        // in mapBindings.
        sViewsWithIds.put(R.id.v_line, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View vLine;

    /**
     * Only bit 0x1 is used, and it stands for a full invalidate.
     */
    private long dirtyFlags = -1;

    public PolicyDetailsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tvContent = (TextView) bindings[2];

        this.tvName = (TextView) bindings[3];

        this.vLine = (View) bindings[1];

        // Associates this binding with the root view.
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

            // Stays true from construction until the first executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }

        }

        return false;

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variables exist, so the value is ignored for every id.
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
            // Nothing is bound, so zeroing the flags is the full pass.
            this.dirtyFlags = 0;
        }

    }

    @NonNull
    public static PolicyDetailsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // A view tagged with anything else, or untagged, throws.
        if (!"layout-hdpi/rv_item_policy_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new PolicyDetailsItemBinding(bindingComponent, view);

    }

}
