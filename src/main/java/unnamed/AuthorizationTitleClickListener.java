package unnamed;

import android.view.View;

import com.valnolor.wcf.jsb.JsbAccountAuthorizationActivity;

/**
 * 标题栏返回：关闭页面
 */
public class AuthorizationTitleClickListener implements View.OnClickListener {
	private JsbAccountAuthorizationActivity activity;

	public AuthorizationTitleClickListener(JsbAccountAuthorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
