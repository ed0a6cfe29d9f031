/*
 * Item of the asset screen's floating menu: if a popup is open, it is dismissed and the screen's
 * reference to it is set to null. The gold extraction screen is then opened for a result under
 * request code 1045.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.valnolor.wcf.jsb.JsbAssetActivity;
import com.valnolor.wcf.jsb.JsbExtractingGoldActivity;

/**
 * 悬浮菜单"取回现货金"：收起菜单，进入提金页（1045 返回成功时资产页刷新）
 */
public class ExtractingGoldClickListener implements View.OnClickListener {
	private JsbAssetActivity activity;

	public ExtractingGoldClickListener(JsbAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = JsbAssetActivity.getSuspensionPopup(activity);
		if (popup != null) {
			popup.dismiss();
			JsbAssetActivity.setSuspensionPopup(activity, null);
		}
		activity.startActivityForResult(new Intent(activity, JsbExtractingGoldActivity.class), 1045);
	}
}
