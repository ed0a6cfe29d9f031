package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher of an amount input; only afterTextChanged needs an implementation.
 */
public abstract class AmountInputWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
