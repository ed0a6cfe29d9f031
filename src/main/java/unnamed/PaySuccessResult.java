/*
 * Fills the success screen shown after a purchase. `showResult` copies up to three label/value
 * rows from the status's successInfo list into the layout, then wires two buttons. The left button
 * reopens the regular-products activity. The right button returns the product and category ids to
 * the caller with RESULT_OK so a new purchase can start. All of this, including the analytics
 * event, happens only when status is non-null, and successInfo must then be non-null too. The
 * activity field must be set before `findTextById` runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.regular.WealthRegularActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAMethod;

public class PaySuccessResult implements IResult {

    private PayResultActivity activity;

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
    public void showResult(final QueryTradeStatus status, final Activity activity) {
        // Set first because every `findTextById` call below reads this field.
        this.activity = (PayResultActivity) activity;
        if (status != null) {
            // Rows are filled by list size alone. With two entries, the amount row and the
            // start-income row are set, and the to-account row keeps whatever text the layout gave
            // it.
            if (status.successInfo.size() > 0) {
                findTextById(R.id.successAmountDes).setText(status.successInfo.get(0).text1);
                findTextById(R.id.successAmount).setText(status.successInfo.get(0).text2);
            }
            if (status.successInfo.size() > 1) {
                findTextById(R.id.tomorrow).setText(status.successInfo.get(1).text1);
                findTextById(R.id.startIncome).setText(status.successInfo.get(1).text2);
            }
            if (status.successInfo.size() > 2) {
                findTextById(R.id.incomeToAccount).setText(status.successInfo.get(2).text1);
                findTextById(R.id.incomeToAccountDes).setText(status.successInfo.get(2).text2);
            }

            activity.findViewById(R.id.customProblem).setVisibility(View.GONE);
            findTextById(R.id.customProblem).setVisibility(View.INVISIBLE);

            Button leftBtn = (Button) activity.findViewById(R.id.btnLeft);

            Button rightBtn = (Button) activity.findViewById(R.id.btnRight);

            rightBtn.setText("再次申购");

            // The left button opens the regular-products activity with FLAG_ACTIVITY_CLEAR_TOP, so
            // an existing instance in the task comes forward and the activities above it are
            // cleared. The tag extra carries this class's name. Finishing afterwards drops the
            // result screen.
            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 申购 - 定期产品首页
                    Intent intent = new Intent(activity, WealthRegularActivity.class);
                    intent.putExtra("tag", PaySuccessResult.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);

                    activity.finish();

                }
            });
            // Unlike the failure screen, this needs no null check, because it is only reached
            // inside the non-null status branch.
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intentTip = new Intent();
                    intentTip.putExtra("productId", status.productId);
                    intentTip.putExtra("categoryId", status.categoryId);
                    activity.setResult(Activity.RESULT_OK, intentTip);

                    activity.finish();
                }
            });

            // Logged only on the non-null path, after the buttons are wired.
            GAMethod.gaEvent(activity, "App_Click_Regular_Product_Order_Success");
        }
    }
    
    /**
     * Valid only after `showResult` has set the activity, and each id passed must name a TextView.
     */
    private TextView findTextById(int id) {
        return (TextView) activity.findViewById(id);
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {
    }

}
