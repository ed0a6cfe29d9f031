/*
 * Submits the sell-gold pay password from the keyboard.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.wcf.jsb.SellGoldCheckPwdActivity;

/**
 * 卖金支付密码框键盘的"完成"键：提交支付密码
 */
public class PwdActionListener implements TextView.OnEditorActionListener {
	private final SellGoldCheckPwdActivity activity;

	public PwdActionListener(SellGoldCheckPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action submits, since neither the action id nor the event is checked;
		// returning true consumes it.
		SellGoldCheckPwdActivity.submitPassword(activity);
		return true;
	}
}
