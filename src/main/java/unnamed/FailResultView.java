/*
 * Shows a trade failure screen through IResult: showResult copies the title and up to three reason
 * texts from failInfo into the layout and wires the OK button, whose click closes the host stored
 * by showResult.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class FailResultView implements View.OnClickListener, IResult {
	private Activity activity;

	@Override
	public int getLayoutId() {
		return R.layout.result_failure;
	}

	@Override
	public String getTitle() {
		return "申购结果";
	}

	@Override
	public String getRightText() {
		return null;
	}

	@Override
	public View.OnClickListener getRightTextListener() {
		return null;
	}

	@Override
	public void showResult(QueryTradeStatus ret, Activity activity) {
		this.activity = activity;
		QueryTradeStatus.FailInfo info = ret.failInfo;
		// Without failInfo the layout keeps its own texts, yet the OK button is still wired below.
		if (info != null) {
			((TextView) activity.findViewById(R.id.amountNote))
					.setText(info.errorTitle);

			if (info.text1 != null) {
				((TextView) activity.findViewById(R.id.failReasonLable))
						.setText(info.text1);
			}

			// reason2 is only touched when text2 exists; in that case a missing text3 hides it.
			if (info.text2 != null) {
				((TextView) activity.findViewById(R.id.reason1))
						.setText(info.text2);

				TextView text3 = ((TextView) activity.findViewById(R.id.reason2));
				if (info.text3 == null)
					text3.setVisibility(View.GONE);
				else
					text3.setText(info.text3);

			}
		}

		activity.findViewById(R.id.okBtn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Uses the host stored by showResult, so it depends on that call having run first.
		if (v.getId() == R.id.okBtn)
			this.activity.finish();

	}

	@Override
	public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {
	}

}
