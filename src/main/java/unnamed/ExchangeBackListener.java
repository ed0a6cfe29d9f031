/*
 * Title bar back button of the gold exchange screen: a click finishes the activity and sets no
 * result.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.jsb.JsbExchangeGoldActivity;

/**
 * 标题栏返回：关闭页面
 */
public class ExchangeBackListener implements View.OnClickListener {
	private JsbExchangeGoldActivity activity;

	public ExchangeBackListener(JsbExchangeGoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
