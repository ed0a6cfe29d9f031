/*
 * Title bar back button of the gold extraction screen: a click finishes the activity and sets no
 * result.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.jsb.JsbExtractingGoldActivity;

/**
 * 标题栏返回：关闭页面
 */
public class ExtractingBackListener implements View.OnClickListener {
	private JsbExtractingGoldActivity activity;

	public ExtractingBackListener(JsbExtractingGoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
