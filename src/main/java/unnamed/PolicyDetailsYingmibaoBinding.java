/*
 * Gathers the views of a second policy details layout into public final fields, with no data
 * variables and no bound values. The constructor fills every field from one mapBindings pass and
 * marks the binding dirty. executeBindings only takes and clears that flag and writes no view.
 * Instances come from bind, which checks the root's tag first.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import pl.droidsonroids.gif.GifImageView;

public class PolicyDetailsYingmibaoBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	/**
	 * Maps each layout view id to its slot, from 1 to 44. Slot 0 is left for the root, which
	 * mapBindings finds by tag rather than by id.
	 */
	@Nullable
	private static final SparseIntArray sViewIds = new SparseIntArray();

	static {
		// Each slot must match the index the constructor casts. For example, ct_title goes to slot
		// 1, which is read back as ctTitle.
		sViewIds.put(R.id.ct_title, 1);
		sViewIds.put(R.id.ll_bottom, 2);
		sViewIds.put(R.id.btn_adjust, 3);
		sViewIds.put(R.id.ll_cannot_adjust, 4);
		sViewIds.put(R.id.btn_cannot_adjust, 5);
		sViewIds.put(R.id.btn_redeem, 6);
		sViewIds.put(R.id.btn_purchase, 7);
		sViewIds.put(R.id.sv, 8);
		sViewIds.put(R.id.rl_top, 9);
		sViewIds.put(R.id.tv_total_title, 10);
		sViewIds.put(R.id.tv_total_value, 11);
		sViewIds.put(R.id.tv_yingmibao, 12);
		sViewIds.put(R.id.v_line_top, 13);
		sViewIds.put(R.id.rl_daily, 14);
		sViewIds.put(R.id.tv_daily_title, 15);
		sViewIds.put(R.id.tv_daily_value, 16);
		sViewIds.put(R.id.v_line1, 17);
		sViewIds.put(R.id.tv_million_profit, 18);
		sViewIds.put(R.id.v_line2, 19);
		sViewIds.put(R.id.rv_trading, 20);
		sViewIds.put(R.id.v_line_trading, 21);
		sViewIds.put(R.id.tv_profit_and_loss, 22);
		sViewIds.put(R.id.v_line3, 23);
		sViewIds.put(R.id.rl_chart, 24);
		sViewIds.put(R.id.iv_chart, 25);
		sViewIds.put(R.id.rl_no_chart, 26);
		sViewIds.put(R.id.v_line_chart, 27);
		sViewIds.put(R.id.rl_invest, 28);
		sViewIds.put(R.id.tv_rv_title, 29);
		sViewIds.put(R.id.tv_rv_title_desc, 30);
		sViewIds.put(R.id.rv, 31);
		sViewIds.put(R.id.rl_no_details, 32);
		sViewIds.put(R.id.v_line_no_details, 33);
		sViewIds.put(R.id.v_line_rv, 34);
		sViewIds.put(R.id.rl_record, 35);
		sViewIds.put(R.id.tv_record, 36);
		sViewIds.put(R.id.iv_transaction_detail, 37);
		sViewIds.put(R.id.tv_trading_amount, 38);
		sViewIds.put(R.id.v_line_record, 39);
		// Slots 40 to 44 are the highest. Adding a slot beyond 44 also requires raising the 45
		// passed to mapBindings.
		sViewIds.put(R.id.rl_yingmibao, 40);
		sViewIds.put(R.id.tv_yingmibao_title, 41);
		sViewIds.put(R.id.iv_yingmibao, 42);
		sViewIds.put(R.id.tv_yingmibao_balance, 43);
		sViewIds.put(R.id.tv_yingmibao_desc, 44);
	}

	@NonNull
	public final Button btnAdjust;
	/**
	 * Held as a TextView, not a Button, and cast that way from slot 5.
	 */
	@NonNull
	public final TextView btnCannotAdjust;
	@NonNull
	public final Button btnPurchase;
	@NonNull
	public final Button btnRedeem;
	@NonNull
	public final CTitle ctTitle;
	@NonNull
	public final GifImageView ivChart;
	@NonNull
	public final ImageView ivTransactionDetail;
	@NonNull
	public final ImageView ivYingmibao;
	@NonNull
	public final LinearLayout llBottom;
	@NonNull
	public final LinearLayout llCannotAdjust;

	@NonNull
	public final RelativeLayout rlChart;
	@NonNull
	public final RelativeLayout rlDaily;
	@NonNull
	public final RelativeLayout rlInvest;
	@NonNull
	public final RelativeLayout rlNoChart;
	@NonNull
	public final RelativeLayout rlNoDetails;
	@NonNull
	public final RelativeLayout rlRecord;
	/**
	 * Slot 0, the root view passed to the constructor and located by its tag.
	 */
	@NonNull
	public final RelativeLayout rlRoot;
	@NonNull
	public final RelativeLayout rlTop;
	@NonNull
	public final RelativeLayout rlYingmibao;
	@NonNull
	public final CRecyclerView rv;
	/**
	 * One of two recycler views here: rvTrading comes from slot 20 and rv from slot 31.
	 */
	@NonNull
	public final CRecyclerView rvTrading;
	@NonNull
	public final CScrollView sv;
	@NonNull
	public final TextView tvDailyTitle;
	@NonNull
	public final TextView tvDailyValue;
	@NonNull
	public final TextView tvMillionProfit;
	@NonNull
	public final TextView tvProfitAndLoss;
	@NonNull
	public final TextView tvRecord;
	@NonNull
	public final TextView tvRvTitle;
	@NonNull
	public final TextView tvRvTitleDesc;
	@NonNull
	public final TextView tvTotalTitle;
	@NonNull
	public final TextView tvTotalValue;
	@NonNull
	public final TextView tvTradingAmount;
	@NonNull
	public final TextView tvYingmibao;
	@NonNull
	public final TextView tvYingmibaoBalance;
	@NonNull
	public final TextView tvYingmibaoDesc;
	@NonNull
	public final TextView tvYingmibaoTitle;
	@NonNull
	public final View vLine1;
	@NonNull
	public final View vLine2;
	@NonNull
	public final View vLine3;
	@NonNull
	public final View vLineChart;
	@NonNull
	public final View vLineNoDetails;
	@NonNull
	public final View vLineRecord;
	@NonNull
	public final View vLineRv;
	@NonNull
	public final View vLineTop;
	@NonNull
	public final View vLineTrading;

	public PolicyDetailsYingmibaoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// 45 slots cover indices 0 to 44, one past the highest slot in sViewIds.
		final Object[] bindings = mapBindings(bindingComponent, root, 45, includedLayouts, sViewIds);
		this.btnAdjust = (Button) bindings[3];
		this.btnCannotAdjust = (TextView) bindings[5];
		this.btnPurchase = (Button) bindings[7];
		this.btnRedeem = (Button) bindings[6];
		this.ctTitle = (CTitle) bindings[1];
		this.ivChart = (GifImageView) bindings[25];
		this.ivTransactionDetail = (ImageView) bindings[37];
		this.ivYingmibao = (ImageView) bindings[42];
		this.llBottom = (LinearLayout) bindings[2];
		this.llCannotAdjust = (LinearLayout) bindings[4];
		this.rlChart = (RelativeLayout) bindings[24];
		this.rlDaily = (RelativeLayout) bindings[14];
		this.rlInvest = (RelativeLayout) bindings[28];
		this.rlNoChart = (RelativeLayout) bindings[26];
		this.rlNoDetails = (RelativeLayout) bindings[32];
		this.rlRecord = (RelativeLayout) bindings[35];
		this.rlRoot = (RelativeLayout) bindings[0];
		// The root is the only tagged view in this layout, so its tag is the only one cleared.
		// Every other view is found by id through sViewIds.
		this.rlRoot.setTag(null);
		this.rlTop = (RelativeLayout) bindings[9];
		this.rlYingmibao = (RelativeLayout) bindings[40];
		this.rv = (CRecyclerView) bindings[31];
		this.rvTrading = (CRecyclerView) bindings[20];
		this.sv = (CScrollView) bindings[8];
		this.tvDailyTitle = (TextView) bindings[15];
		this.tvDailyValue = (TextView) bindings[16];
		this.tvMillionProfit = (TextView) bindings[18];
		this.tvProfitAndLoss = (TextView) bindings[22];
		this.tvRecord = (TextView) bindings[36];
		this.tvRvTitle = (TextView) bindings[29];
		this.tvRvTitleDesc = (TextView) bindings[30];
		this.tvTotalTitle = (TextView) bindings[10];
		this.tvTotalValue = (TextView) bindings[11];
		this.tvTradingAmount = (TextView) bindings[38];
		this.tvYingmibao = (TextView) bindings[12];
		this.tvYingmibaoBalance = (TextView) bindings[43];
		this.tvYingmibaoDesc = (TextView) bindings[44];
		this.tvYingmibaoTitle = (TextView) bindings[41];
		this.vLine1 = (View) bindings[17];
		this.vLine2 = (View) bindings[19];
		this.vLine3 = (View) bindings[23];
		this.vLineChart = (View) bindings[27];
		this.vLineNoDetails = (View) bindings[33];
		this.vLineRecord = (View) bindings[39];
		this.vLineRv = (View) bindings[34];
		this.vLineTop = (View) bindings[13];
		this.vLineTrading = (View) bindings[21];
		// Stores this binding on the root view so it can be looked up from that view later.
		setRootTag(root);
		// Sets flag 0x1 over the all-ones initial value, so hasPendingBindings reports true until
		// the first pass runs.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x1 is the only flag this binding defines.
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}
	// dirty flag

	private long dirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

	@NonNull
	public static PolicyDetailsYingmibaoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root must carry this exact tag string. Any other tag, null included, raises a
		// RuntimeException that names the tag found.
		if (!"layout-hdpi/activity_policy_details_yingmibao_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new PolicyDetailsYingmibaoBinding(bindingComponent, view);
	}
}
