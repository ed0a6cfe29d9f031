/*
 * Shows the trading notes for an investment plan: loadData requests the assist instructions with
 * the poCode and productId taken from the launching Intent, and onRequestSuccess fills the
 * purchase, redeem, rebalance and management-fee sections from the matching response. initViews
 * must run first, because onRequestSuccess uses the layouts, icons and adapters it assigns. Fee
 * explanation texts go into the two lists, while the two adapters, built with this activity, only
 * receive item counts. The purchase and redeem fund tables are built row by row in fillFlowTable.
 * A clickable span in the agreement text forwards taps through DelegatingClickSpan to an
 * AgreementClickListener.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.TradePortfolioAssistInstructions;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementClickListener;
import unnamed.BaseRecyclerAdapter;
import unnamed.ContentLayoutListener;
import unnamed.PurchaseFeeAdapter;
import unnamed.RedeemFeeAdapter;

public class TradeNeedKnowActivity extends BaseActivityPythia {
	/*
	 * 购买流程的图标
	 */
	private ImageView purchaseBuyIcon;
	/*
	 * 确认流程的图标
	 */
	private ImageView purchaseConfirmIcon;
	/*
	 * 查看收益流程的图标
	 */
	private ImageView purchaseWatchEarnIcon;
	/*
	 * 卖出流程的图标
	 */
	private ImageView redeemSellIcon;
	/*
	 * 确认流程的图标
	 */
	private ImageView redeemConfirmIcon;
	/*
	 * 查收到账金额流程的图标
	 */
	private ImageView redeemArriveIcon;
	/*
	 * 流程布局的总体布局
	 */
	private RelativeLayout contentLayout;
	/*
	 * 购买流程布局
	 */
	private RelativeLayout purchaseFlowLayout;
	/*
	 * 赎回卖出流程布局
	 */
	private RelativeLayout redeemFlowLayout;
	/*
	 * 购买的两条左右竖线
	 */
	private View purchaseLeftLine, purchaseRightLine;
	/*
	 * 赎回的两条左右竖线
	 */
	private View redeemLeftLine, redeemRightLine;
	
	/**
	 * 投资计划名称
	 */
	private String poName;
	
	/**
	 * Purchase fee explanation lines from the response; purchaseAdapter is given only the size of
	 * this list.
	 */
	private List<String> purchaseExplains = new ArrayList<>();
	
	/**
	 * Redeem fee explanation lines; redeemAdapter is given only the size of this list.
	 */
	private List<String> redeemExplains = new ArrayList<>();
	
	private BaseRecyclerAdapter purchaseAdapter;
	
	private BaseRecyclerAdapter redeemAdapter;
	
	/**
	 * Set to true after an assist-instructions response is handled, including when its body was
	 * null.
	 */
	private boolean loaded;
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_trade_need_know;
	}
	
	
	@Override
	protected void readIntentExtras() {
		// poName is shown as the label of the last, highlighted row of each fund table built by
		// fillFlowTable.
		this.poName = getIntent().getStringExtra("poName");
	}


	@Override
	public void loadData() {
		// The loading indicator is shown before the request is sent; the result arrives in
		// onRequestSuccess and is matched there by operation type.
		showLoading();
		TradePortfolioAssistInstructions.request(this, getIntent().getStringExtra("poCode"), getIntent().getStringExtra("productId"), "init");
	}

	/**
	 * 初始化界面数据
	 */
	@Override
	protected void initViews() {
		super.initViews();
		this.contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		//初始化购买流程组件
		this.purchaseFlowLayout = (RelativeLayout) findViewById(R.id.rl_purchase_flow);
		this.purchaseBuyIcon = (ImageView) findViewById(R.id.iv_purchase_buy);
		this.purchaseConfirmIcon = (ImageView) findViewById(R.id.iv_purchase_confirm);
		this.purchaseWatchEarnIcon = (ImageView) findViewById(R.id.iv_purchase_watch_earn);
		this.purchaseLeftLine = findViewById(R.id.v_line_purchase_left);
		this.purchaseRightLine = findViewById(R.id.v_line_purchase_right);
		//初始化赎回流程
		this.redeemFlowLayout = (RelativeLayout) findViewById(R.id.rl_redeem_flow);
		this.redeemSellIcon = (ImageView) findViewById(R.id.iv_redeem_sell);
		this.redeemConfirmIcon = (ImageView) findViewById(R.id.iv_redeem_confirm);
		this.redeemArriveIcon = (ImageView) findViewById(R.id.iv_redeem_arrive);
		this.redeemLeftLine = findViewById(R.id.v_line_redeem_left);
		this.redeemRightLine = findViewById(R.id.v_line_redeem_right);
		
		CRecyclerView purchaseFeeDetail = (CRecyclerView) findViewById(R.id.crv_purchase_fee_detail);
		CRecyclerView redeemFeeDetail = (CRecyclerView) findViewById(R.id.crv_redeem_fee_detail);
		purchaseFeeDetail.setHasFixedSize(true);
		purchaseFeeDetail.setNestedScrollingEnabled(false);
		redeemFeeDetail.setHasFixedSize(true);
		redeemFeeDetail.setNestedScrollingEnabled(false);
		
		//协议文本
		TextView agreement = (TextView) findViewById(R.id.tv_agreement);
		agreement.setText(buildAgreementText());
		// A ClickableSpan only receives taps when the TextView has LinkMovementMethod; without
		// this line the agreement link would not respond.
		agreement.setMovementMethod(LinkMovementMethod.getInstance());
	
		// Both adapters are created before any data exists; onRequestSuccess later sets their item
		// counts from the explanation lists.
		purchaseAdapter = new PurchaseFeeAdapter(this, getContext(), R.layout.rv_item_fee);
		purchaseFeeDetail.setAdapter(purchaseAdapter);
		
		redeemAdapter = new RedeemFeeAdapter(this, getContext(), R.layout.rv_item_fee);
		redeemFeeDetail.setAdapter(redeemAdapter);
		//布局完成后调整流程布局
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
	}

	/**
	 * 获取屏幕的宽度
	 */
	private int getScreenWidth() {
		// The string "window" is the value of Context.WINDOW_SERVICE; the result is the default
		// display's width in pixels as reported by Display.getSize.
		WindowManager wm = (WindowManager) this.getSystemService("window");
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size.x;
	}

	/**
	 * 请求成功
	 */
	@Override
	protected void onRequestSuccess(String requestPara, Res res, String logMessage) {
		// Responses for any other operation type pass through without changing the screen.
		if (TextUtils.equals(requestPara, RequestInfoPythia.TradePortfolioAssistInstructions.getOperationType())) {
			TradePortfolioAssistInstructions tradePOAssistInstructions = (TradePortfolioAssistInstructions) res.body;
			// Each flow list is read at indices 0 to 2 and banlance.desc at 0 and 1, so a shorter
			// list throws IndexOutOfBoundsException; purchase, redeem, banlance and manageCost
			// must also be non-null.
			if (tradePOAssistInstructions != null) {
				//初始化购买的全部流程
				((TextView) findViewById(R.id.tv_purchase_flow_label)).setText(tradePOAssistInstructions.purchase.title);
				((TextView) findViewById(R.id.tv_purchase_buy_title)).setText(tradePOAssistInstructions.purchase.flow.get(0).title);
				((TextView) findViewById(R.id.tv_purchase_buy_day)).setText(tradePOAssistInstructions.purchase.flow.get(0).day);
				((TextView) findViewById(R.id.tv_purchase_confirm_title)).setText(tradePOAssistInstructions.purchase.flow.get(1).title);
				((TextView) findViewById(R.id.tv_purchase_confirm_day)).setText(tradePOAssistInstructions.purchase.flow.get(1).day);
				((TextView) findViewById(R.id.tv_purchase_watch_earn_title)).setText(tradePOAssistInstructions.purchase.flow.get(2).title);
				((TextView) findViewById(R.id.tv_purchase_watch_earn_day)).setText(tradePOAssistInstructions.purchase.flow.get(2).day);
				this.purchaseFlowLayout.setVisibility(View.VISIBLE);
				//初始化购买的资金回报规则流程
				fillFlowTable(tradePOAssistInstructions.purchase.flowTable, R.id.ll_purchase_funds, "purchase");
				//初始化购买的费率规则
				purchaseExplains.addAll(tradePOAssistInstructions.purchase.fee.explain);
				// addAll appends to the existing list, so the item count is the list's total size
				// after each handled response.
				purchaseAdapter.setItemCount(purchaseExplains.size());
				((TextView) findViewById(R.id.tv_purchase_fee_txt)).setText(joinLines(tradePOAssistInstructions.purchase.fee.desc));
				
				//初始化赎回的全部流程
				((TextView) findViewById(R.id.tv_redeem_flow_label)).setText(tradePOAssistInstructions.redeem.title);
				((TextView) findViewById(R.id.tv_redeem_out_title)).setText(tradePOAssistInstructions.redeem.flow.get(0).title);
				((TextView) findViewById(R.id.tv_redeem_out_day)).setText(tradePOAssistInstructions.redeem.flow.get(0).day);
				((TextView) findViewById(R.id.tv_redeem_confirm_title)).setText(tradePOAssistInstructions.redeem.flow.get(1).title);
				((TextView) findViewById(R.id.tv_redeem_confirm_day)).setText(tradePOAssistInstructions.redeem.flow.get(1).day);
				((TextView) findViewById(R.id.tv_redeem_arrive_title)).setText(tradePOAssistInstructions.redeem.flow.get(2).title);
				((TextView) findViewById(R.id.tv_redeem_arrive_day)).setText(tradePOAssistInstructions.redeem.flow.get(2).day);
				this.redeemFlowLayout.setVisibility(View.VISIBLE);
				//初始化赎回的资金回报规则流程
				fillFlowTable(tradePOAssistInstructions.redeem.flowTable, R.id.ll_redeem_funds, "redeem");
				//初始化赎回的费率规则
				redeemExplains.addAll(tradePOAssistInstructions.redeem.fee.explain);
				redeemAdapter.setItemCount(redeemExplains.size());
				((TextView) findViewById(R.id.tv_redeem_fee_txt)).setText(joinLines(tradePOAssistInstructions.redeem.fee.desc));
				
				//初始化调仓数据
				((TextView) findViewById(R.id.tv_rebalance_flow_label)).setText(tradePOAssistInstructions.banlance.title);
				((TextView) findViewById(R.id.tv_rebalance_flow_txt)).setText(tradePOAssistInstructions.banlance.desc.get(0) + "\n" + tradePOAssistInstructions.banlance.desc.get(1));
				((TextView) findViewById(R.id.tv_rebalance_suceess)).setText(tradePOAssistInstructions.banlance.flow.get(0).title);
				((TextView) findViewById(R.id.tv_rebalance_suceess_time)).setText(tradePOAssistInstructions.banlance.flow.get(0).day);
				((TextView) findViewById(R.id.tv_rebalance_funds_proportion)).setText(tradePOAssistInstructions.banlance.flow.get(1).title);
				((TextView) findViewById(R.id.tv_rebalance_funds_proportion_time)).setText(tradePOAssistInstructions.banlance.flow.get(1).day);
				((TextView) findViewById(R.id.tv_rebalance_watch_earn)).setText(tradePOAssistInstructions.banlance.flow.get(2).title);
				((TextView) findViewById(R.id.tv_rebalance_watch_earn_time)).setText(tradePOAssistInstructions.banlance.flow.get(2).day);
				((TextView) findViewById(R.id.tv_balance_fee_txt)).setText(joinLines(tradePOAssistInstructions.banlance.fee.desc));
				
				//初始化基金管理费用
				((TextView) findViewById(R.id.tv_funs_manage_fee_txt)).setText(tradePOAssistInstructions.manageCost.rate);
				((TextView) findViewById(R.id.tv_funs_manage_fee_desc)).setText(joinLines(tradePOAssistInstructions.manageCost.desc));
			}
			// These run whether or not the body was null, so initData also runs on an empty
			// response.
			loaded = true;
			initData();
		}
	}


	/**
	 * Joins the lines with newline separators and no trailing newline, e.g. ["a","b","c"] gives
	 * "a\nb\nc"; null or an empty list gives an empty string.
	 */
	private String joinLines(List<String> lines) {
		String desc = "";
		if (lines != null && lines.size() != 0) {
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < lines.size(); i++) {
				if (i == lines.size() - 1) {
					buffer.append(lines.get(i));
				} else{
					buffer.append(lines.get(i) + "\n");
				}
			}
			desc = buffer.toString();
		}
		return desc;
	}

	/**
	 * 初始化购买、赎回（卖出）流程
	 * @param flowTable  流程数据
	 * @param layoutId   布局id
	 * @param flowType   流程类型（区分购买还是赎回）
	 */
	private void fillFlowTable(TradePortfolioAssistInstructions.FlowTable flowTable, int layoutId, String flowType) {
		// The target LinearLayout gets a gray stroke background even when flowTable.row is empty,
		// in which case no rows are added; a null flowTable or row list throws
		// NullPointerException.
		LinearLayout layout_flow_table = (LinearLayout) findViewById(layoutId);
		layout_flow_table.setBackgroundResource(R.drawable.bg_stroke_gray_2px);
		for (int i = 0; i < flowTable.row.size(); i++) {
			View line = new View(this);
			// A divider across the full width, 2 pixels high.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			line.setLayoutParams(lineParams);
			line.setBackgroundResource(R.color.color_line_EBEBEB_pythia);
			// A divider goes before every row except the first, so 3 rows produce 2 dividers
			// between them; the divider made for row 0 is never attached.
			if (i != 0) {
				layout_flow_table.addView(line);
			}
			// Inflating with a null parent drops the layout_ attributes of the fund_list root, so
			// addView gives the row LinearLayout's default layout params.
			LinearLayout threeLevelLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fund_list, null, false);
			TextView fund_name = (TextView) threeLevelLayout.findViewById(R.id.tv_fund_name);
			// The left and right padding of the name are replaced, while the top and bottom
			// padding from the layout are kept.
			fund_name.setPadding(App.instance().dip2px(5), fund_name.getPaddingTop(), App.instance().dip2px(5), fund_name.getPaddingBottom());
			TextView confirm_time = (TextView) threeLevelLayout.findViewById(R.id.tv_confirm_time);
			TextView arrive_time = (TextView) threeLevelLayout.findViewById(R.id.tv_arrive_time);
			// The last row is taken as the plan's own row: it gets the red icon and the red text
			// style on all three columns, and shows poName instead of its fundName.
			if (i == flowTable.row.size() - 1) {
				Drawable red = getResources().getDrawable(R.mipmap.icon_red);
				red.setBounds(0, 0, red.getMinimumWidth(), red.getMinimumHeight());
				fund_name.setCompoundDrawables(red, null, null, null);
				fund_name.setTextAppearance(getContext(), R.style.font_FF2020_13);
 				fund_name.setText(poName);
				confirm_time.setTextAppearance(getContext(), R.style.font_FF2020_13);
				arrive_time.setTextAppearance(getContext(), R.style.font_FF2020_13);
			} else {
				fund_name.setText(flowTable.row.get(i).fundName);
			}
			// The confirm and profit days come from the row data for every row, the highlighted
			// last row included.
			confirm_time.setText(flowTable.row.get(i).confirmDay);
			arrive_time.setText(flowTable.row.get(i).profitDay);
			layout_flow_table.addView(threeLevelLayout);
		}
	}
	
	
	/**
	 * 打开H5页面
	 * 
	 * @param url   连接
	 * @param title 标题
	 */
	private void openH5Page(String url, String title) {
		// WebViewH5Activity reads these extra keys; they must match what it expects, and the right
		// title button is asked to be hidden.
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", title);
		intent.putExtra("URL", url);
		startActivity(intent);
	}

	/**
	 * 构建协议文本，其中《智能投资组合产品服务协议》可点击
	 */
	private SpannableString buildAgreementText() {
		View.OnClickListener clickListener = new AgreementClickListener(this);
		// The clickable range is fixed by character index, so changing this text means recomputing
		// the span bounds below.
		SpannableString ssb = new SpannableString("\u8bf7\u60a8\u4e86\u89e3\u4ea7\u54c1\u98ce\u9669\uff0c\u4ea4\u6613\u89c4\u5219\u5e76\u6839\u636e\u300a\u667a\u80fd\u6295\u8d44\u7ec4\u5408\u4ea7\u54c1\u670d\u52a1\u534f\u8bae\u300b\u6267\u884c\u4ea4\u6613");
		// Start 16 and end 30 (end exclusive) make 14 characters clickable;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
		ssb.setSpan(new DelegatingClickSpan(clickListener), 16, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	
	
	/**
	 * Lets a plain View.OnClickListener act as a ClickableSpan by passing each tap on the span
	 * straight to it, and sets how the linked text is drawn.
	 */
	class DelegatingClickSpan extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener listener;
		
		public DelegatingClickSpan(View.OnClickListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onClick(View view) {
			// The view passed here is the TextView that holds the span.
			listener.onClick(view);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {   //设置文本的颜色
			// The alpha byte ff makes the link color fully opaque; dropping
			// setUnderlineText(false) would bring back the default link underline.
			ds.setColor(Color.parseColor("#ff00a0e8"));
			//去掉下划线
			ds.setUnderlineText(false);
		}
	}
}
