/*
 * Serves two password screens: the constructor used fixes the screen. Any editor action on the
 * field, not only Done, submits through that screen's static method.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.wcf.finances.savepot.SavePotOutCheckPwdActivity;
import com.valnolor.wcf.insurance.SurrenderCheckPwdActivity;

/**
 * 密码框键盘的"完成"键：提交支付密码
 */
public class PasswordActionListener implements TextView.OnEditorActionListener {
	private SurrenderCheckPwdActivity surrenderActivity;
	private SavePotOutCheckPwdActivity savePotActivity;

	public PasswordActionListener(SurrenderCheckPwdActivity activity) {
		this.surrenderActivity = activity;
	}

	public PasswordActionListener(SavePotOutCheckPwdActivity activity) {
		this.savePotActivity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (surrenderActivity != null) {
			SurrenderCheckPwdActivity.submitPassword(surrenderActivity);
		} else {
			SavePotOutCheckPwdActivity.startSubmit(savePotActivity);
		}
		// Returning true marks the action as consumed, so the keyboard's default handling, such as
		// moving focus, does not follow.
		return true;
	}
}
