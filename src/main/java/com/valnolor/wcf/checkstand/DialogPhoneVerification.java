/*
 * Activity that confirms a checkout payment with a six-digit SMS code. It reads the token, order
 * id and phone number from the launching intent, masks the phone, and sends the pay request
 * through WcfpayByValidSmsCodeRes when the code reaches six digits or is confirmed. Network
 * replies arrive in netFinishOk, keyed by operation type: a pay result of "0" or "1" opens a
 * result screen, and "2" starts an order-status query that then polls through QueryPayResult. A
 * countdown locks the resend button between SMS requests, and result codes from child screens are
 * passed back to the caller.
 */
package com.valnolor.wcf.checkstand;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.checkstand.mode.WcfpayByValidSmsCodeRes;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.comm.QueryPayResult;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.customview.WaitDialog;
import com.valnolor.wcf.login.tools.CustomKeyboard;

import unnamed.JsonUtil;

public class DialogPhoneVerification extends BaseActivity implements
		View.OnClickListener, CountDown.OnCountDownListener {
	public static final int back_checkstand_DialogPhoneVerification = 1001;
	public static final int back_checkstand_Query_transaction_records = 1002;
	public static final int back_checkstand_Call_customer_service = 1003;
	/**
	 * Generated once in init and sent with every pay request from this screen, so repeated
	 * attempts share one id.
	 */
	String appUniqueId;
	CustomKeyboard keyboard;
	CEditText SmSCodeView;
	private Button sendSms;
	private String token;
	private String financeOrderId;
	/**
	 * Text colour of the confirm button while it is disabled (fewer than six characters entered);
	 * white is used once it is enabled.
	 */
	public static final int textColor_OK = 0xff333333;
	private boolean isQueryOrderStatus;
	ScrollView scrollView;
	private WaitDialog dialog;
	private MyDialog mydialog;
	Button confirm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkstand_dialog_phone_verification);
		init();
	}

	@Override
	public void netFinishOk(String requtestCode, BaseRes baseRes, String isFull) {
		// Replies are routed by comparing the request's operation type; a pay or status reply with
		// a non-success head code leaves the screen unchanged in this method.
		if (RequestInfo.WCF_PAY_BY_VALIDSMSCODE.getOperationType().equals(
				requtestCode)) {
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				WcfpayByValidSmsCodeRes mWcfpayByValidSmsCodeRes = (WcfpayByValidSmsCodeRes) baseRes;
				// payResult "0" opens ResultFailure, "1" opens the screen built by
				// PayGlobalInfo.setMyIntent, and "2" starts an order-status query; any other value
				// only re-enables confirm.
				if (mWcfpayByValidSmsCodeRes.body.payResp.payResult
						.equals("0")) {
					Intent intent = new Intent(DialogPhoneVerification.this,
							ResultFailure.class);
					Bundle bundle = new Bundle();
					// The pay body is converted to a QueryOrderStatusRes.Body by a JSON round
					// trip, so the result screen gets the same serializable type as on the
					// status-query path; fields carry over by matching JSON names.
					JsonUtil js = new JsonUtil();
					String json = js.toJson(mWcfpayByValidSmsCodeRes.body);
					QueryOrderStatusRes.Body mBody = (QueryOrderStatusRes.Body) js
							.fromJson(json, QueryOrderStatusRes.Body.class);
					bundle.putSerializable("body", mBody);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
					hideWaitDialog();
				} else if (mWcfpayByValidSmsCodeRes.body.payResp.payResult
						.equals("1")) {
					Bundle bundle = new Bundle();
					// setMyIntent receives the bundle before it is filled; putExtras below copies
					// the filled bundle into the intent.
					Intent intent = PayGlobalInfo
							.setMyIntent(DialogPhoneVerification.this, bundle);
					JsonUtil js = new JsonUtil();
					String json = js.toJson(mWcfpayByValidSmsCodeRes.body);
					QueryOrderStatusRes.Body mBody = (QueryOrderStatusRes.Body) js
							.fromJson(json, QueryOrderStatusRes.Body.class);
					bundle.putSerializable("body", mBody);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
					hideWaitDialog();
				} else if (mWcfpayByValidSmsCodeRes.body.payResp.payResult
						.equals("2")) {
					// The wait dialog stays visible while the status query runs.
					QueryOrderStatusRes.getQueryOrderStatus(
							DialogPhoneVerification.this, financeOrderId);
					isQueryOrderStatus = true;
				}
				// Runs for every successful pay reply, whichever result branch was taken.
				confirm.setEnabled(true);
			}
		} else if (RequestInfo.QUERY_ORDER_STATUS.getOperationType().equals(
				requtestCode)) {
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// Polling is handed to QueryPayResult with the order id and token. Its callback
				// picks the screen from orderStatus: "0" opens ResultFailure with request code 5,
				// and anything else opens the setMyIntent screen with request code 0.
				QueryPayResult queryPayResult = new QueryPayResult(
						financeOrderId, token,
						DialogPhoneVerification.this);
				queryPayResult
						.setNote("正在确认付款结果，可能需要1-5分钟，您可以继续等待或返回商家");
				queryPayResult
						.setpResult(new com.valnolor.wcf.comm.QueryPayResult.PayResult() {
							
							@Override
							public void payResult(QueryOrderStatusRes.Body body) {
								if (body.orderStatus
										.equals("0")) {
									Intent intent = new Intent(
											DialogPhoneVerification.this,
											ResultFailure.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("body", body);
									intent.putExtras(bundle);
									startActivityForResult(intent, 5);
								} else {
									Bundle bundle = new Bundle();
									Intent intent = PayGlobalInfo
											.setMyIntent(
													DialogPhoneVerification.this,
													bundle);
									bundle.putSerializable("body", body);
									intent.putExtras(bundle);
									startActivityForResult(intent, 0);
								}
							}
						});
				queryPayResult.query();
			}
		} else if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(
				requtestCode)) {
			// The wait dialog is hidden whatever the head code. On success the countdown restarts;
			// otherwise the resend button is enabled again at once.
			hideWaitDialog();
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				setCountDown();
			} else {
				sendSms.setEnabled(true);
				hideWaitDialog();
			}
		}
	}
	@Override
	public void showWaitDialog(String msg) {
		// Skipped while the activity is finishing, since a dialog cannot be shown on a dying
		// window. The dialog is created once and reused, and the main layout stays hidden while it
		// shows until hideWaitDialog restores it.
		if (!this.isFinishing()) {
			if (dialog == null) {
				dialog = new WaitDialog(this);
				dialog.setCancelable(false);
			}
			if (!dialog.isShowing()) {
				findViewById(R.id.checkstand_linearLayout1_id).setVisibility(
						View.GONE);
				dialog.setMsg(msg);
				dialog.show();
			}
		}
	}

	@Override
	public void hideWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			findViewById(R.id.checkstand_linearLayout1_id).setVisibility(
					View.VISIBLE);
			dialog.dismiss();
		}
	}
	/**
	 * Precondition: the launching intent carries extras, read below for token, financeOrderId and
	 * phoneNumber.
	 */
	private void init() {
		appUniqueId = PayGlobalInfo.uuid();
		findViewById(R.id.checkstand_select_pay_way_id).setOnClickListener(this);
		// 验证码
		sendSms = (Button) findViewById(R.id.sendSms);
		sendSms.setOnClickListener(this);
		// 确定
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setEnabled(false);
		confirm.setTextColor(textColor_OK);
		confirm.setOnClickListener(this);
		// 短信验证码
		SmSCodeView = (CEditText) findViewById(R.id.SmSCodeView);
		SmSCodeView.setTextColor(0xffffffff);// 设置文字颜色
		SmSCodeView.setHintTextColor(0xff666666);// 设置hint颜色
		SmSCodeView.addWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reaching exactly six characters enables confirm and sends the pay request
				// immediately, so pressing confirm is not required; any other length disables it
				// again.
				if (s.length() == 6) {
					confirm.setEnabled(true);
					confirm.setTextColor(0xffffffff);// 设置字体颜色
					showWaitDialog("");
					WcfpayByValidSmsCodeRes.getWcfpayByValidSmsCode(DialogPhoneVerification.this,
							SmSCodeView.getText(), appUniqueId);
				} else {
					confirm.setEnabled(false);
					confirm.setTextColor(textColor_OK);// 设置字体颜色
				}
			}
		});
		SmSCodeView
				.setActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false; // 是否响应事件
						// The IME done action sends the request only for a six-character code,
						// after hiding the soft keyboard, and shows no wait dialog on this path;
						// returning false otherwise leaves the action to the system.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (SmSCodeView.getText().length() == 6) {
								InputMethodManager inputManager = (InputMethodManager) v
										.getContext().getSystemService(
												INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(
										v.getWindowToken(), 0);
								WcfpayByValidSmsCodeRes.getWcfpayByValidSmsCode(
										DialogPhoneVerification.this, SmSCodeView.getText(),
										appUniqueId);
								handled = true;
							}
						}
						return handled;
					}
				});
		// The first countdown starts when the screen opens, so the resend button begins disabled.
		setCountDown();

		Bundle bundle = getIntent().getExtras();
		token = bundle.getString("token");
		financeOrderId = bundle.getString("financeOrderId");
		String phoneNo = bundle.getString("phoneNumber");
		String mobile = "";
		// Masks the middle of the number by keeping the first three characters and everything from
		// the eighth on, e.g. 12345678901 becomes 123****8901.
		if(phoneNo!=null&&!phoneNo.equals("")){
			mobile += phoneNo.substring(0, 3);
			mobile += "****";
			mobile += phoneNo.substring(7, phoneNo.length());
		}
		// 手机号
		TextView tv = (TextView) findViewById(R.id.checkstand_mobile_phone_no_id);
		tv.setText(mobile);
		tv.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		scrollView = (ScrollView) findViewById(R.id.scrollViewid);
		 keyboard = addKeyboard(this, SmSCodeView,
				getString(R.string.complete), null);
		 SmSCodeView.setEditTextTypeface();
		keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
			@Override
			public void onLeftText(String str) {
				// The keyboard's left key submits a six-character code and otherwise just hides
				// the keyboard.
				if (SmSCodeView.getText().length() == 6) {
					showWaitDialog("");
					WcfpayByValidSmsCodeRes.getWcfpayByValidSmsCode(DialogPhoneVerification.this,
							SmSCodeView.getText(), appUniqueId);
				}else{
					keyboard.setVisibility(View.GONE);
				}
			}
		});
		
		// The starting padding matches the keyboard-visible value that the layout listener
		// enforces.
		scrollView.setPadding(0, App.instance().sp2px(50.0F), 0, 0);
		setOnGlobalLayoutListener();//滚动View监听软件盘关闭
	}

	/**
	 * Disables resend until onCountDownFinished; each tick relabels the button through
	 * onCountDownRun with the seconds left.
	 */
	private void setCountDown() {
		CountDown countDown = new CountDown(60);
		countDown.runTime(1000);
		countDown.setListener(this);
		sendSms.setEnabled(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkstand_select_pay_way_id:
			setMyBundle(null);
			break;
		case R.id.sendSms:
			// Clearing the field first means the next six-digit entry fires the watcher again for
			// the new code.
			SmSCodeView.setText("");
			sendSms.setEnabled(false);
			showWaitDialog("");
			WcfpayByValidSmsCodeRes.sendSmsCode(this);
			break;
		case R.id.confirm:
			// Confirm stays disabled until a pay reply or a network error re-enables it, which
			// blocks double submission.
			confirm.setEnabled(false);
			showWaitDialog("");
			WcfpayByValidSmsCodeRes.getWcfpayByValidSmsCode(this,
					SmSCodeView.getText(), appUniqueId);
			break;
		default:
			break;
		}
	}



	/**
	 * Returns result code 3 to the caller, with optional extras, and closes this screen.
	 */
	private void setMyBundle(Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(3, intent);
		finish();
	}

	@Override
	public void onCountDownFinished() {
		sendSms.setEnabled(true);
		sendSms.setText(getString(R.string.send_sms_code));
	}

	@Override
	public void onCountDownRun(int totalSecond, int second) {
		sendSms.setText("获取验证码(" + second + ")");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides the custom keyboard if it is visible and consumes the event; otherwise
		// the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
					keyboard.setVisibility(View.GONE);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			} else if (mydialog != null && mydialog.isShowing()) {
				findViewById(R.id.checkstand_linearLayout1_id).setVisibility(
						View.VISIBLE);
				mydialog.dismiss();
			} else {
				setMyBundle(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows or hides the main layout only for GONE or VISIBLE; INVISIBLE and other values leave it
	 * unchanged.
	 */
	protected void isvisibility(int visibility){
		if(visibility == View.GONE){
			findViewById(R.id.checkstand_linearLayout1_id).setVisibility(
					View.GONE);
		}else if(visibility == View.VISIBLE){
			findViewById(R.id.checkstand_linearLayout1_id).setVisibility(
					View.VISIBLE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 100001 to 100004 from a child screen are passed straight back to this
		// screen's caller, and this screen closes as well; other codes keep it open.
		if (100002 == resultCode || 100001 == resultCode
				|| 100004 == resultCode || 100003 == resultCode) {
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void setOnGlobalLayoutListener() {
		// 添加view布局改变的监听
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						// Top padding is 50 sp converted to pixels while the keyboard is visible
						// and 195 sp otherwise. The inequality check matters because setPadding
						// requests a new layout, which would call this listener again in a loop.
						if (keyboard != null
								&& keyboard.getVisibility() == View.VISIBLE) {
							if (scrollView.getPaddingTop() != App.instance()
									.sp2px(50.0F)) {
								scrollView.setPadding(0, App.instance()
										.sp2px(50.0F), 0, 0);
							}
						} else {
							if (scrollView.getPaddingTop() != App.instance()
									.sp2px(195.0F)) {
								scrollView.setPadding(0, App.instance()
										.sp2px(195.0F), 0, 0);
							}
						}
					}
				});
	}
	@Override
	public void netErr(String requestCode, int id_info_error, String info_error, String tag, boolean showDialog) {
		if (RequestInfo.WCF_PAY_BY_VALIDSMSCODE.getOperationType().equals(
				requestCode)) {
			// A failed pay request re-enables confirm so the user can retry; the wait dialog is
			// hidden for every request type.
			confirm.setEnabled(true);
		}
		hideWaitDialog();
		super.netErr(requestCode, id_info_error, info_error, tag, showDialog);
	}
}
