/*
 * Renders the purchase-success screen for a host PayResultActivity through IResult: the host takes
 * the layout and title from the getters, then calls showResult with the trade status. showResult
 * stores the host, fills rows from the first three successInfo entries, hides the
 * income-to-account row, and wires both buttons and the help link to onClick. onClick uses the
 * stored host, so it only works after showResult has run with a non-null status.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.jsb.JsbAssetActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;

import java.util.ArrayList;

public class BuySuccessResult implements View.OnClickListener, IResult {
	private PayResultActivity activity;
	/**
	 * Three question-and-answer pairs separated by blank lines, set as the body of the help dialog
	 * opened from the customProblem link.
	 */
	private String faqText = "Q：购买金生宝时黄金价格以什么为准？"
			+ "\n" + "A：黄金价格是每分钟更新一次，具体价格以最后支付结果为准"
			+ "\n\n\n" + "Q：购买金生宝后什么时候开始增加金豆？"
			+ "\n" + "A：开始增加金豆的时间同购买存钱罐开始显示收益的时间，T+2日开始显示增加的金豆"
			+ "\n\n\n" + "Q：购买金生宝后每天增加金豆数量是多少？"
			+ "\n" + "A：每天会更新百克生金豆率，即持有100克黄金每天可增加的金豆克数，可对照查看";

	@Override
	public String getTitle() {
		return "买入结果";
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
	public int getLayoutId() {
		return R.layout.result_with_anticipated_income_succ;
	}

	@Override
	public void showResult(QueryTradeStatus ret, Activity activity) {
		if (ret == null)
			return;

		// The cast requires the host to be a PayResultActivity, whose setResultIntent is used in
		// onClick.
		this.activity = (PayResultActivity) activity;

		ArrayList<QueryTradeStatus.SuccessInfo> infos = ret.successInfo;
		// With a null list no rows are filled and no listeners are set, but the analytics event
		// below still fires.
		if (infos != null) {
			TextView successAmountDes = (TextView) findViewById(R.id.successAmountDes);
			// Each row is filled only if its entry exists: with two entries the amount and
			// start-income rows are set, while the help link keeps its layout text and gets no
			// listener.
			if (infos.size() > 0) {
				successAmountDes.setText(infos.get(0).text1);
				((TextView) findViewById(R.id.successAmount))
						.setText(infos.get(0).text2);
			}

			if (infos.size() > 1) {
				((TextView) findViewById(R.id.tomorrow)).setText(infos.get(1).text1);
				((TextView) findViewById(R.id.startIncome)).setText(infos.get(1).text2);
			}

			if (infos.size() > 2) {
				TextView tmp = (TextView) findViewById(R.id.customProblem);
				tmp.setText(infos.get(2).linkText);
				tmp.setOnClickListener(this);
				tmp.setTextAppearance(activity, R.style.font_61AED7_17);
			}

			Button rightBtn = (Button) findViewById(R.id.btnRight);
			rightBtn.setText("再次买入");
			findViewById(R.id.btnLeft).setOnClickListener(this);
			rightBtn.setOnClickListener(this);

			findViewById(R.id.incomeToAccount).setVisibility(View.GONE);
			findViewById(R.id.successTimeIcon).setVisibility(View.INVISIBLE);
			findViewById(R.id.incomeToAccountDes).setVisibility(View.GONE);
			findViewById(R.id.successLine).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.successTodayIcon)).setImageResource(R.drawable.success_time);
		}
		GAMethod.gaEvent(activity, GAEvents.APP_CLICK_WEALTH_JSB_BUY_SUCCESS);
	}

	/**
	 * Looks up views in the stored host, so calling it before showResult sets the host throws a
	 * NullPointerException.
	 */
	private View findViewById(int id) {
		return this.activity.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		// 回到资产列表
		if (v.getId() == R.id.btnLeft) {
			activity.finish();

			// FLAG_ACTIVITY_CLEAR_TOP brings an existing JsbAssetActivity forward and removes the
			// activities above it instead of stacking a new copy.
			Intent intent = new Intent(this.activity, JsbAssetActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}

		// 再次买入
		if (v.getId() == R.id.btnRight) {
			// This is the only path here that hands the host a result intent, carrying toBuy=true,
			// before finishing.
			Intent intent = new Intent();
			intent.putExtra("toBuy", true);
			activity.setResultIntent(intent);
			activity.finish();
		}

		// FQA 常见问题
		if (v.getId() == R.id.customProblem) {

			BlurDialog blurDialog = new BlurDialog(activity);
			View view = blurDialog.setContent(R.layout.jsb_fqa);
			((TextView)view.findViewById(R.id.detail)).setText(this.faqText);
			// The dialog is attached to rootLayout, which must be a RelativeLayout in the result
			// layout or the cast fails.
			blurDialog.show((RelativeLayout) findViewById(R.id.rootLayout));
		}

	}

	@Override
	public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {
	}

}
