/*
 * Builds the success page of an appointment (reservation) flow inside a ResultContainerActivity.
 * The host calls getLayoutId and getTitle for the page frame, then showResult, which stores the
 * host as context and fills the shared result layout with success text. Both the OK button and the
 * title's back button open WealthMakeAppointmentDetailActivity with the "CLEAR_TOP" extra. That
 * extra makes the list screen's back key return to NavigationActivity.
 */
package com.valnolor.wcf.finances.appointment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.ResultContainerActivity;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.List;

public class MakeAppointmentResultSucc implements IOtherResult {

    /**
     * Assigned at the start of showResult; findTextView reads it, so no view lookup may run before
     * that assignment.
     */
    public ResultContainerActivity context;

    @Override
    public int getLayoutId() {
        return R.layout.make_appointment_result_succ;
    }

    @Override
    public void showResult(List list, final Activity activity) {
        // The cast requires the host to be a ResultContainerActivity, and it must come first
        // because every findTextView call below reads context.
        context = ((ResultContainerActivity) activity);
        TextView amountNote = findTextView(R.id.amountNote);
        // A non-null list must hold at least one element, since its first entry becomes the
        // message; only a null list falls back to the fixed success text.
        if (null != list) {
            amountNote.setText(list.get(0).toString());
        }else {
            amountNote.setText("预约成功");
        }
        // The same layout carries a failure-reason label, so it is hidden here and the reason rows
        // are reused to explain how reservations are processed.
        findTextView(R.id.failReasonLable).setVisibility(View.GONE);
        ((Button) findTextView(R.id.okBtn)).setText("返回我的预约");

        findTextView(R.id.reason1).setText("我们将按照预约提交先后顺序，");
        findTextView(R.id.reason2).setText("为您申购符合条件的定期产品。");

        findTextView(R.id.reason3).setVisibility(View.VISIBLE);

        // Starting the list with request code 5 and the "CLEAR_TOP" extra makes
        // WealthMakeAppointmentDetailActivity route its back key to NavigationActivity instead of
        // back to this result page.
        findTextView(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WealthMakeAppointmentDetailActivity.class);
                intent.putExtra("CLEAR_TOP", "CLEAR_TOP");
                context.startActivityForResult(intent, 5);
            }
        });
        ((CTitle) context.findViewById(R.id.title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WealthMakeAppointmentDetailActivity.class);
                intent.putExtra("CLEAR_TOP", "CLEAR_TOP");
                context.startActivityForResult(intent, 5);
            }
        });

		GAMethod.gaEvent (activity, GAEvents.APP_CLICK_MAKE_APPOINTMNET_SUCCESS);
        // Loading is dismissed only after every view has been filled and both listeners set.
        context.hideLoading();
        
        
    }

    @Override
    public String getTitle() {
        return "申购结果";
    }

    /**
     * Also used for the OK button: Button extends TextView, so the cast succeeds and the caller
     * can recast it to Button.
     */
    private TextView findTextView(int id) {
        return ((TextView) context.findViewById(id));
    }

}
