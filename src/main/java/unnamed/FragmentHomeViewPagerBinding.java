/*
 * Binds a layout whose root is a SwipeRefreshLayout holding a vertical view pager and two
 * page-counter text views, and exposes each as a final field. There are no variables, so the
 * rebind cycle only sets and clears a single dirty bit. bind() checks the root's layout tag before
 * constructing.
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
import com.valnolor.wcf.widget.VerticalViewPager;

public class FragmentHomeViewPagerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 hold the children; the root fills slot 0, which is why mapBindings is given
        // a count of 4.
        sViewsWithIds.put(R.id.tv_page, 1);
        sViewsWithIds.put(R.id.tv_total_page, 2);
        sViewsWithIds.put(R.id.vvp, 3);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvPage;
    @NonNull
    public final TextView tvTotalPage;
    @NonNull
    public final VerticalViewPager viewPager;

    public FragmentHomeViewPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The root itself is the SwipeRefreshLayout; there is no separate rootLayout field here.
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[0];
        // Clears the layout tag on the root after mapping.
        this.swipeRefreshLayout.setTag(null);
        this.tvPage = (TextView) bindings[1];
        this.tvTotalPage = (TextView) bindings[2];
        this.viewPager = (VerticalViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x1, making hasPendingBindings true until the next executeBindings
                // clears it.
                mDirtyFlags = 0x1L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentHomeViewPagerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Untagged or differently tagged views throw a RuntimeException that includes the tag
        // found.
        String tag = "layout-hdpi/fragment_home_view_pager_0";
        Object tagObj = view.getTag();
        if (!tag.equals(tagObj)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObj);
        }
        return new FragmentHomeViewPagerBinding(bindingComponent, view);
    }
}
