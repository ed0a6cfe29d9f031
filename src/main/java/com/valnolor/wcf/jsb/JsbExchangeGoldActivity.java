/*
 * Redeems a code typed by the user. onNextStep rejects blank input; otherwise it disables the
 * pressed view, shows a wait dialog and sends the exchange request. callBack re-enables the onNext
 * view. netFinishOk reports success in a note dialog when exchangeResult is "1", and otherwise
 * shows the server's message or a default toast.
 */
package com.valnolor.wcf.jsb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.jsb.mode.ExchangeAuBean;

import unnamed.ExchangeBackListener;
import unnamed.ExchangeNoteClickListener;
import unnamed.MessageDialog;

public class JsbExchangeGoldActivity extends BaseActivity {
	private CEditText amountInput; // 兑换码

	/**
	 * Static accessor that lets other classes reach the inherited noteDialog of a given instance.
	 */
	public static MessageDialog getNoteDialog(JsbExchangeGoldActivity exchangegold) {
		return exchangegold.noteDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_exchange_activity);
		initTitle();
		initView();

	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftBtnClick(new ExchangeBackListener(this));

	}

	@Override
	public void initView() {
		super.initView();
		amountInput = (CEditText) findViewById(R.id.amountInput);
	}

	public void onNextStep(View view) {
		String au = amountInput.getEditText().getText().toString().trim();
		if (TextUtils.isEmpty(au)) {
			showToast("请输入兑换码!");
		} else {
			view.setEnabled(false);
			showWaitDialog("");
			ExchangeAuBean.exchangeAuBean(this, au);
		}
	}

	@Override
	public void callBack(String msg, Object data, int state, String request) {
		// Re-enabling here, before the base handling, undoes the setEnabled(false) from onNextStep
		// so the button can be pressed again.
		findViewById(R.id.onNext).setEnabled(true);
		super.callBack(msg, data, state, request);
	}

	@Override
	public void netFinishOk(String request, BaseRes res, String msg) {

		// The dialog is hidden for every reply, not only the exchange one.
		hideWaitDialog();
		if (RequestInfo.EXCHANGEAUBEAN.getOperationType().equals(request)) {
			ExchangeAuBean exchangeAuBean = (ExchangeAuBean) res;
			ExchangeAuBean.Body body = exchangeAuBean.body;
			String result = body.exchangeResult;
			// Only the exact string "1" counts as success; null, empty or any other value goes to
			// the failure branch.
			if (!TextUtils.isEmpty(result) && result.equals("1")) {
				showNoteDialog("成功兑换" + body.bean + "个金豆!");
				// The listener is attached after showNoteDialog has run for this message.
				noteDialog.setButtonListener(new ExchangeNoteClickListener(
						this));
			} else {
				if (TextUtils.isEmpty(body.message)) {
					showToast("兑换失败!");
				} else {
					showToast(body.message);
				}

			}
		}
	}
}
