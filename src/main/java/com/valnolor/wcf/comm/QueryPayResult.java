/*
 * Polls one finance order's status until the result can be reported or the user goes to the
 * transaction records screen. query sends the request with this object as the NetCallback.
 * callBack then either hands the body to the PayResult listener or calls waitQuery to schedule
 * another try. queryCounts drives the steps: three retries one second apart, a dialog offering to
 * keep waiting, one retry after three seconds, then a final dialog.
 */
package com.valnolor.wcf.comm;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes.Body;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CDialog.ClickDialog;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;

import unnamed.CallbackHolder.NetCallback;

public class QueryPayResult implements NetCallback {
	private String financeOrderId;
	private String token;

	private QueryOrderStatusRes res;
	private PayResult pResult;
	BaseActivity activity;
	/**
	 * Counts follow-up queries. waitQuery reads it to choose the next step, and each retry raises
	 * it by one.
	 */
	int queryCounts = 0;

	public QueryPayResult(String financeOrderId, String token,
			BaseActivity activity) {
		this.token = token;
		this.activity = activity;
		this.financeOrderId = financeOrderId;
	}

	@Override
	public void callBack(String tag, Object response, int statusCode,
			String errMessage) {

		try {
			res = (QueryOrderStatusRes) response;
			// A non-success head code or order status "2" counts as not settled yet and leads to
			// another poll.
			if (res.head.code != NetworkResultInfo.SUCCESS.getValue()
					|| "2".equals(res.body.orderStatus)) {
				waitQuery();
				return;
			} else {
				// Without a PayResult set, a settled result is neither reported nor followed by
				// hiding the wait dialog.
				if (pResult != null) {
					pResult.payResult(res.body);
					activity.hideWaitDialog();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed cast, or a missing head or body, lands here. The toast shows only when no
			// response was cast.
			if (res == null || "".equals(res)) {
				SingletonToast.getInstance()
						.makeText(activity.getBaseContext(), R.string.net_unusual,Toast.LENGTH_LONG)
						.show();
			}
			waitQuery();
			return;
		}

	}

	/**
	 * Trace from 0: counts 0, 1 and 2 each schedule a query after 1 s. At 3 the dialog appears,
	 * and choosing to continue raises the count to 4. At 4 one query is scheduled after 3 s, at 5
	 * the last dialog shows, and higher counts do nothing.
	 */
	private void waitQuery() {
		if (queryCounts < 3) {
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					query();
					queryCounts++;
				}
			}, 1000);

		} else if (queryCounts == 3) {
			queryNote();

		} else if (queryCounts == 4) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					query();
					queryCounts++;
				}
			}, 3000);
		} else if (queryCounts == 5) {
			queryLastNote();
		}
	}

	public void query() {
		QueryOrderStatusRes.getQueryOrderStatus(this, financeOrderId);
	}

	private void queryNote() {
		activity.hideLoading();
		final CDialog noteDialog = new CDialog(activity);
		noteDialog.setMsg("处理貌似比较慢，是否继续等待？");
		noteDialog.setBtnCancelTxt("继续等待");
		noteDialog.setBtnOkTxt("查看交易记录");
		noteDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be cancelled, so the user must pick one of its two buttons.
		noteDialog.setCancelable(false);
		noteDialog.setClickDialogListener(new ClickDialog() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(activity, TransactionRecordsActivity.class);
				activity.startActivity(intent);
				activity.finish();

			}

			@Override
			public void CancelClick() {
				noteDialog.dismiss();
				query();
				queryCounts++;
			}
		});
		noteDialog.show();
		noteDialog.findViewById(R.id.dialogTitle).setVisibility(
				View.GONE);
	}

	private void queryLastNote() {
		activity.hideLoading();
		final CDialog noteDialog = new CDialog(activity);
		noteDialog.setCanceledOnTouchOutside(false);
		noteDialog.setCancelable(false);
		noteDialog.setMsg("处理貌似比较慢，请到交易记录查看结果");
		noteDialog.setBtnOkTxt("查看交易记录");
		noteDialog.setClickDialogListener(new ClickDialog() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(activity, TransactionRecordsActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void CancelClick() {

			}

		});
		noteDialog.show();
		noteDialog.findViewById(R.id.dialogTitle).setVisibility(
				View.GONE);
	}

	public interface PayResult {
		public void payResult(Body body);
	}

	@Override
	public BaseActivity getHostActivity() {
		return activity;
	}

	public void setNote(String string) {

	}

	public void setpResult(PayResult result) {
		this.pResult = result;
	}
}
