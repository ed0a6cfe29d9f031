/*
 * Shows the records returned by the profit-list request in a list: onCreate shows a wait dialog
 * and sends the request, and netFinishOk, on the matching reply, hides the dialog and binds the
 * returned array to the list through BeanDetailAdapter.
 */
package com.valnolor.wcf.jsb;

import android.os.Bundle;
import android.widget.ListView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.jsb.mode.GetAuProfitList;

import unnamed.BeanDetailAdapter;

public class JsbBeanDetailActivity extends BaseActivity {
	private ListView incomeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_bean_detail_activity);

		incomeList = (ListView) findViewById(R.id.incomeList);
		showWaitDialog("");
		GetAuProfitList.getAuProfitList(this);
	}

	@Override
	public void netFinishOk(String request, BaseRes res, String msg) {
		// Replies for any other operation type fall through untouched.
		if (RequestInfo.GET_AU_PROFIT_LIST.getOperationType().equals(request)) {
			hideWaitDialog();
			GetAuProfitList getAuProfitList = (GetAuProfitList) res;
			BeanDetailAdapter beanDetailAdapter = new BeanDetailAdapter(this,
					getAuProfitList.body.array);
			incomeList.setAdapter(beanDetailAdapter);
		}
	}
}
