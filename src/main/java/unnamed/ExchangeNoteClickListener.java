/*
 * Both buttons of the exchange success dialog set RESULT_OK and finish, so the calling screen sees
 * success however the dialog is closed.
 */
package unnamed;

import android.app.Activity;

import com.valnolor.wcf.jsb.JsbExchangeGoldActivity;

/**
 * 兑换成功提示框：确定后带 RESULT_OK 返回，资产页据此刷新
 */
public class ExchangeNoteClickListener implements MessageDialog.ButtonListener {
	private JsbExchangeGoldActivity activity;

	public ExchangeNoteClickListener(JsbExchangeGoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OkClick() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void CancelClick() {
		OkClick();
	}
}
