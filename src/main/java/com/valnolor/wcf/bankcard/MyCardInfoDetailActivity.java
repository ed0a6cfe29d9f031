/*
 * Shows how a bound bank card is used and offers unbinding from a title-bar popup. The usage
 * labels, bankcardId and isSafeCard flag come from the launching intent, and the usage string is
 * split on commas into up to three labels that reveal their rows as needed. Choosing unbind either
 * opens CardUnbingInputPayPwdActivity directly or, for other isSafeCard values, first asks the
 * server through CheckMoneyPotIsEmpty. That reply, handled in netFinishOk, decides between a
 * refusal dialog and the same password screen.
 */
package com.valnolor.wcf.bankcard;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckMoneyPotIsEmpty;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CTitle;

/**
 * 绑定银行卡详情界面
 */
public class MyCardInfoDetailActivity extends BaseActivity {
	private TextView quickPayView;
	private TextView savePotView;
	private TextView withdrawView;
	private RelativeLayout safeCardLayout;
	private String usage;
	/** 钱包内银行卡的标识 */
	private String bankcardId;
	private PopupWindow popupWindow;
	private RelativeLayout withdrawsLayout;
	private CDialog dialog;
	/**
	 * Last CHECK_MONEY_POT_ISEMPTY answer: "0" blocks unbinding and "1" allows it.
	 */
	private String yesNo;
	private String isSafeCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_detail_layout);
		initTitle();
		initExtras();
	}

	/**
	 * Requires all three extras: usage is dereferenced at once, and isSafeCard is dereferenced
	 * later when unbind is tapped.
	 */
	private void initExtras() {
		usage = getIntent().getExtras().getString("usage");
		bankcardId = getIntent().getExtras().getString("bankcardId");
		isSafeCard = getIntent().getExtras().getString("isSafeCard");
		quickPayView = (TextView) findViewById(R.id.quick_pay);
		safeCardLayout = (RelativeLayout) findViewById(R.id.safecard);
		savePotView = (TextView) findViewById(R.id.save_pot_safecard);
		withdrawsLayout = (RelativeLayout) findViewById(R.id.withdrawslayout);
		withdrawView = (TextView) findViewById(R.id.withdraw);
		// Worked cases: "A,B,C" fills quick pay "A", save pot "B" and withdraw "C" and shows both
		// extra rows; "A,B" fills "A" and "B"; "A," gives save pot an empty label. For "A,B,C,D",
		// indexOf is 1 and lastIndexOf is 5, so save pot gets "B,C" and withdraw gets "D".
		if (usage.contains(",")) {// 1,2,3 //1,2 //1,
			quickPayView.setText(usage.substring(0, usage.indexOf(",")));

			safeCardLayout.setVisibility(View.VISIBLE);

			// The text after the first comma decides whether a third label exists; without another
			// comma, everything after the first comma goes to save pot and the withdraw row stays
			// at its layout default.
			if (usage.substring(usage.indexOf(",") + 1, usage.length()).contains(
					",")) {
				savePotView.setText(usage.substring(usage.indexOf(",") + 1,
						usage.lastIndexOf(",")));

				withdrawsLayout.setVisibility(View.VISIBLE);
				withdrawView.setText(usage.substring(usage.lastIndexOf(",") + 1,
						usage.length()));
			} else {

				savePotView.setText(usage.substring(usage.indexOf(",") + 1,
						usage.length()));
			}

		} else {
			quickPayView.setText(usage);
		}
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPopup();

			}
		});
	}

	/**
	 * A new PopupWindow is built on each tap of the right title button, and the popupWindow field
	 * always points at the latest one.
	 */
	private void showPopup() {

		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		WindowManager winManager = getWindowManager();
		Display display = winManager.getDefaultDisplay();
		int width = display.getWidth();

		// Half the display width plus App.instance().dip2px(15); for example, 1080 px with dip2px
		// returning 45 gives 540 + 45 = 585 px.
		popupWindow.setWidth(width / 2 + App.instance().dip2px(15));

		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.card_unbing_layout, null);
		LinearLayout unbingCard = (LinearLayout) layout
				.findViewById(R.id.unbing_card_layout);
		unbingCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// "-1" and "1" skip the server check and go straight to the password screen; any
				// other value waits for the check reply in netFinishOk.
				if (isSafeCard.equals("-1") || isSafeCard.equals("1")) {
					Intent intent = new Intent(MyCardInfoDetailActivity.this,
							CardUnbingInputPayPwdActivity.class);
					Bundle b = new Bundle();
					b.putString("bankcardId", bankcardId);
					intent.putExtras(b);
					startActivity(intent);
				} else {
					showWaitDialog("");
					CheckMoneyPotIsEmpty.checkMoneyPotIsEmpty(MyCardInfoDetailActivity.this);
				}

			}
		});

		// A background is set so that the outside touches enabled on the next line can dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(layout);
		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// Dropped below the title and shifted right by the popup's own width, so with 585 px its
		// left edge sits 585 px from the title's left edge.
		popupWindow.showAsDropDown(findViewById(R.id.title),
				popupWindow.getWidth(), 0);

	}

	@Override
	public void netFinishOk(String tag, BaseRes obj, String message) {
		// The wait dialog started by the popup's unbind handler ends here, whatever the result.
		if (RequestInfo.CHECK_MONEY_POT_ISEMPTY.getOperationType().equals(tag)) {
			hideWaitDialog();

			CheckMoneyPotIsEmpty checkMoneyPotIsEmpty = (CheckMoneyPotIsEmpty) obj;
			if (checkMoneyPotIsEmpty.head.code == NetworkResultInfo.SUCCESS
					.getValue()) {
				yesNo = checkMoneyPotIsEmpty.body.yesNo;

				// "0" shows the unbing_card_errror string and keeps the user on this screen, and
				// confirming or tapping outside closes it. Values other than "0" and "1" do
				// nothing.
				if (yesNo.equals("0")) {
					dialog = new CDialog(this, R.style.dialog);

					dialog.setTitle("提示");
					dialog.setMsg(getString(R.string.unbing_card_errror));
					dialog.setBtnOkTxt("确定");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setClickDialogListener(new CDialog.CDialogClickAdapter() {
						@Override
						public void btnOk(View view) {
							CDialog.CDialogClickAdapter.super.btnOk(view);
							dialog.dismiss();
						}
					});
					dialog.show();

				} else if (yesNo.equals("1")) {
					Intent intent = new Intent(
							MyCardInfoDetailActivity.this,
							CardUnbingInputPayPwdActivity.class);
					Bundle b = new Bundle();
					b.putString("bankcardId", bankcardId);
					intent.putExtras(b);
					startActivity(intent);
				}
			} else {

				// A non-success head code surfaces the server message through the base activity's
				// note dialog.
				this.showNoteDialog(null, checkMoneyPotIsEmpty.head.msg);

			}
		}
	}

}
