/*
 * Shows the details of one reservation. Identifiers and a status string arrive as intent extras,
 * the status decides which explanation views and the close button stay visible, and a
 * reserved-info request is sent at once. netFinishOk fills up to five reservation rows and four
 * product rows in fixed slots, sets the expiry text, and fills a bought-product list whose count
 * appears in a header. A toggle row expands or collapses that list, or a no-data view when it is
 * empty, while rotating an arrow. The close button opens a password screen, and its result can
 * close this screen with RESULT_OK and shows any returned error message.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.finances.appointment.adapter.MakeMppointmentBuyDetailsAdapter;
import com.valnolor.wcf.finances.appointment.model.GetUserReservedInfoRes;

/**
 * 购买详情
 */
public class MakeMppointmentBuyDetailsActivity extends BaseActivity {

	String templateId;
	String categoryId;
	String reserveId;
	private String statusTitle;//标题明
	private String status;

	MakeMppointmentBuyDetailsAdapter alreadyBoughtProductAdapter;

	private NoNetView noNetView;
	private TextView close;
	private CListView listView;
	private ImageView isSelect;
	RotateAnimation rotateHalf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_appointment_buy_details_activity);
		// Order matters: initView reads the status set by initData, and the request comes last so
		// the views exist before any reply.
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData() {
		// getExtras() must be non-null or this throws; a missing key just leaves the field null.
		templateId = getIntent().getExtras().getString("templateId");
		categoryId = getIntent().getExtras().getString("categoryId");
		reserveId = getIntent().getExtras().getString("reserveId");
		statusTitle = getIntent().getExtras().getString("statusTitle");//标题明
		status = getIntent().getExtras().getString("status");
	}

	@Override
	public void request() {
		showWaitDialog("");
		GetUserReservedInfoRes.getUserReservedInfo(this, templateId, categoryId,
				reserveId);
	}

	@Override
	public void netErr(String operationType, int errCode, String errDesc) {
		if (RequestInfo.GET_USER_RESERVEDNFO.getOperationType().equals(operationType)) {
			hideWaitDialog();
			// 1: no network
			if (errCode == 1) {
				// The no-network view is created once and its refresh button sends the request
				// again; later errors only make it visible, and a successful reply hides it.
				if (noNetView == null) {
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							request();
						}
					});
					noNetView.show(this);
				} else {
					noNetView.setVisibility(View.VISIBLE);
				}
			}else{
				// Other error codes, and errors from other operations below, go to BaseActivity's
				// default handling.
				super.netErr(operationType, errCode, errDesc);
			}
		}else{
			super.netErr(operationType, errCode, errDesc);
		}

	}

	@Override
	public void initEvent() {
		findViewById(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MakeMppointmentBuyDetailsActivity.this,
						MakeAppointmentInputPasswordActivity.class);
				intent.putExtra("reserveId", reserveId);
				intent.putExtra("categoryId", categoryId);
				intent.putExtra("templateId", templateId);
				// Request code 5; onActivityResult does not check the request code, so it handles
				// any RESULT_OK reply.
				startActivityForResult(intent, 5);
			}
		});

		findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the list when the adapter holds items, otherwise the no-data view. For
				// example, with 3 items and the list gone, a tap rotates the arrow 0→180, selects
				// it and shows the list.
				if (alreadyBoughtProductAdapter != null && alreadyBoughtProductAdapter.getList().size() != 0) {
					if (findViewById(R.id.listview).getVisibility() == View.GONE) {
						listViewVisibleAnimation();
						findViewById(R.id.isSelect).setSelected(true);
						findViewById(R.id.listview).setVisibility(View.VISIBLE);
					} else {
						listViewGoneAnimation();
						findViewById(R.id.isSelect).setSelected(false);
						findViewById(R.id.listview).setVisibility(View.GONE);
					}
				} else {
					if (findViewById(R.id.no_data).getVisibility() == View.GONE) {
						listViewVisibleAnimation();
						findViewById(R.id.isSelect).setSelected(true);
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					} else {
						listViewGoneAnimation();
						findViewById(R.id.isSelect).setSelected(false);
						findViewById(R.id.no_data).setVisibility(View.GONE);
					}
				}
			}
		});

	}

	@Override
	public void initView() {
		listView = (CListView) findViewById(R.id.listview);
		listView.setRefreshEnable(false);
		listView.setMoreEnable(false);
		isSelect = (ImageView) findViewById(R.id.isSelect);
		close = (TextView) findViewById(R.id.close_bt);
		// "processing" leaves every view visible. "finish" and any other status hide the close
		// button, both explanation texts and the deal time in the same way.
		if(PayGlobalInfo.checkString(status).equals("processing")) {
			// while processing, the close button and explanations stay visible
		} else if(PayGlobalInfo.checkString(status).equals("finish")) {
			close.setVisibility(View.GONE);
			findViewById(R.id.text_explain1).setVisibility(View.GONE);
			findViewById(R.id.text_explain0).setVisibility(View.GONE);
			findViewById(R.id.clinch_deal_time).setVisibility(View.GONE);
		}else{
			findViewById(R.id.text_explain1).setVisibility(View.GONE);
			findViewById(R.id.text_explain0).setVisibility(View.GONE);
			findViewById(R.id.clinch_deal_time).setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		}

	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String requestParam) {
		if (RequestInfo.GET_USER_RESERVEDNFO.getOperationType().equals(operationType)) {
			hideWaitDialog();
			if (noNetView != null) {
				noNetView.setVisibility(View.GONE);
			}
			// Non-success codes are ignored here; the wait dialog is already hidden.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				BaseRes<GetUserReservedInfoRes> result = (BaseRes<GetUserReservedInfoRes>) res;
				if(result.body.reservationDetailVo.reserveItems!=null){
					// Each index maps to a fixed pair of title and value views. With 7 items,
					// slots 1–5 are filled and items 6 and 7 are dropped. Slots that get no item
					// keep their layout text.
					for (int i = 0; i < result.body.reservationDetailVo.reserveItems
							.size(); i++) {
						if (i == 0) {
							setProductItems(R.id.reserveItems_title1, result.body.reservationDetailVo.reserveItems
									.get(i).title,
									R.id.reserveItems_value1,result.body.reservationDetailVo.reserveItems
									.get(i).value);
						} else if (i == 1) {
							setProductItems(R.id.reserveItems_title2, result.body.reservationDetailVo.reserveItems
											.get(i).title,
									R.id.reserveItems_value2, result.body.reservationDetailVo.reserveItems
											.get(i).value);
						} else if (i == 2) {
							setProductItems(R.id.reserveItems_title3, result.body.reservationDetailVo.reserveItems
											.get(i).title,
									R.id.reserveItems_value3, result.body.reservationDetailVo.reserveItems
											.get(i).value);
						} else if (i == 3) {
							setProductItems(R.id.reserveItems_title4, result.body.reservationDetailVo.reserveItems
											.get(i).title,
									R.id.reserveItems_value4, result.body.reservationDetailVo.reserveItems
											.get(i).value);
						} else if (i == 4) {
							setProductItems(R.id.reserveItems_title5, result.body.reservationDetailVo.reserveItems
											.get(i).title,
									R.id.reserveItems_value5,result.body.reservationDetailVo.reserveItems
											.get(i).value);
						}
					}
				}
				if(result.body.reservationDetailVo.productItems!=null){
					// Same fixed-slot mapping with four slots; items past the fourth are not
					// shown.
					for(int i=0;i<result.body.reservationDetailVo.productItems.size();i++){
						if(i==0){
							setProductItems(R.id.title1, result.body.reservationDetailVo.productItems.get(i).title,
									R.id.value1,result.body.reservationDetailVo.productItems.get(i).value);
						}else if(i==1){
							setProductItems(R.id.title2, result.body.reservationDetailVo.productItems.get(i).title,
									R.id.value2,result.body.reservationDetailVo.productItems.get(i).value);
						}else if(i==2){
							setProductItems(R.id.title3, result.body.reservationDetailVo.productItems.get(i).title,
									R.id.value3,result.body.reservationDetailVo.productItems.get(i).value);
						}else if(i==3){
							setProductItems(R.id.title4, result.body.reservationDetailVo.productItems.get(i).title,
									R.id.value4,result.body.reservationDetailVo.productItems.get(i).value);
						}
					}
				}
				((TextView)findViewById(R.id.expireTime)).setText(PayGlobalInfo.checkString(result.body.reservationDetailVo.expireTime)+"天");
				TextView productList = (TextView)findViewById(R.id.productList);
				// When productList is null, the header and adapter stay unchanged, so the toggle
				// row shows the no-data view.
				if(result.body.reservationDetailVo.productList!=null){
					productList.setText("已购买产品（"+result.body.reservationDetailVo.productList.size()+"）");
					// The adapter is created on the first reply and reused when a refresh delivers
					// new data.
					if (alreadyBoughtProductAdapter == null) {
						alreadyBoughtProductAdapter = new MakeMppointmentBuyDetailsAdapter(
								this);
						listView.setAdapter(alreadyBoughtProductAdapter);
					}
					alreadyBoughtProductAdapter.setList(result.body.reservationDetailVo.productList);
					alreadyBoughtProductAdapter.setListViewHeightBasedOnChildren(listView);
				}
			}
		}
	}

	private void setProductItems(int title_id, String title, int value_id,
			String info) {
		((TextView) findViewById(title_id)).setText(title);
		((TextView) findViewById(value_id)).setText(info);
	}

	/**
	 * Rotates the arrow 0→180° around its centre in 100 ms; fillAfter keeps it in the turned
	 * position after the animation ends.
	 */
	public void listViewVisibleAnimation() {
		rotateHalf = new RotateAnimation(0,
				180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateHalf.setDuration(100);
		rotateHalf.setRepeatCount(0);
		rotateHalf.setInterpolator(new AccelerateInterpolator());
		rotateHalf.setFillAfter(true);
		isSelect.startAnimation(rotateHalf);
	}

	/**
	 * Turns the arrow back from 180 to 360°, the same as its starting angle. This is skipped when
	 * the arrow is GONE.
	 */
	public void listViewGoneAnimation() {
		if(isSelect.getVisibility()!=View.GONE){
			rotateHalf = new RotateAnimation(180,
					360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateHalf.setDuration(100);
			rotateHalf.setRepeatCount(0);
			rotateHalf.setInterpolator(new AccelerateInterpolator());
			rotateHalf.setFillAfter(true);
			isSelect.startAnimation(rotateHalf);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only RESULT_OK replies are handled, and data is assumed non-null.
		if(resultCode == RESULT_OK){
			if(null != data.getExtras()){
				// A returned code "1" passes RESULT_OK on to this screen's caller and closes this
				// screen.
				if(data.getExtras().getString("code").equals("1")){
					setResult(RESULT_OK);
					finish();
				}
			}
				// The error toast runs for any OK reply that has extras, including one that has
				// just triggered finish above.
				if(null != data.getExtras()){
					String errorMsg=data.getExtras().getString("errorMsg");
					SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(),errorMsg,
							Toast.LENGTH_LONG).show();
			}
		}
	}
}
