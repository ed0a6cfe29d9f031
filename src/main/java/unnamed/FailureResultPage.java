/*
 * Fills a failure result screen hosted by a PayResultActivity. showResult records an analytics
 * event, copies the failure title and three reason texts from the trade status into the activity's
 * text views, and relabels the OK button so that it closes the activity. showResult has to run
 * before findTextView, since it stores the activity that lookups go through.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAMethod;

public class FailureResultPage implements IResult {
    private PayResultActivity resultActivity;

    @Override
    public int getLayoutId() {
        return R.layout.result_failure;
    }

    @Override
    public void showResult(QueryTradeStatus queryTradeStatus, final Activity activity) {
    	GAMethod.gaEvent(activity,"APP_CHEKSTAND_PAY_FAILURE_product_type");
    	// Stored before any view lookup, because findTextView reads through this field; a host
    	// that is not a PayResultActivity throws ClassCastException here.
    	resultActivity = (PayResultActivity)activity;
        TextView amountNote = findTextView(R.id.amountNote);
        // amountNote keeps its layout text unless a status with failInfo carries a title that
        // checkString does not reduce to an empty string.
        if(queryTradeStatus != null && queryTradeStatus.failInfo != null
        		&& !PayGlobalInfo.checkString(queryTradeStatus.failInfo.errorTitle).equals("")){
        	amountNote.setText(queryTradeStatus.failInfo.errorTitle);
        }
        
        if(queryTradeStatus != null &&
        		queryTradeStatus.failInfo != null && ! "".equals(queryTradeStatus.failInfo)){
        	   // Without a status or failInfo, the three reason views keep their layout text.
        	   findTextView(R.id.failReasonLable).setText(queryTradeStatus.failInfo.text1);
               findTextView(R.id.reason1).setText(queryTradeStatus.failInfo.text2);
               findTextView(R.id.reason2).setText(queryTradeStatus.failInfo.text3);
        }
        Button okBtn = (Button) activity.findViewById(R.id.okBtn);
        okBtn.setText("重新申购");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes queryFastPayTradeStatus, Activity activity) {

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


    private TextView findTextView(int id) {
        return (TextView) resultActivity.findViewById(id);
    }


}
