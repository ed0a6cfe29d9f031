/*
 * Shows the repayment schedule of one product in a list, under a header that carries the product
 * name. onCreate reads productName, productId and categoryId from the intent before initViews,
 * because initViews already writes productName into the header. It also reads them before
 * initData, which sends the repay detail request with these ids. The reply arrives in netFinishOk,
 * which builds a new adapter from the returned records.
 */
package com.valnolor.wcf.finances.p2p;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.finances.p2p.model.GetP2PRepayDetail;

import java.util.ArrayList;
import java.util.List;

import unnamed.PayBackTitleLeftClickListener;
import unnamed.ContractClickListener;
import unnamed.RepayAdapter;

public class WealthP2PPayBackDetailActivity extends BaseActivity {

	private RelativeLayout headerLayout;
	private String productName;
	private TextView productTitle;
	private View headerView;
	private CTitle titleBar;

	private RelativeLayout noInfoLayout;

	private List<GetP2PRepayDetail.P2PRepayDetail> repayDetails;

	private ListView paybackList;
	private RepayAdapter adapter;

	private String productId;
	private String categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_p2p_pay_back_detail_activity);
		Bundle extras = getIntent().getExtras();
		productName = extras.getString("productName");

		productId = extras.getString("productId");
		categoryId = extras.getString("categoryId");
		initViews();
		initData();
		initEvent();
	}

	private void initViews() {
		titleBar = (CTitle) findViewById(R.id.title);
		// Inflated without a parent so it can be given to the list as a header view in initData.
		headerView = View.inflate(WealthP2PPayBackDetailActivity.this, R.layout.wealth_payback_listitem_header, null);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.payback_listitem_header);
		productTitle = (TextView) headerView.findViewById(R.id.product_payback_title);
		productTitle.setText(productName);

		paybackList = (ListView) findViewById(R.id.payback_list);
		noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
	}

	@Override
	public void initData() {
		titleBar.setLeftBtnClick(new PayBackTitleLeftClickListener(this));

		repayDetails = new ArrayList<GetP2PRepayDetail.P2PRepayDetail>();

		// The header is added before any adapter is set, an order that ListView required on older
		// Android versions.
		paybackList.addHeaderView(headerView);
		showWaitDialog("");
		GetP2PRepayDetail.getRepayDetail(productId, categoryId, this);

	}

	@Override
	public void initEvent() {
		findViewById(R.id.look_at_the_contract).setOnClickListener(new ContractClickListener(this));
	}

	@Override
	public void netFinishOk(String operationType, BaseRes restultObject, String appendData) {
		if (RequestInfo.GET_REPAY_DETAIL.getOperationType().equals(operationType)) {
			hideWaitDialog();
			GetP2PRepayDetail repayDetail = (GetP2PRepayDetail) restultObject;
			if (repayDetail.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The empty list made in initData is replaced by the reply's list, which may be
				// null; null and empty both show the no-info layout, and the adapter is still
				// built on that value.
				repayDetails = repayDetail.body.recordList;
				if (repayDetails == null || repayDetails.size() == 0) {
					noInfoLayout.setVisibility(View.VISIBLE);
				} else {
					noInfoLayout.setVisibility(View.GONE);
				}
				adapter = new RepayAdapter(this, repayDetails);
				paybackList.setAdapter(adapter);
			} else {
				// On failure only the server message is shown and no adapter is set.
				showNoteDialog(null, repayDetail.head.msg);
			}
		}
	}

}
