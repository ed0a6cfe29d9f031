/*
 * Click listener that finishes the held JsbExtractingGoldConfirmActivity whatever view is clicked,
 * with nothing saved or submitted first.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.jsb.JsbExtractingGoldConfirmActivity;

/**
 * 标题栏返回：关闭页面
 */
public class ConfirmBackListener implements View.OnClickListener {
	private JsbExtractingGoldConfirmActivity activity;

	public ConfirmBackListener(JsbExtractingGoldConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
