/*
 * Each click finishes the activity this listener was built with, closing that screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭当前页面
 */
public class TitleBackClick implements View.OnClickListener {
	private Activity activity;

	public TitleBackClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
