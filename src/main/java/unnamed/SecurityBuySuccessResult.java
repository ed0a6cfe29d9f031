/*
 * Fills the shared success layout after a security purchase and hides the parts this flow leaves
 * out: the middle row with its icon and divider, and the rule link. The first successInfo entry
 * fills the amount row and the second fills the account row. The left button reopens the security
 * list. The right button returns the product and category to the caller with RESULT_OK. showResult
 * stores the activity that findView and the listeners rely on, so it must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.security.WealthSecurityListActivity;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

public class SecurityBuySuccessResult implements IResult {

    private PayResultActivity activity;

    public SecurityBuySuccessResult() {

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
    public int getLayoutId() {
        return R.layout.result_with_anticipated_income_succ;
    }

    @Override
    public void showResult(final QueryTradeStatus queryTradeRes, final Activity context) {
        activity = (PayResultActivity) context;
        // A null status returns before any view is changed or any button is wired.
        if (queryTradeRes == null) {
            return;
        }
        // Only the entries that are present get written. With a single entry, the account row
        // keeps its layout defaults.
        if (queryTradeRes.successInfo.size() > 0) {
            findView(R.id.successAmountDes).setText(queryTradeRes.successInfo.get(0).text1);
            findView(R.id.successAmount).setText(queryTradeRes.successInfo.get(0).text2);
        }
        // The middle row is hidden rather than filled, so successInfo index 1 goes to the account
        // row here. In RollInSuccessResult, index 1 fills the tomorrow row instead.
        ImageView ivTip = (ImageView) activity.findViewById(R.id.successTodayIcon);
        ivTip.setVisibility(View.INVISIBLE);
        TextView tvTomorrow = findView(R.id.tomorrow);
        TextView tvStartIncome = findView(R.id.startIncome);
        ImageView line = (ImageView) activity.findViewById(R.id.successLine);
        tvTomorrow.setVisibility(View.GONE);
        tvStartIncome.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        if (queryTradeRes.successInfo.size() > 1) {
            findView(R.id.incomeToAccount).setText(queryTradeRes.successInfo.get(1).text1);
            findView(R.id.incomeToAccountDes).setText(queryTradeRes.successInfo.get(1).text2);
        }
        TextView customProblem = findView(R.id.customProblem);
        // The rule link that roll-in success shows is hidden here.
        customProblem.setVisibility(View.GONE);

        final Button btnLeft = (Button) context.findViewById(R.id.btnLeft);
        Button btnRight = (Button) context.findViewById(R.id.btnRight);
        btnRight.setText("再次购买");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WealthSecurityListActivity.class);
                intent.putExtra("tag", SecurityBuySuccessResult.class.getName());
                // CLEAR_TOP brings an existing list screen forward and closes the screens above
                // it, instead of starting another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hand the product back to the caller so it can start another purchase
                Intent data = new Intent();
                data.putExtra("productId", queryTradeRes.productId);
                data.putExtra("categoryId", queryTradeRes.categoryId);
                // The activity that started this screen for a result reads these extras in
                // onActivityResult. If it was not started for a result, the data is dropped.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });

        // Logged only after the views and buttons are set, so a null status logs nothing.
        GAMethod.gaEvent(activity, GAEvents.APP_CLICK_SECURITY_ORDER_SUCCESS);
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes bindCardRes, Activity context) {
    }

    private TextView findView(int resId) {
        return (TextView) activity.findViewById(resId);
    }

}
