/*
 * Shows the cancel-order success screen from up to three RollOutSuccessInfo rows and closes the
 * activity with result code 100007 from the finish button. Row 0 fills the note and amount, row 1
 * the account date line and row 2 the problem link text. When a list is given, successToday is
 * hidden.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;
import com.valnolor.wcf.finances.trade.base.IRollOutResult;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;

import java.util.ArrayList;

/**
 * 撤单成功结果
 */
public class CancelOrderSuccessResult extends BaseRollOutSuccRes{

	@Override
	public void succShow(ArrayList<RollOutSuccessInfo> succList,IRollOutResult result) {
        findView(R.id.finishBtn).setOnClickListener(new FinishClickListener());
        // A null list leaves every text as laid out, but the finish button is already wired and
        // still works.
        if(succList!=null){
            TextView submitOkNote = (TextView)findView(R.id.submitOkNote);
            findView(R.id.successToday).setVisibility(View.GONE);
            
            if (succList.size() > 0) {
                submitOkNote.setText(succList.get(0).text1);
                ((TextView)findView(R.id.amountLable)).setText(succList.get(0).text2);
                // linkText is optional on row 0; when it is null the note keeps its layout text.
                if (succList.get(0).linkText != null) {
                	((TextView)findView(R.id.note)).setText(succList.get(0).linkText);
                }
			}
            if (succList.size() > 1) {
            	((TextView)findView(R.id.accountDate)).setText(succList.get(1).text1);
                ((TextView)findView(R.id.accountDateLable)).setText(succList.get(1).text2);
            }
            // With fewer than three rows the problem label is hidden instead of keeping layout
            // text. For example, a two-row list shows the amount and date lines but no problem
            // link.
            if (succList.size() > 2) {
            	((TextView)findView(R.id.problemLable)).setText(succList.get(2).linkText);
            } else {
				findView(R.id.problemLable).setVisibility(View.GONE);
			}
        }
	}
	
	class FinishClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			onFinish();
		}
		
	}
	
    @Override
    public void onFinish() {
		getActivity().setResult(100007);
		getActivity().finish();

	}

	@Override
	public String getTitle() {
		return "撤单结果";
	}
}
