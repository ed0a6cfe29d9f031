/*
 * Serves the pay password error dialog of two screens, and the constructor used decides which one:
 * only one of the two activity fields is ever set. On the save pot screen, OK empties the password
 * box and starts that screen's background task again. On the free pay screen, OK closes the dialog
 * and reopens the password dialog. Cancel acts only for the free pay screen.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.finances.savepot.SavePotOutCheckPwdActivity;
import com.valnolor.wcf.safety.FreePayPasswordActivity;
import com.valnolor.wcf.safety.ResetPasswordContainer;

/**
 * 支付密码错误提示框。确定：清空后重新输入密码；取消（重置支付密码）：进入重置密码流程，返回后重新弹出密码框。
 */
public class DialogOkListener implements CDialog.ClickDialog {
	private FreePayPasswordActivity freePayActivity;
	private CDialog dialog;
	private SavePotOutCheckPwdActivity savePotActivity;

	public DialogOkListener(FreePayPasswordActivity activity, CDialog dialog) {
		this.freePayActivity = activity;
		this.dialog = dialog;
	}

	public DialogOkListener(SavePotOutCheckPwdActivity activity) {
		this.savePotActivity = activity;
	}

	@Override
	public void OkClick() {
		// dialog is set only by the free pay constructor, so it is dismissed only on the free pay
		// branches.
		if (savePotActivity != null) {
			SavePotOutCheckPwdActivity.getPwdEdit(savePotActivity).setText("");
			SavePotOutCheckPwdActivity.startBackgroundTask(savePotActivity);
		} else {
			dialog.dismiss();
			FreePayPasswordActivity.showPasswordDialog(freePayActivity);
		}
	}

	@Override
	public void CancelClick() {
		if (freePayActivity != null) {
			dialog.dismiss();
			// Request code 1 brings the password dialog back whatever the reset returns.
			Intent intent = new Intent(freePayActivity,
					"1".equals(FreePayPasswordActivity.getIsRealName(freePayActivity))
							? ResetpasswordRealNameIdentificationActivity.class : ResetPasswordContainer.class);
			freePayActivity.startActivityForResult(intent, 1);
		}
	}
}
