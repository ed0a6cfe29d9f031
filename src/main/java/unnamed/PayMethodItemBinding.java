/*
 * Binds a pay-method row layout to one PayMethod, writing its title and hint into two text views.
 * The constructor maps the layout into view slots, then invalidateAll and setPayMethod each set a
 * dirty bit and request a rebind. executeBindings, which the base class runs on a rebind, takes
 * and clears those bits under the lock and rewrites both texts when any bit in 0x3 is set. The
 * logo, selection mark, divider and containers are exposed as fields but receive no data here.
 */
package unnamed;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;

public class PayMethodItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource ids of views that have ids but no bound expression to their slot in the
     * bindings array. Slot 0 is the root, and slots 1 and 2 are the bound title and hint.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 3);
        sViewsWithIds.put(R.id.iv_pay_logo, 4);
        sViewsWithIds.put(R.id.ll_pay_desc, 5);
        sViewsWithIds.put(R.id.iv_selected, 6);
        sViewsWithIds.put(R.id.line_1, 7);
    }
    // views
    @NonNull
    public final ImageView ivPayLogo;
    @NonNull
    public final ImageView ivSelected;
    @NonNull
    public final View line1;
    @NonNull
    public final LinearLayout llPayDesc;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlContent;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvHint;
    // variables
    @android.support.annotation.Nullable
    private com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary.PayMethod mPayMethod;

    public PayMethodItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots in total: the root, two bound text views and the five id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivPayLogo = (android.widget.ImageView) bindings[4];
        this.ivSelected = (android.widget.ImageView) bindings[6];
        this.line1 = (android.view.View) bindings[7];
        this.llPayDesc = (android.widget.LinearLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlContent = (android.widget.RelativeLayout) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvHint = (android.widget.TextView) bindings[2];
        this.tvHint.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with 0x2, so the first pass writes both texts even
        // if no PayMethod is ever set, leaving them null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 14 returns false and changes nothing. A non-PayMethod object throws
        // ClassCastException at the cast.
        if (14 == variableId) {
            setPayMethod((com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary.PayMethod) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPayMethod(@android.support.annotation.Nullable com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary.PayMethod PayMethod) {
        this.mPayMethod = PayMethod;
        // Bit 0x1 marks a changed pay method. OR-ing keeps a pending 0x2 so both causes share one
        // pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a setter running during this pass
            // sets a fresh bit for the next one instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String payMethodTitle = null;
        java.lang.String payMethodHint = null;
        com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary.PayMethod payMethod = mPayMethod;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null pay method leaves title and hint null, so both text views are set to
                // null.
                if (payMethod != null) {
                    // read payMethod.title
                    payMethodTitle = payMethod.title;
                    // read payMethod.hint
                    payMethodHint = payMethod.hint;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, payMethodTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, payMethodHint);
        }
    }
    @android.support.annotation.NonNull
    public static PayMethodItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag marker, so views from another layout
        // are never bound.
        if (!"layout-hdpi/rv_pay_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayMethodItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
