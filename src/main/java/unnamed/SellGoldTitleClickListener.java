/*
 * Only this screen is finished; nothing else in the task is cleared.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.jsb.SellGoldActivity;

/**
 * 标题栏返回：关闭页面
 */
public class SellGoldTitleClickListener implements View.OnClickListener {
	private SellGoldActivity activity;

	public SellGoldTitleClickListener(SellGoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
