package unnamed;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.finances.savepot.SavePotOutCheckPwdActivity;
import com.valnolor.wcf.insurance.SurrenderCheckPwdActivity;
import com.valnolor.wcf.jsb.SellGoldCheckPwdActivity;

/**
 * 支付密码页打开后，稍候弹出键盘到密码框（在线程池里等待，回到主线程弹出）
 */
public class BackgroundTask implements Runnable {
	private static final long DELAY_MS = 300;
	private BaseActivity activity;
	private CEditText pwdInput;

	public BackgroundTask(SurrenderCheckPwdActivity activity) {
		this(activity, SurrenderCheckPwdActivity.getPasswordInput(activity));
	}

	public BackgroundTask(SellGoldCheckPwdActivity activity) {
		this(activity, SellGoldCheckPwdActivity.getPwdInputView(activity));
	}

	public BackgroundTask(SavePotOutCheckPwdActivity activity) {
		this(activity, SavePotOutCheckPwdActivity.getPwdEdit(activity));
	}

	private BackgroundTask(BaseActivity activity, CEditText pwdInput) {
		this.activity = activity;
		this.pwdInput = pwdInput;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(DELAY_MS);
		} catch (InterruptedException e) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					activity.openSoftInput(pwdInput.getEditText());
				}
			}
		});
	}
}
