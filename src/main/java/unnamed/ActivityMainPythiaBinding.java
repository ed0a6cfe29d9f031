/*
 * Binds a layout with a RelativeLayout root, a TabLayout and a custom view pager, all three
 * exposed as public fields. bind checks the root's tag before building the binding. The
 * constructor then reads the root from slot 0 and the two mapped views from slots 1 and 2. No data
 * expressions exist, so each rebind pass only clears the pending flag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CViewPager;

public class ActivityMainPythiaBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * tl and vp map to slots 1 and 2; slot 0 is reserved for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tl, 1);
        viewIdMap.put(R.id.vp, 2);
    }

    /**
     * Every bit set at first; the constructor's invalidateAll then narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CViewPager viewPager;

    public ActivityMainPythiaBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, tab layout and pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, ActivityMainPythiaBinding.includedLayouts, ActivityMainPythiaBinding.viewIdMap);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag is cleared after mapping and then replaced by setRootTag with a reference to
        // this binding.
        this.rootLayout.setTag(null);
        this.tabLayout = (TabLayout) bindings[1];
        this.viewPager = (CViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pass as owed; requestRebind then schedules executeBindings to clear
                // it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings pass zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set even though nothing is stored.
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
            dirtyFlagsLocal = dirtyFlags;
            // Reset under the lock, so flags raised by a later invalidateAll survive for the next
            // pass.
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMainPythiaBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // A root without the expected tag, or with no tag at all, throws instead of producing a
        // binding.
        if (!"layout-hdpi/activity_main_pythia_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainPythiaBinding(bindingComponent, view);
    }
}
