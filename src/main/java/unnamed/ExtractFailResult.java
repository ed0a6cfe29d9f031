/*
 * Shows the extraction failure screen through IResult: the host takes the layout and title from
 * the getters, and showResult only wires the single button, whose click closes the host.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class ExtractFailResult implements IResult {
	@Override
	public int getLayoutId() {
		return R.layout.jsb_extracting_fail_activity;
	}

	@Override
	public void showResult(QueryTradeStatus ret, final Activity activity) {
		// A null status returns before the button gets its listener.
		if (ret == null)
			return;
		((Button)activity.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reports RESULT_OK to the caller before closing the host.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}});
	}

	@Override
	public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {
	}

	@Override
	public String getTitle() {
		return "提金结果";
	}

	@Override
	public String getRightText() {
		return null;
	}

	@Override
	public View.OnClickListener getRightTextListener() {
		return null;
	}

}
