/*
 * Supplies the failure variant of the reservation result page to ResultContainerActivity: its
 * layout id, its title, and the filling of its views in showResult. The first element of parms
 * becomes the message, or fixed text is used when parms is null. Both the OK button and the
 * title's left button set RESULT_CANCELED and finish the container.
 */
package com.valnolor.wcf.finances.appointment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.ResultContainerActivity;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.List;

/**
 * 预约结果-失败
 */
public class MakeAppointmentResultFailure implements IOtherResult {
    private ResultContainerActivity context;

    @Override
    public int getLayoutId() {
        return R.layout.result_failure;
    }

    @Override
    public void showResult(List parms, Activity activity) {
        GAMethod.gaEvent(activity, "APP_CHEKSTAND_PAY_FAILURE_product_type");
        // The activity must be a ResultContainerActivity. It is stored so findTextView and the
        // listeners can use it.
        context = (ResultContainerActivity) activity;
        TextView amountNoteTv = findTextView(R.id.amountNote);

        if (parms != null) {
            // A non-null parms must hold at least one element.
            amountNoteTv.setText(parms.get(0).toString());
        } else {
            amountNoteTv.setText("预约失败");
        }
        findTextView(R.id.failReasonLable).setVisibility(View.GONE);
        findTextView(R.id.reason2).setVisibility(View.GONE);
        ((Button) findTextView(R.id.okBtn)).setText("返回预约购买");
        findTextView(R.id.reason1).setText("请返回重试");

        findTextView(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.setResult(Activity.RESULT_CANCELED);
                context.finish();
            }
        });

        // 标题栏的左侧按钮
        CTitle title =(CTitle)   context.findViewById(R.id.title);
        title.setLeftBtnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.setResult(Activity.RESULT_CANCELED);
                context.finish();
			}
		});
    }

    @Override
    public String getTitle() {
        return "申购结果";
    }

    /**
     * Casts whatever view has that id to TextView; this works for okBtn because Button extends
     * TextView.
     */
    private TextView findTextView(int id) {
        return (TextView) context.findViewById(id);
    }

}
