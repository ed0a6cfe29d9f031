/*
 * Gives the risk-assessment result screen typed access to twelve views, including the separate
 * pass and fail layouts, the result texts and the buy button. One mapBindings call walks the
 * inflated tree and fills an array; the static table decides which id goes to which index, and the
 * constructor casts each index to its field. There is no bound variable, so the dirty flag is only
 * set to schedule a pass and then cleared, and no view content is ever written here.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CTitle;

public class ActivityRiskAssessmentResultBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button buyFundButton;
    @NonNull
    public final CTitle title;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout resultLayout;
    @NonNull
    public final RelativeLayout resultFailLayout;
    @NonNull
    public final RelativeLayout resultOkLayout;
    @NonNull
    public final TextView resetRiskText;
    @NonNull
    public final TextView resultFailText;
    @NonNull
    public final TextView riskAssessmentText;
    @NonNull
    public final TextView riskDescText;
    @NonNull
    public final TextView riskResultText;
    @NonNull
    public final View line;
    /**
     * Every bit starts set; the constructor's invalidateAll then leaves only 0x1, the single
     * "refresh everything" bit of this layout.
     */
    private long dirtyFlags = -1;

    public ActivityRiskAssessmentResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields are registered with the base class.
        super(bindingComponent, root, 0);

        // Twelve slots: index 0 for the root and 1 to 11 for the ids listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // The button sits at index 11, the last slot, because btn_buy_fund is mapped last in the
        // static table.
        this.buyFundButton = (Button) bindings[11];
        this.title = (CTitle) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout-key tag from the root after capture; bindView relies on that tag
        // being present beforehand.
        this.rootLayout.setTag(null);
        this.resultLayout = (RelativeLayout) bindings[7];
        this.resultFailLayout = (RelativeLayout) bindings[2];
        this.resultOkLayout = (RelativeLayout) bindings[5];
        this.resetRiskText = (TextView) bindings[4];
        this.resultFailText = (TextView) bindings[3];
        this.riskAssessmentText = (TextView) bindings[6];
        this.riskDescText = (TextView) bindings[10];
        this.riskResultText = (TextView) bindings[8];
        this.line = (View) bindings[9];

        setRootTag(root);
        // Forces one initial binding pass, scheduled through requestRebind rather than run at
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the one in executeBindings so a flag set and a flag reset cannot
        // interleave.
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit, including the initial 0x1, means a pass is still owed.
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
        // Nothing is observed, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock; the snapshot is then unused because the layout
        // has no expressions to apply.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityRiskAssessmentResultBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag string must match this layout key exactly; otherwise no binding is built and a
        // RuntimeException carrying the actual tag is thrown.
        if ("layout-hdpi/activity_risk_assessment_result_0".equals(view.getTag())) {
            return new ActivityRiskAssessmentResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 1);
        // Fail and OK layouts sit at indexes 2 and 5, with their own texts right after them (3, 4
        // and 6).
        sViewsWithIds.put(R.id.rl_result_fail, 2);
        sViewsWithIds.put(R.id.tv_result_fail, 3);
        sViewsWithIds.put(R.id.tv_reset_risk, 4);
        sViewsWithIds.put(R.id.rl_result_ok, 5);
        sViewsWithIds.put(R.id.tv_risk_assessment, 6);
        sViewsWithIds.put(R.id.rl_result, 7);
        sViewsWithIds.put(R.id.tv_risk_assessment_result, 8);
        sViewsWithIds.put(R.id.v_line, 9);
        sViewsWithIds.put(R.id.tv_risk_assessment_desc, 10);
        sViewsWithIds.put(R.id.btn_buy_fund, 11);
    }
}
