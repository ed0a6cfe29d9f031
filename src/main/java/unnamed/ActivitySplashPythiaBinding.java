/*
 * Binds the splash layout, which exposes only its root layout as a field. The static block sets
 * the id table to null, so mapBindings fills a single slot with the root. The dirty flag only
 * tracks one pending refresh, and executeBindings clears it without touching any view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class ActivitySplashPythiaBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Starts with every bit set until invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public ActivitySplashPythiaBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Count 1 with a null id table means only the root is captured, at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the root, the same tag bindView checked.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so the flag write cannot race the reset in executeBindings.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Resets the flag; there are no expressions to evaluate.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivitySplashPythiaBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and falls through to the exception.
        if ("layout-hdpi/activity_splash_pythia_0".equals(view.getTag())) {
            return new ActivitySplashPythiaBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        // No child view ids are mapped, unlike the other bindings in this package.
        sViewsWithIds = null;
    }
}
