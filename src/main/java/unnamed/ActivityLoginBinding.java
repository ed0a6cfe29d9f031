/*
 * Binds a screen that holds two custom edit fields, each paired with a divider view, a button, a
 * logo image, an animated GIF view and a text view. bind checks the root's tag, then the
 * constructor copies eight views out of slots 1 to 8 of one mapBindings result and keeps the
 * RelativeLayout root at slot 0 private. The layout declares no data expressions. Its rebind cycle
 * therefore only sets the pending flag in invalidateAll and clears it in executeBindings.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CEditText;

import pl.droidsonroids.gif.GifImageView;

public class ActivityLoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot numbers follow this table, not the field order; et_phone maps to 7, so etPhone reads
     * bindings[7] and etPwd reads bindings[5].
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_logo, 1);
        viewIdMap.put(R.id.tv_login_problem, 2);
        viewIdMap.put(R.id.btn_login, 3);
        viewIdMap.put(R.id.v_line_pwd, 4);
        viewIdMap.put(R.id.et_pwd, 5);
        viewIdMap.put(R.id.v_line_phone, 6);
        viewIdMap.put(R.id.et_phone, 7);
        viewIdMap.put(R.id.iv_anim, 8);
    }

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final CEditText etPhone;

    @NonNull
    public final CEditText etPwd;

    /**
     * -1 sets every bit, so a rebind counts as pending from construction onward until the first
     * pass clears it.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final GifImageView ivAnim;

    @NonNull
    public final ImageView ivLogo;

    /**
     * Kept private, so callers reach the root view through the base binding rather than through
     * this field.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvLoginProblem;

    @NonNull
    public final View vLinePhone;

    @NonNull
    public final View vLinePwd;

    public ActivityLoginBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight ids registered in viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, ActivityLoginBinding.includedLayouts, ActivityLoginBinding.viewIdMap);
        this.btnLogin = (Button) bindings[3];
        this.etPhone = (CEditText) bindings[7];
        this.etPwd = (CEditText) bindings[5];
        // The cast throws ClassCastException if the view found at iv_anim is not a GifImageView.
        this.ivAnim = (GifImageView) bindings[8];
        this.ivLogo = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root's tag here comes before setRootTag, which sets it again to point back
        // at this binding.
        this.rootLayout.setTag(null);
        this.tvLoginProblem = (TextView) bindings[2];
        this.vLinePhone = (View) bindings[6];
        this.vLinePwd = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because only the pending or not-pending state matters
                // here.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means a pass is still owed, whether it is the initial -1 or the
            // 0x1 from invalidateAll.
            if (dirtyFlags != 0) {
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
        // Nothing is observed, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // Taken and zeroed under the lock; the copy is not used further because there are no
            // expressions to update.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view carries another layout's tag or none, with that tag in the message.
        if (!"layout-hdpi/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
