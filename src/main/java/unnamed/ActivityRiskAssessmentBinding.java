/*
 * Gives the risk-assessment question screen direct handles to its eleven views. The constructor
 * finds them all in one walk of the view tree and casts each slot of the result to a public field,
 * so callers never look views up by id. The static block decides which id lands in which slot. The
 * layout binds no variables, so the dirty flag only records a pending full refresh, and
 * executeBindings just clears it.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class ActivityRiskAssessmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CTitle title;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlContent;
    @NonNull
    public final RelativeLayout rlCount;
    @NonNull
    public final CRecyclerView answerList;
    @NonNull
    public final TextView previousQuestion;
    @NonNull
    public final TextView question;
    @NonNull
    public final TextView thisQuestion;
    @NonNull
    public final TextView totalQuestion;
    @NonNull
    public final View line;
    /**
     * Starts with every bit set, so a binding still under construction counts as pending; the
     * constructor's invalidateAll then narrows it to 0x1, the only bit this class uses.
     */
    private long dirtyFlags = -1;

    public ActivityRiskAssessmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange never has work to do.
        super(bindingComponent, root, 0);

        // Slot count 11 is one more than the highest index in sViewsWithIds (10); slot 0 is the
        // root view, which the map does not list.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.title = (CTitle) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag that bindView matched on, once the root has been captured.
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.rlContent = (RelativeLayout) bindings[3];
        this.rlCount = (RelativeLayout) bindings[4];
        this.answerList = (CRecyclerView) bindings[9];
        this.previousQuestion = (TextView) bindings[10];
        this.question = (TextView) bindings[7];
        this.thisQuestion = (TextView) bindings[5];
        this.totalQuestion = (TextView) bindings[6];
        this.line = (View) bindings[8];

        // Registers this binding on the root view so that later lookups on the same view find this
        // object.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass of executeBindings, which here only resets
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because a rebind on the UI thread can take and clear the flags while another
        // thread sets them.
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
        // Always false: no observable fields were registered, so a change never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step; a later invalidateAll sets fresh bits and
        // leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityRiskAssessmentBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this exact layout key is accepted; any other tag, null included,
        // makes equals return false and reaches the exception, whose message shows the tag found.
        if ("layout-hdpi/activity_risk_assessment_0".equals(view.getTag())) {
            return new ActivityRiskAssessmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        // Maps each view's resource id to its slot; for example R.id.rv_answer goes to 9, which
        // the constructor casts to answerList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ct_title, 1);
        sViewsWithIds.put(R.id.pb, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.rl_count, 4);
        sViewsWithIds.put(R.id.tv_this_question, 5);
        sViewsWithIds.put(R.id.tv_total_question, 6);
        sViewsWithIds.put(R.id.tv_question, 7);
        sViewsWithIds.put(R.id.v_line, 8);
        sViewsWithIds.put(R.id.rv_answer, 9);
        sViewsWithIds.put(R.id.tv_previous_question, 10);
    }
}
