/*
 * Holds typed references to the eleven views of a layout with a purchase-amount row and an
 * auto-rebalance row (switch, description and protocol text), and connects them to the data
 * binding runtime. The constructor maps the view tree once, stores each view in a final field and
 * schedules a first rebind. No variables are declared, so executeBindings only clears the dirty
 * flags. bind() is the checked entry point: it accepts a root view only if its tag equals this
 * layout's marker string.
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
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.SlipButton;

public class ActivityVipBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the ten ids take slots 1 through 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ct_title, 1);
        sViewsWithIds.put(R.id.rl_purchase_amount, 2);
        sViewsWithIds.put(R.id.tv_tv_purchase_amount_title, 3);
        sViewsWithIds.put(R.id.tv_tv_purchase_amount_value, 4);
        sViewsWithIds.put(R.id.rl_auto_rebalance, 5);
        sViewsWithIds.put(R.id.tv_auto_rebalance_title, 6);
        sViewsWithIds.put(R.id.sb_auto_rebalance, 7);
        sViewsWithIds.put(R.id.rl_auto_rebalance_desc, 8);
        sViewsWithIds.put(R.id.tv_auto_rebalance_desc, 9);
        sViewsWithIds.put(R.id.tv_auto_rebalance_protocol, 10);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Bit 0x1 means a full rebind is pending; starting nonzero keeps the binding reported as
     * pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final CTitle title;
    @NonNull
    public final RelativeLayout rlAutoRebalance;
    @NonNull
    public final RelativeLayout rlAutoRebalanceDesc;
    @NonNull
    public final RelativeLayout rlPurchaseAmount;
    @NonNull
    public final SlipButton sbAutoRebalance;
    @NonNull
    public final TextView tvAutoRebalanceDesc;
    @NonNull
    public final TextView tvAutoRebalanceProtocol;
    @NonNull
    public final TextView tvAutoRebalanceTitle;
    @NonNull
    public final TextView tvPurchaseAmountTitle;
    @NonNull
    public final TextView tvPurchaseAmountValue;

    public ActivityVipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 11 is the root slot plus the ten mapped ids; each cast below must match the
        // view type at that id in the layout, or a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.title = (CTitle) bindings[1];
        this.rlAutoRebalance = (RelativeLayout) bindings[5];
        this.rlAutoRebalanceDesc = (RelativeLayout) bindings[8];
        this.rlPurchaseAmount = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag once mapping is done, before setRootTag links the
        // root to this binding.
        this.rootLayout.setTag(null);
        this.sbAutoRebalance = (SlipButton) bindings[7];
        this.tvAutoRebalanceDesc = (TextView) bindings[9];
        this.tvAutoRebalanceProtocol = (TextView) bindings[10];
        this.tvAutoRebalanceTitle = (TextView) bindings[6];
        this.tvPurchaseAmountTitle = (TextView) bindings[3];
        this.tvPurchaseAmountValue = (TextView) bindings[4];
        setRootTag(root);
        // Marks everything dirty and requests a rebind so the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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



    /**
     * Takes and zeroes the flags under the lock so hasPendingBindings returns false afterward;
     * there are no bound expressions to apply.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityVipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails equals, so an untagged view throws with "null" in the message.
        String tag = "layout-hdpi/activity_vip_0";
        Object tagObj = view.getTag();
        if (!tag.equals(tagObj)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObj);
        }
        return new ActivityVipBinding(bindingComponent, view);
    }
}
