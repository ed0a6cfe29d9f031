/*
 * Error dialog of the buy gold price change screen: OK abandons this purchase through the screen's
 * own onCancel; the cancel button is not shown.
 */
package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.jsb.BuyGoldPriceChangeConfirmActivity;

/**
 * 买入金价变更页的错误提示框：确定后放弃本次买入
 */
public class DialogOkClick implements CDialog.ClickDialog {
	private BuyGoldPriceChangeConfirmActivity activity;

	public DialogOkClick(BuyGoldPriceChangeConfirmActivity activity) {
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
