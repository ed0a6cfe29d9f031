/*
 * Gives typed access to a screen made of a pull-to-refresh root, a title bar, two text views and a
 * vertical pager. The root SwipeRefreshLayout fills slot 0 of the mapped array, and the four ids
 * in viewIdMap fill slots 1 to 4. The layout declares no variables, so a rebind pass only clears
 * the flag that invalidateAll set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.VerticalViewPager;

public class ActivityHomeViewPagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Resource id to array slot; for example vvp maps to 4, so viewPager is read from bindings[4].
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.ct_title, 1);
        viewIdMap.put(R.id.tv_page, 2);
        viewIdMap.put(R.id.tv_total_page, 3);
        viewIdMap.put(R.id.vvp, 4);
    }

    @NonNull
    public final CTitle ctTitle;

    /**
     * All bits set until the constructor's invalidateAll replaces the value with 0x1.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvPage;

    @NonNull
    public final TextView tvTotalPage;

    @NonNull
    public final VerticalViewPager viewPager;

    public ActivityHomeViewPagerBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields are registered, matching onFieldChange's constant false.
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, ActivityHomeViewPagerBinding.includedLayouts, ActivityHomeViewPagerBinding.viewIdMap);
        this.ctTitle = (CTitle) bindings[1];
        // The root itself is the SwipeRefreshLayout, so swipeRefresh comes from slot 0 rather than
        // from viewIdMap.
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        this.tvPage = (TextView) bindings[2];
        this.tvTotalPage = (TextView) bindings[3];
        this.viewPager = (VerticalViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock that invalidateAll and executeBindings also take, because a long
        // write is not guaranteed to be atomic in Java.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is handled: every call returns true and nothing is stored.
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
            // The snapshot and reset happen under one lock, so a rebind request that arrives later
            // still leaves its bit set.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityHomeViewPagerBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's exact tag string is accepted; any other tag,
        // including null, throws.
        if (!"layout-hdpi/activity_home_view_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeViewPagerBinding(bindingComponent, view);
    }
}
