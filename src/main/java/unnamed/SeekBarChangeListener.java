package unnamed;

import com.valnolor.wcf.customview.SeekBarPaint;
import com.valnolor.wcf.safety.FreePayPasswordActivity;

/**
 * Amount slider of the free-pay screen: keeps the chosen limit and shows it in the note.
 */
public class SeekBarChangeListener implements SeekBarPaint.OnChangedListener {
    private final FreePayPasswordActivity activity;

    public SeekBarChangeListener(FreePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnChanged(int moneyValue) {
        // The server and the slider both use the "200.00" form.
        FreePayPasswordActivity.setAmount(activity, moneyValue + ".00");
        FreePayPasswordActivity.getNoteText(activity).setText(
                "单笔支付" + moneyValue + "元以内，无需输入支付密码");
    }
}
