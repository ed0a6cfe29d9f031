/*
 * Lets the user pick a bank from an expandable list built from deposit and credit bank lists
 * passed in the intent. Group 0 chooses the card type, and the other group picks a position within
 * the list of that type. The BankListAdapter holds the selection state, and taps update it through
 * onChildClick. The OK button reads the state back and returns it with result code 1. Back is
 * swallowed, so OK is the only way out.
 */
package com.valnolor.wcf.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.GetBankList;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import java.util.List;

import unnamed.BankListAdapter;

public class BindingCardBankListActivity extends BaseActivity implements OnChildClickListener,
		OnGroupClickListener, OnGroupExpandListener {

	private View footerView;
	private ExpandableListView bankList;

	private Button okButton;

	private List<GetBankList.Bank> depositList;
	private List<GetBankList.Bank> creditList;
	private boolean isCredit;

	private BankListAdapter adapter;
	private RelativeLayout footerLayout;

	/**
	 * Start position from the intent; -1 is mapped to 0 so that a row is always selected.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list_activity);
		initViews();
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.okBtn);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelection();
			}
		});
		bankList = (ExpandableListView) findViewById(R.id.bankList);
		bankList.setOnChildClickListener(this);
		bankList.setOnGroupClickListener(this);
		bankList.setOnGroupExpandListener(this);
		bankList.setGroupIndicator(null);

		footerView = View.inflate(this, R.layout.bingingcard_item_footer, null);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.binging_card_item_footer_layout);
		bankList.addFooterView(footerView);
		Bundle bundle = getIntent().getExtras();
		// Both lists must be present, because creditList is dereferenced straight away.
		depositList = (List<GetBankList.Bank>) bundle.getSerializable("depositList");
		creditList = (List<GetBankList.Bank>) bundle.getSerializable("creditList");
		// An empty credit list forces deposit mode even if the caller asked for credit.
		if (creditList.size() == 0) {
			isCredit = false;
		}else {
			isCredit = bundle.getBoolean("isCredit");
		}
		position = bundle.getInt("position");
		if (position == -1) {
			position = 0;
		}
		adapter = new BankListAdapter(this, creditList, depositList);
		// Type index 1 means credit and 0 means deposit, and the start position is applied only to
		// the list of the chosen type.
		adapter.setSelectedType(isCredit ? 1 : 0);
		if (isCredit) {
			adapter.setCreditPosition(position);
		} else {
			adapter.setDepositPosition(position);
		}
		bankList.setAdapter((ExpandableListAdapter) adapter);
		// Every group is expanded up front, and onGroupClick returning true consumes group taps,
		// so the groups never collapse.
		for (int k = 0; k < adapter.getGroupCount(); k++) {
			bankList.expandGroup(k);
		}
	}

	/**
	 * Does the same as the OK button's listener, returning the current selection.
	 */
	public void onOkBtn(View v) {
		returnSelection();
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// In group 0 the child index is the type index (0 deposit, 1 credit), so tapping the
		// second row switches to credit. Other groups set the position in whichever list is
		// current. The adapter is refreshed only when the value actually changes.
		if (groupPosition == 0) {
			if (childPosition != adapter.getSelectedType()) {
				adapter.setSelectedType(childPosition);
				adapter.notifyDataSetChanged();
			}
		} else {
			if (adapter.isCredit()) {
				if (adapter.getCreditPosition() != childPosition) {
					adapter.setCreditPosition(childPosition);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (adapter.getDepositPosition() != childPosition) {
					adapter.setDepositPosition(childPosition);
					adapter.notifyDataSetChanged();
				}
			}
		}

		return false;
	}

	/**
	 * Result code 1 is used rather than RESULT_OK, so the caller must check for 1. The position
	 * returned comes from the list matching the chosen type.
	 */
	private void returnSelection() {
		Intent intent = new Intent();
		intent.putExtra("isCredit", adapter.isCredit());
		intent.putExtra("position",
				adapter.isCredit() ? adapter.getCreditPosition() : adapter.getDepositPosition());
		intent.putExtra("bankLogoUrl", adapter.getBankLogoUrl());
		setResult(1, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the screen always closes through returnSelection with a
		// selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void netFinishOk(String operationType, BaseRes res, String JSONText) {

	}
}
