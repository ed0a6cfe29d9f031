/*
 * Fills the shared success layout after money is rolled in. showResult writes up to three
 * label/value pairs from successInfo into fixed rows, adds a link that opens a rule dialog, and
 * wires two buttons. The left button's target depends on entryTag, which setEntryTag must set
 * before the tap. The right button starts a new roll-in for the same product and category.
 * showResult stores the activity that findView and the listeners use, so it must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.appointment.SinaInstalmentActivity;
import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.finances.savepot.SavePotInActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;

public class RollInSuccessResult implements IResult {

    /**
     * Stored from the context in showResult; the cast requires the host to be a PayResultActivity.
     */
    private PayResultActivity activity;

    public RollInSuccessResult() {
    }


    @Override
    public String getTitle() {
        return "转入结果";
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
        // A null status returns before any view is filled or button is wired, although activity
        // has already been stored.
        if (queryTradeRes == null) {
            return;
        }
        // Each row is filled only when the list has that many entries. For example, a list of two
        // entries fills the amount row and the start-income row, and leaves the account row at its
        // layout defaults. successInfo itself must be non-null here.
        if (queryTradeRes.successInfo.size() > 0) {
            findView(R.id.successAmountDes).setText(queryTradeRes.successInfo.get(0).text1);
            findView(R.id.successAmount).setText(queryTradeRes.successInfo.get(0).text2);
        }
        if (queryTradeRes.successInfo.size() > 1) {
            findView(R.id.tomorrow).setText(queryTradeRes.successInfo.get(1).text1);
            findView(R.id.startIncome).setText(queryTradeRes.successInfo.get(1).text2);
        }
        if (queryTradeRes.successInfo.size() > 2) {
            findView(R.id.incomeToAccount).setText(queryTradeRes.successInfo.get(2).text1);
            findView(R.id.incomeToAccountDes).setText(queryTradeRes.successInfo.get(2).text2);
        }
        TextView customProblem = findView(R.id.customProblem);
        customProblem.setText("查看收益规则");
        customProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog with the rule layout and shows it over rootLayout,
                // which must be a RelativeLayout.
                BlurDialog dialog = new BlurDialog(context);
                dialog.initContentView(R.layout.savepot_in_rule);
                dialog.show((RelativeLayout) context.findViewById(R.id.rootLayout));
            }
        });

        // Only the right button is relabelled; the left one keeps its layout text.
        final Button btnLeft = (Button) context.findViewById(R.id.btnLeft);
        Button btnRight = (Button) context.findViewById(R.id.btnRight);
        btnRight.setText("再次转入");

        btnLeft.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {

                // entryTag is read at click time, not when showResult runs. A null or unknown tag
                // falls through to the save-pot detail screen.
                if ("savePotJumpToMakeAppointBuy".equals(entryTag)) {
                    Intent intent = new Intent(activity, SinaInstalmentActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (TextUtils.equals(entryTag, "savePot_BankCard2FundMao")) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, WealthSavePotDetailActivity.class);
                    intent.putExtra("tag", RollInSuccessResult.class.getName());
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail screen in the task to the
                    // front and closes the activities above it, instead of stacking a second copy.
                    // The tag extra carries this class's name.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reopens the roll-in screen for the product and category carried in the trade
                // status. The parameter is final so that this listener can read it.
                Intent intent = new Intent(activity, SavePotInActivity.class);
                intent.putExtra("isBindCard", "");
                intent.putExtra("fIsDetail", false);
                intent.putExtra("productId", queryTradeRes.productId);
                intent.putExtra("categoryId", queryTradeRes.categoryId);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // The success event is logged only after the views are set, so a null status logs nothing.
        GAMethod.gaEvent(activity, GAEvents.APP_CLICK_WEALTH_SAVE_POT_ROLL_IN_SUCCESS);
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes bindCardRes, Activity context) {
    }

    /**
     * Null until setEntryTag is called, and compared against two fixed tags in the left button's
     * listener.
     */
    private String entryTag;

    public void setEntryTag(String tag) {
        this.entryTag = tag;
    }

    private TextView findView(int resId) {
        return (TextView) activity.findViewById(resId);
    }

}
