/*
 * Error dialog of the sell gold price change screen: OK abandons this sale through the screen's
 * own onCancel, and cancel does nothing because the dialog shows only OK.
 */
package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.jsb.SellGoldPriceChangeConfirmActivity;

/**
 * 卖出金价变更页的错误提示框：确定后放弃本次卖出
 */
public class DialogConfirmListener implements CDialog.ClickDialog {
	private SellGoldPriceChangeConfirmActivity activity;

	public DialogConfirmListener(SellGoldPriceChangeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OkClick() {
		activity.onCancel(null);
	}

	@Override
	public void CancelClick() {
		// The dialog shows only its OK button.
	}
}
