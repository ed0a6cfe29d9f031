/*
 * Supplies the layout, title and button behaviour for one kind of trade-result screen. showResult
 * wires the screen's button to return RESULT_OK and close the activity. No right-side text,
 * right-side listener or bind-card handling is provided.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class JsbExtractingSuccResult implements IResult {

	@Override
	public int getLayoutId() {
		return R.layout.jsb_extracting_succ_activity;
	}

	@Override
	public void showResult(QueryTradeStatus result, final Activity activity) {
		// With a null status, the button is left without this click listener.
		if(result == null){
			return;
		}
		Button btn = (Button) activity.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	@Override
	public View.OnClickListener getRightTextListener() {
		return null;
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

}
