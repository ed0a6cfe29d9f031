/*
 * Shares the product when the title bar's right button is tapped: the share helper gets the title,
 * text and share link, then shares.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.jsb.JsbProductActivity;

/**
 * 标题栏右按钮：分享金生宝
 */
public class ProductTitleClickListener implements View.OnClickListener {
	private JsbProductActivity activity;

	public ProductTitleClickListener(JsbProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The strings are read from resources at click time, so they follow the current locale.
		ShareHelper.getInstance(activity).setTitle(activity.getString(R.string.jsb_share_title))
				.setText(activity.getString(R.string.jsb_share_content))
				.setUrl(GetH5Url.instance().goldShare()).share();
	}
}
