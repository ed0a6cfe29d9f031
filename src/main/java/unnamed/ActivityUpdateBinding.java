/*
 * Binds the upgrade screen: seven views plus one variable, upgrade, whose releaseNotes string is
 * shown in releaseNotesText. setUpgrade, or setVariable with id 22, stores the object, sets bit
 * 0x1, notifies listeners for id 22 and schedules a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes both bits under a lock and, when either is set, copies the notes (null if
 * upgrade is null) into the text view. The buttons, scroll view and layouts are only exposed as
 * fields.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.model.SupportConfUpgrade;

public class ActivityUpdateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The bound upgrade description; null is allowed and yields null release notes.
     */
    @Nullable
    private SupportConfUpgrade upgrade;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final Button updateButton;
    @NonNull
    public final LinearLayout bgLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView releaseNotesText;
    /**
     * Two bits: 0x1 for the upgrade variable and 0x2 for a full refresh; -1 holds both until the
     * constructor sets 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Seven slots: 0 is the root, 1 is releaseNotesText, and 2 to 6 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.deleteButton = (Button) bindings[4];
        this.updateButton = (Button) bindings[5];
        this.bgLayout = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topLayout = (RelativeLayout) bindings[2];
        this.scrollView = (ScrollView) bindings[6];
        // Slot 1 is absent from sViewsWithIds; the view is found through its binding-expression
        // tag, which is cleared next after capture.
        this.releaseNotesText = (TextView) bindings[1];
        this.releaseNotesText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets the full-refresh bit 0x2, which the 0x3 mask in executeBindings also
                // accepts.
                dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 22 is handled; any other id returns false and leaves state untouched.
        if (22 == variableId) {
            setUpgrade((SupportConfUpgrade) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUpgrade(@Nullable SupportConfUpgrade Upgrade) {
        this.upgrade = Upgrade;
        synchronized (this) {
            // OR-ing keeps a queued 0x2, so both reasons for a pass survive until executeBindings
            // runs.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        // Defers the work to the next scheduled pass, so repeated calls cost one rebind.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reset happens with the snapshot, so a setUpgrade arriving during the pass sets new
            // bits and starts a further pass.
            this.dirtyFlags = 0;
        }
        java.lang.String upgradeReleaseNotes = null;
        // The local copy keeps the null check and the field read consistent even if setUpgrade
        // runs meanwhile.
        com.valnolor.wcf.finances.fundmao.launcher.model.SupportConfUpgrade upgrade = this.upgrade;

        // Example: flags 0x1 or 0x2 both give a non-zero result with 0x3, so the notes are read
        // for either reason.
        if ((dirtyFlags & 0x3L) != 0) {
                if (upgrade != null) {
                    // read upgrade.releaseNotes
                    upgradeReleaseNotes = upgrade.releaseNotes;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs under the same condition, so a null upgrade sends null to the adapter.
            TextViewBindingAdapter.setText(this.releaseNotesText, upgradeReleaseNotes);
        }
    }
    @NonNull
    public static ActivityUpdateBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Anything other than this layout's key, including no tag, leads to the exception.
        if ("layout-hdpi/activity_update_0".equals(view.getTag())) {
            return new ActivityUpdateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 2 because slot 1 is already taken by the release-notes text.
        sViewsWithIds.put(R.id.rl_top, 2);
        sViewsWithIds.put(R.id.ll_bg, 3);
        sViewsWithIds.put(R.id.btn_delete, 4);
        sViewsWithIds.put(R.id.btn_update, 5);
        sViewsWithIds.put(R.id.sv, 6);
    }
}
