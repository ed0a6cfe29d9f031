/*
 * Polls the server for a finance order's trade status after a phone payment and hands the first
 * settled status to the registered PayResult. The caller starts it with query(). Each response
 * arrives in callBack, which either delivers the body or calls waitQuery to schedule the next
 * attempt. The shared queryCounts field drives the schedule: three retries one second apart, then
 * a dialog offering to keep waiting, one more retry three seconds later, and finally a dialog
 * pointing to the transaction records.
 */
package com.valnolor.wcf.finances.trade;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import unnamed.MessageDialog;
import unnamed.RequestHelper;

/**
 * 在手机支付结束后， 调用此类， 结果通过服务器判断
 */

public class QueryPayResult implements RequestHelper.RequestCallback {

    private String token;
    private BaseActivity activity;
    private String financeOrderId;
    private PayResult pResult;
    private BaseRes<QueryTradeStatus> res;
    /**
     * Counts the retries issued so far; waitQuery reads it to pick the next step.
     */
    private int queryCounts = 0;

    public QueryPayResult(String financeOrderId, String token,
            BaseActivity activity) {
        super();
        this.token = token;
        this.activity = activity;
        this.financeOrderId = financeOrderId;
    }

    @Override
    public void callBack(String methodName, Object res, int resResult,
            String resNote, boolean isFinish) {

        try {
            // A null response passes the cast, then fails on head and lands in the catch block.
            this.res = (BaseRes<QueryTradeStatus>) res;
            // A success code with any order status other than "2" counts as final; status "2" or
            // any other code keeps polling.
            if (this.res.head.code == NetworkResultInfo.SUCCESS.getValue()
                    && !"2"
                            .equals((this.res).body.orderStatus)) {
                // With no PayResult set, a final status is dropped and polling stops.
                if (this.pResult != null)
                    this.pResult.payResult(this.res.body);
            } else {// 等待，继续查询
                waitQuery();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast appears only when no response object was stored; either way another
            // attempt is scheduled.
            if (this.res == null || "".equals(this.res)) {
                getBaseActivity().showToast(
                        getBaseActivity().getString(R.string.net_unusual));
            }
            waitQuery();
        }

    }

    /**
     * 请求后台
     */
    private void waitQuery() {

        // At queryCounts 0, 1 and 2, a retry fires one second later and the count rises to 1, 2
        // and 3; the next failure then sees 3 and shows the wait dialog.
        if (queryCounts < 3) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 延迟查询
                    query();
                    queryCounts++;
                }
            }, 1000l);

        } else if (queryCounts == 3) {
            // 执行查询提示
            queryNote();
        } else if (queryCounts == 4) {
            // 三秒后再查一次
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 延迟查询
                    query();
                    // Moves the count to 5, so one more failure shows the final dialog; after that
                    // no branch matches and polling ends.
                    queryCounts++;
                }
            }, 3000l);
        } else if (queryCounts == 5) {
            // 执行查询提示
            queryLastNote();
        }
    }

    /**
     * 查询状态
     */
    public void query() {
        QueryTradeStatus.queryTradeStatus(this, financeOrderId);
    }

    private void queryNote() {
        this.activity.noteDialog = new MessageDialog(this.activity);
        activity.noteDialog.setBottomMessage((CharSequence) "处理貌似比较慢，是否继续等待？");
        activity.noteDialog.setCancelText("继续等待");
        activity.noteDialog.setOkText("查看交易记录");
        // Outside taps and the back key are disabled, so the user must choose one of the two
        // buttons.
        activity.noteDialog.setCanceledOnTouchOutside(false);
        activity.noteDialog.setBackCancelable(false);
        activity.noteDialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {

                Intent intent = new Intent(activity,
                        TransactionRecordsActivity.class);
                activity.startActivity(intent);
                activity.finish();

            }

            @Override
            public void CancelClick() {
                // Waiting on issues a query at once and raises the count to 4, so the next failure
                // waits three seconds before retrying.
                QueryPayResult.this.activity.noteDialog.dismiss();
                query();
                queryCounts++;

            }
        });
        activity.noteDialog.show();
        // 去掉头部
        activity.noteDialog.findViewById(R.id.dialogTitle).setVisibility(
                View.GONE);
    }

    private void queryLastNote() {
        // Loading is hidden because no further query follows this dialog.
        activity.hideLoading();
        activity.noteDialog = new MessageDialog(activity);
        activity.noteDialog.setCanceledOnTouchOutside(false);
        activity.noteDialog.setBackCancelable(false);
        activity.noteDialog.setBottomMessage((CharSequence) "处理貌似比较慢，请到交易记录查看结果");
        activity.noteDialog.setOkText("查看交易记录");
        activity.noteDialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                Intent intent = new Intent(activity,
                        TransactionRecordsActivity.class);
                activity.startActivity(intent);
                activity.finish();

            }

            // Only the OK button gets a label in this dialog, and cancel does nothing.
            @Override
            public void CancelClick() {
            }
        });
        activity.noteDialog.show();
        // 去掉头部
        activity.noteDialog.findViewById(R.id.dialogTitle).setVisibility(
                View.GONE);

    }

    public interface PayResult {
        public void payResult(QueryTradeStatus tradeStatus);
    }

    public void setNote(String string) {

    }

    /**
     * @param pResult
     *            the pResult to set
     */
    public void setpResult(PayResult pResult) {
        this.pResult = pResult;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this.activity;
    }

}
