/*
 * Loads the user's bank cards from the server when the screen opens and shows them in a list.
 * initData shows a wait dialog and sends the request; netFinishOk hides the dialog, sets the
 * empty-state layout and the adapter, or shows the server message on failure.
 */
package com.valnolor.wcf.bankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.GetBankCardList;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import java.util.List;

import unnamed.BankCardListAdapter;

/**
 * 银行卡列表界面
 */
public class CardListActivity extends BaseActivity {

	private ListView cardListView;
	private List<GetBankCardList.BankCard> bankCardList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_list_activity);
		initCardListView();
		initData();
	}

	private void initCardListView() {
		cardListView = (ListView) findViewById(R.id.card_list);
	}

	/**
	 * Runs from onCreate after the list view is found, because the reply handler uses
	 * cardListView.
	 */
	@Override
	public void initData() {
		showWaitDialog("");
		GetBankCardList.getBankCardList(this);

	}

	@Override
	public void netFinishOk(String optType, BaseRes res, String cookieStr) {
		if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(optType)) {
			hideWaitDialog();
			GetBankCardList result = (GetBankCardList) res;
			if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				bankCardList = result.body.bankCardFullInfoList;
				// Only a null list shows the empty-state layout; an empty but non-null list hides
				// it, and either value is still passed to the adapter.
				if(null!=bankCardList){
					findViewById(R.id.noinfo_layout).setVisibility(View.GONE);
				}else{
					findViewById(R.id.noinfo_layout).setVisibility(View.VISIBLE);
				}
				BankCardListAdapter adapter = new BankCardListAdapter(
						this, bankCardList);
				cardListView.setAdapter(adapter);
			} else {
				showNoteDialog(null, result.head.msg);
			}
		}
	}
}
