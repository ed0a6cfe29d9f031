/*
 * Gives the risk-assessment welcome screen typed fields for its root, title bar, start layout and
 * two start texts. The constructor fills a five-slot array in one tree walk and casts each slot
 * according to the static id table. No variables or expressions are bound, so the flag logic only
 * marks and clears one pending refresh.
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

public class ActivityRiskAssessmentWelcomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout startLayout;
    @NonNull
    public final TextView startRiskText;
    @NonNull
    public final TextView startRiskDescText;
    @NonNull
    public final CTitle title;
    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityRiskAssessmentWelcomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Five slots: root at 0 plus the four mapped ids at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the root's layout-key tag once the root is held in rootLayout.
        this.rootLayout.setTag(null);
        this.startLayout = (LinearLayout) bindings[2];
        this.startRiskText = (TextView) bindings[4];
        this.startRiskDescText = (TextView) bindings[3];
        this.title = (CTitle) bindings[1];

        setRootTag(root);
        // Schedules the first pass; hasPendingBindings reports true until that pass clears the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded so a concurrent executeBindings cannot lose or half-apply the flag.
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
            // Clears the pending flag; with nothing bound, this is the whole pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityRiskAssessmentWelcomeBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's key, throwing with the tag in the
        // message.
        if ("layout-hdpi/activity_risk_assessment_welcome_0".equals(view.getTag())) {
            return new ActivityRiskAssessmentWelcomeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        // For example R.id.start_layout maps to 2, which the constructor casts to startLayout.
        sViewsWithIds.put(R.id.start_layout, 2);
        sViewsWithIds.put(R.id.start_risk_desc, 3);
        sViewsWithIds.put(R.id.start_risk, 4);
    }
}
