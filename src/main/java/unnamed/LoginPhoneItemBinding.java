/*
 * Binds a phone string to the single text view of a list-item layout. setPhone stores the string
 * and raises bit 0x1, and invalidateAll raises bit 0x2. executeBindings takes and clears the flags
 * under the lock and writes the string when either bit was set.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginPhoneItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because both views are located by their tags: the root in slot 0 and tvPhone in slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    private String phone;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tvPhone;

    private long dirtyFlags = -1;

    public void setPhone(@Nullable String phone) {

        this.phone = phone;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        // 15 is the binding variable id of "phone"
        notifyPropertyChanged(15);

        super.requestRebind();

    }

    public LoginPhoneItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.tvPhone = (TextView) bindings[1];
        this.tvPhone.setTag(null);

        setRootTag(root);

        // Leaves the flags at 0x2, so the first pass writes the phone text, which is null if
        // setPhone was never called.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        if (15 == variableId) {

            // The cast throws ClassCastException if a non-String value is passed for this id.
            setPhone((String) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        String phone = null;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // There is no null branch, so a null phone goes straight to setText and the view shows no
        // text.
        phone = this.phone;

        // Example: invalidateAll gives 0x2, and 0x2 & 0x3 = 0x2, so the text is rewritten. After
        // the pass the flags are 0 and hasPendingBindings returns false.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvPhone, phone);

        }

    }

    @NonNull
    public static LoginPhoneItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        if (!"layout-hdpi/rv_item_login_phone_0".equals(view.getTag())) {
            // Any view without this exact tag throws instead of being bound.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new LoginPhoneItemBinding(bindingComponent, view);

    }

}
