/*
 * Shows the repayment schedule of one P2P product in a list under a header that carries the
 * product name. onCreate reads productName, productId and categoryId from the Intent extras before
 * calling initViews, because initViews writes productName into the header. initData adds the
 * header and sends the repay detail request for productId and categoryId. netFinishOk then binds
 * the returned records to a PayBackAdapter or shows the server's message. initEvent attaches the
 * click listener for the contract button.
 */
package com.valnolor.wcf.finances.regular;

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
import com.valnolor.wcf.finances.regular.model.GetP2PRepayDetail;
import com.valnolor.wcf.finances.regular.model.GetRegularInsuranceRes;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContractClickListener;
import unnamed.PayBackAdapter;
import unnamed.PayBackTitleBackListener;

/**
 * 还款详情界面
 */
public class WealthP2PPayBackDetailActivity extends BaseActivity{
	private CTitle titleBar;
	private TextView titleText;
	private View headerView;
	private RelativeLayout headerLayout;
	private RelativeLayout noInfoLayout;
	private ListView paybackList;
	private PayBackAdapter adapter;
	
	private String productName;
	private String productId;//产品Id
	private String categoryId;
	private String detailInfo;
	private List<GetP2PRepayDetail.P2PRepayDetail> repayDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_p2p_pay_back_detail_activity);
		// The extras must be present; otherwise getExtras returns null here.
		Bundle mBundle = getIntent().getExtras();
		productName = mBundle.getString("productName");
		productId = mBundle.getString("productId");
		categoryId = mBundle.getString("categoryId");
		initViews();
		initData();
	}
	
	/**
	 *重写父类的指定方法
	 *参数:无
	 *返回值:无
	 */
	@Override
	public void initEvent() {
		findViewById(R.id.look_at_the_contract).setOnClickListener(new ContractClickListener(this));
	}

	
	private void initViews(){
		titleBar =(CTitle) findViewById(R.id.title);
		// The header is inflated with a null parent and only joins the list in initData.
		headerView = View.inflate(this, R.layout.wealth_payback_listitem_header, null);
		headerLayout = (RelativeLayout)headerView.findViewById(R.id.payback_listitem_header);
		titleText = (TextView)headerView.findViewById(R.id.product_payback_title);
		titleText.setText(productName);
		paybackList = (ListView) findViewById(R.id.payback_list);
		noInfoLayout =(RelativeLayout) findViewById(R.id.noinfo_layout);
	}

	@Override
	public void initData() {
		titleBar.setLeftBtnClick(new PayBackTitleBackListener(this));
		repayDetails = new ArrayList<GetP2PRepayDetail.P2PRepayDetail>();
		// The header is added before any adapter is set, because older Android releases reject
		// addHeaderView after setAdapter.
		paybackList.addHeaderView(headerView);
		showWaitDialog("");
		GetP2PRepayDetail.getRepayDetail(productId, categoryId, this);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes resobj, String resultJson) {
		if(RequestInfo.GET_REPAY_DETAIL.getOperationType().equals(operationType)){
			hideWaitDialog();
			GetP2PRepayDetail res = (GetP2PRepayDetail) resobj;
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// Replaces the empty list created in initData with the server list, which can be
				// null; the empty-state check covers both null and empty.
				repayDetails = res.body.recordList;
				if(repayDetails==null||repayDetails.size()==0){
					noInfoLayout.setVisibility(View.VISIBLE);
				}else{
					noInfoLayout.setVisibility(View.GONE);
				}
				// A new adapter is built for each reply; the header added in initData stays, so it
				// shows above the rows, or alone when there are none.
				adapter = new PayBackAdapter(WealthP2PPayBackDetailActivity.this, repayDetails);
				paybackList.setAdapter(adapter);
			}else {
				showNoteDialog(null, res.head.msg);
			}
		}else if(RequestInfo.GET_REGULARINSURANCE.getOperationType().equals(operationType)){
			// The wait dialog is closed for this operation type as well.
			hideWaitDialog();
			GetRegularInsuranceRes res = (GetRegularInsuranceRes) resobj.body;
		}
	}
}
