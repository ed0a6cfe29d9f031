/*
 * Allows pull-to-refresh only while the scroll view sits at its top, rechecking the scroll offset
 * on each down, move and up event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.jsb.JsbProductActivity;

/**
 * 只有滚动到顶部时才允许下拉刷新；触摸事件仍交给滚动视图
 */
public class ProductScrollTouchListener implements View.OnTouchListener {
	private JsbProductActivity activity;

	public ProductScrollTouchListener(JsbProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// At offset 0 a downward drag refreshes, while at 120 it scrolls the content back
				// up instead.
				JsbProductActivity.getSwipeRefreshLayout(activity).setEnabled(view.getScrollY() <= 0);
				break;
			default:
				break;
		}
		// Returning false leaves every event to the scroll view.
		return false;
	}
}
