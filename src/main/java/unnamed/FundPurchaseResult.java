/*
 * Fills the fund-purchase result page of a PayResultActivity from a QueryTradeStatus and wires its
 * buttons. showResult must store the activity first, because findTextView reads views through that
 * field. Rows 0 to 2 of successInfo supply the amount, the income-to-account line and the problem
 * link text, and several success-timeline views are hidden. The left button opens
 * WealthMyFundsActivity; the right one returns the product and category ids to the starting
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;

/**
 * 基金申购结果处理类
 */
public class FundPurchaseResult implements IResult{

	/**
	 * 结果页面Activity
	 */
	private PayResultActivity resultActivity;
	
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
	public int getLayoutId() {
		return R.layout.result_with_anticipated_income_succ;
	}
	
	
	@Override
	public void showResult(QueryTradeStatus result, Activity activity) {
		// activity must be a PayResultActivity, or the cast throws ClassCastException.
		resultActivity = (PayResultActivity) activity;
		if (result != null) {
			// successInfo must be non-null whenever result is; each row is read only when the list
			// is long enough to hold it.
			if (result.successInfo.size() > 0) {
				
				findTextView(R.id.successAmountDes).setText(result.successInfo.get(0).text1);
				findTextView(R.id.successAmount).setText(result.successInfo.get(0).text2);
			}
			
			final ImageView successTodayIcon = (ImageView) activity.findViewById(R.id.successTodayIcon);
			// INVISIBLE keeps the icon's space in the layout, unlike the GONE views below.
			successTodayIcon.setVisibility(View.INVISIBLE);
			final TextView tomorrow = findTextView(R.id.tomorrow);
			final TextView startIncome = findTextView(R.id.startIncome);
			ImageView successLine = (ImageView) activity.findViewById(R.id.successLine);
			
			tomorrow.setVisibility(View.GONE);
			startIncome.setVisibility(View.GONE);
			successLine.setVisibility(View.GONE);
			
			if (result.successInfo.size() > 1) {
				
				findTextView(R.id.incomeToAccount).setText(result.successInfo.get(1).text1);
				findTextView(R.id.incomeToAccountDes).setText(result.successInfo.get(1).text2);
			}
			
			final TextView customProblem = findTextView(R.id.customProblem);
			if (result.successInfo.size() > 2) {
				
				customProblem.setText(result.successInfo.get(2).linkText);
			}
			// The click handler is attached even without a third row, so the layout's own problem
			// text still opens the dialog.
			customProblem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is shown over rootLayout, which must be a RelativeLayout for the
					// cast to succeed.
					final BlurDialog blurDialog = new BlurDialog(activity);
					blurDialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
					blurDialog.setTextGravity(Gravity.LEFT);
					blurDialog.setTextSize(14.0F);
					blurDialog.setTextContent(activity.getResources().getString(R.string.fund_problem));
					blurDialog.show((RelativeLayout) activity.findViewById(R.id.rootLayout));
				}
			});
			
			Button btnLeft = (Button) activity.findViewById(R.id.btnLeft);
			Button btnRight = (Button) activity.findViewById(R.id.btnRight);
			btnRight.setText("再次申购");
			btnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, WealthMyFundsActivity.class);
					intent.putExtra("tag", FundPurchaseResult.class.getName());
					// FLAG_ACTIVITY_CLEAR_TOP brings back an existing WealthMyFundsActivity in the
					// task and closes the activities above it; the tag extra carries this class's
					// name.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
			});
			
			btnRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("productId", result.productId);
					intent.putExtra("categoryId", result.categoryId);
					// Hands productId and categoryId back to the starting activity with RESULT_OK
					// before closing this page.
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			});
			// The analytics event is sent each time a non-null result is shown, not when a button
			// is pressed.
			GAMethod.gaEvent(activity, GAEvents.APP_CLICK_FUND_ORDER_SUCCESS);
		}
	}
	
	/**
	 * Bind-card results are not handled here; the page is left unchanged.
	 */
	@Override
	public void showBindCardResult(QueryBindCardResultRes res,
			Activity activity) {

	}	
	
    /**
     * Looks views up in resultActivity, so it works only after showResult has set that field.
     */
    private TextView findTextView(int id) {
        return (TextView) resultActivity.findViewById(id);
    }
}
