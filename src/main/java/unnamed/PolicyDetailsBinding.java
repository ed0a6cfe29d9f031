/*
 * Holds the views of a policy details screen in public fields and keeps three label and value text
 * pairs in step with a MemberMyDetail. The constructor fills the fields from one mapBindings pass
 * over the layout, then marks everything dirty. setDetail, or setVariable with id 12, stores the
 * detail, sets a dirty bit and asks for a rebind. executeBindings later takes and clears the bits
 * and copies label and txt of assetInfo entries 0, 3 and 4 into six text views, passing the txt of
 * entries 3 and 4 through SpanUtils.colorByValue. Instances come from bind, which rejects a root
 * whose tag does not match.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyDetail;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class PolicyDetailsBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	/**
	 * Maps layout view ids to slots of the array mapBindings returns. Only slots 7 to 41 appear
	 * here, because slots 0 to 6 are views that mapBindings finds by their binding tags instead.
	 */
	@Nullable
	private static final SparseIntArray sViewIds = new SparseIntArray();

	static {
		// Each slot must match the index the constructor casts. For example, btn_adjust goes to
		// slot 9, which is read back as btnAdjust.
		sViewIds.put(R.id.ct_title, 7);
		sViewIds.put(R.id.ll_bottom, 8);
		sViewIds.put(R.id.btn_adjust, 9);
		sViewIds.put(R.id.ll_cannot_adjust, 10);
		sViewIds.put(R.id.btn_cannot_adjust, 11);
		sViewIds.put(R.id.btn_redeem, 12);
		sViewIds.put(R.id.btn_purchase, 13);
		sViewIds.put(R.id.sv, 14);
		sViewIds.put(R.id.rl_top, 15);
		sViewIds.put(R.id.tv_can_use, 16);
		sViewIds.put(R.id.ll_top_bottom, 17);
		sViewIds.put(R.id.v_line_top, 18);
		sViewIds.put(R.id.crv_trading, 19);
		sViewIds.put(R.id.v_line_trading, 20);
		sViewIds.put(R.id.rl_change_chart, 21);
		sViewIds.put(R.id.rl_earn, 22);
		sViewIds.put(R.id.tv_chart_title, 23);
		sViewIds.put(R.id.tv_since_hold, 24);
		sViewIds.put(R.id.tv_day_earn_desc, 25);
		sViewIds.put(R.id.rl_chart, 26);
		sViewIds.put(R.id.iv_chart, 27);
		sViewIds.put(R.id.rl_no_chart, 28);
		sViewIds.put(R.id.v_line_chart, 29);
		sViewIds.put(R.id.tv_rv_title, 30);
		sViewIds.put(R.id.tv_rv_title_desc, 31);
		sViewIds.put(R.id.rv, 32);
		sViewIds.put(R.id.rl_no_details, 33);
		sViewIds.put(R.id.v_line_no_details, 34);
		sViewIds.put(R.id.v_line_rv, 35);
		sViewIds.put(R.id.rl_record, 36);
		sViewIds.put(R.id.tv_record, 37);
		sViewIds.put(R.id.iv_transaction_detail, 38);
		sViewIds.put(R.id.tv_trading_amount, 39);
		sViewIds.put(R.id.v_line_record, 40);
		sViewIds.put(R.id.yingmi_desc, 41);
	}

	@NonNull
	public final Button btnAdjust;
	/**
	 * Held as a TextView, not a Button, so it is cast that way from slot 11.
	 */
	@NonNull
	public final TextView btnCannotAdjust;
	@NonNull
	public final Button btnPurchase;
	@NonNull
	public final Button btnRedeem;
	@NonNull
	public final CRecyclerView crvTrading;
	@NonNull
	public final CTitle ctTitle;
	@NonNull
	public final GifImageView ivChart;
	@NonNull
	public final ImageView ivTransactionDetail;
	@NonNull
	public final LinearLayout llBottom;
	@NonNull
	public final LinearLayout llCannotAdjust;
	@NonNull
	public final LinearLayout llTopBottom;

	@NonNull
	public final RelativeLayout rlChangeChart;
	@NonNull
	public final RelativeLayout rlChart;
	@NonNull
	public final RelativeLayout rlEarn;
	@NonNull
	public final RelativeLayout rlNoChart;
	@NonNull
	public final RelativeLayout rlNoDetails;
	@NonNull
	public final RelativeLayout rlRecord;
	/**
	 * Slot 0, the layout root found by its tag.
	 */
	@NonNull
	public final RelativeLayout rlRoot;
	@NonNull
	public final RelativeLayout rlTop;
	@NonNull
	public final CRecyclerView rv;
	@NonNull
	public final CScrollView sv;
	@NonNull
	public final TextView tvCanUse;
	@NonNull
	public final TextView tvChartTitle;
	@NonNull
	public final TextView tvDayEarnDesc;
	/**
	 * Shows the label of assetInfo entry 3, while tvValue3 shows that entry's txt after
	 * SpanUtils.colorByValue.
	 */
	@NonNull
	public final TextView tvLabel3;
	@NonNull
	public final TextView tvValue3;
	@NonNull
	public final TextView tvRecord;
	@NonNull
	public final TextView tvLabel4;
	@NonNull
	public final TextView tvValue4;
	@NonNull
	public final TextView tvRvTitle;
	@NonNull
	public final TextView tvRvTitleDesc;
	@NonNull
	public final TextView tvSinceHold;
	/**
	 * Shows entry 0's txt as a plain String, with tvLabel0 holding its label. Unlike entries 3 and
	 * 4, this txt is not passed through SpanUtils.
	 */
	@NonNull
	public final TextView tvValue0;
	@NonNull
	public final TextView tvLabel0;
	@NonNull
	public final TextView tvTradingAmount;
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
	@NonNull
	public final YingmiSellerDescView yingmiDesc;
	/**
	 * The last value given to setDetail, which may be null. executeBindings reads it once per pass
	 * into a local.
	 */
	@Nullable
	private MemberMyDetail detail;

	public PolicyDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// The 0 tells the base class that no observable fields are tracked, which is why
		// onFieldChange has nothing to handle.
		super(bindingComponent, root, 0);
		// Sizes the array to 42, so slots 0 to 41 exist. The count must exceed the largest slot in
		// sViewIds, or the casts below would index past the array.
		final Object[] bindings = mapBindings(bindingComponent, root, 42, includedLayouts, sViewIds);
		this.btnAdjust = (Button) bindings[9];
		this.btnCannotAdjust = (TextView) bindings[11];
		this.btnPurchase = (Button) bindings[13];
		this.btnRedeem = (Button) bindings[12];
		this.crvTrading = (CRecyclerView) bindings[19];
		this.ctTitle = (CTitle) bindings[7];
		this.ivChart = (GifImageView) bindings[27];
		this.ivTransactionDetail = (ImageView) bindings[38];
		this.llBottom = (LinearLayout) bindings[8];
		this.llCannotAdjust = (LinearLayout) bindings[10];
		this.llTopBottom = (LinearLayout) bindings[17];
		this.rlChangeChart = (RelativeLayout) bindings[21];
		this.rlChart = (RelativeLayout) bindings[26];
		this.rlEarn = (RelativeLayout) bindings[22];
		this.rlNoChart = (RelativeLayout) bindings[28];
		this.rlNoDetails = (RelativeLayout) bindings[33];
		this.rlRecord = (RelativeLayout) bindings[36];
		this.rlRoot = (RelativeLayout) bindings[0];
		// Clearing the tag after capture removes the binding marker mapBindings used to locate
		// this view. The same is done for each of the six bound text views below.
		this.rlRoot.setTag(null);
		this.rlTop = (RelativeLayout) bindings[15];
		this.rv = (CRecyclerView) bindings[32];
		this.sv = (CScrollView) bindings[14];
		this.tvCanUse = (TextView) bindings[16];
		this.tvChartTitle = (TextView) bindings[23];
		this.tvDayEarnDesc = (TextView) bindings[25];
		this.tvLabel3 = (TextView) bindings[3];
		this.tvLabel3.setTag(null);
		this.tvValue3 = (TextView) bindings[4];
		this.tvValue3.setTag(null);
		this.tvRecord = (TextView) bindings[37];
		this.tvLabel4 = (TextView) bindings[5];
		this.tvLabel4.setTag(null);
		this.tvValue4 = (TextView) bindings[6];
		this.tvValue4.setTag(null);
		this.tvRvTitle = (TextView) bindings[30];
		this.tvRvTitleDesc = (TextView) bindings[31];
		this.tvSinceHold = (TextView) bindings[24];
		this.tvValue0 = (TextView) bindings[2];
		this.tvValue0.setTag(null);
		this.tvLabel0 = (TextView) bindings[1];
		this.tvLabel0.setTag(null);
		this.tvTradingAmount = (TextView) bindings[39];
		this.vLineChart = (View) bindings[29];
		this.vLineNoDetails = (View) bindings[34];
		this.vLineRecord = (View) bindings[40];
		this.vLineRv = (View) bindings[35];
		this.vLineTop = (View) bindings[18];
		this.vLineTrading = (View) bindings[20];
		this.yingmiDesc = (YingmiSellerDescView) bindings[41];
		// Stores this binding on the root view so it can be looked up from that view later.
		setRootTag(root);
		// Sets the invalidate bit 0x2 in place of the all-ones initial value, so the first pass
		// binds the text views even before any detail is set. With detail still null, they all
		// receive null.
		invalidateAll();
	}

	/**
	 * Accepts null. The field is assigned before the dirty bit is set, so the pass that bit
	 * triggers reads the new value.
	 */
	public void setDetail(@Nullable MemberMyDetail detail) {
		this.detail = detail;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		// Notifies property listeners under id 12, the same id that setVariable routes here.
		notifyPropertyChanged(12);
		// Only schedules a pass. The text views change when executeBindings runs, not during this
		// call.
		super.requestRebind();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so a pending detail bit is replaced. The 0x3 mask in
			// executeBindings treats both bits alike.
			dirtyFlags = 0x2L;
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
		// Any other id is ignored and reported with false. For id 12, a value that is not a
		// MemberMyDetail throws ClassCastException at the cast.
		if (12 == variableId) {
			setDetail((MemberMyDetail) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copies and clears the bits in one locked step. A setDetail arriving mid-pass then sets
		// fresh bits and causes another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		ArrayList<MemberMyDetail.Info> detailAssetInfo = null;
		MemberMyDetail detail = this.detail;
		String valueInfoTxt = null;
		SpannableString detailAsset3InfoTxtString = null;
		SpannableString detailAsset4InfoTxtString = null;
		String valueInfoLabel = null;
		String detailAsset3InfoTxt = null;
		String detailAsset3InfoLabel = null;
		MemberMyDetail.Info detailAsset4Info = null;
		String detailAsset4InfoTxt = null;
		String detailAsset4InfoLabel = null;
		MemberMyDetail.Info detailAsset3Info = null;
		MemberMyDetail.Info value = null;

		// 0x3 covers both the detail bit and the invalidate bit. For example, after setDetail the
		// flags are 0x1, and 0x1 & 0x3 = 1, so all six views are rebound.
		if ((dirtyFlags & 0x3L) != 0) {

			// With a null detail, every local below stays null and each text view is given null.
			if (detail != null) {
				// read detail.assetInfo
				detailAssetInfo = detail.assetInfo;
			}

			// A non-null list must hold at least five entries, because ArrayList.get(4) throws
			// IndexOutOfBoundsException otherwise. Entries 1 and 2 are never read.
			if (detailAssetInfo != null) {
				// read detail.assetInfo.get(3)
				detailAsset3Info = detailAssetInfo.get(3);
				// read detail.assetInfo.get(4)
				detailAsset4Info = detailAssetInfo.get(4);
				// read detail.assetInfo.get(0)
				value = detailAssetInfo.get(0);
			}

			// Single entries may be null, in which case their label and txt stay null.
			if (detailAsset3Info != null) {
				// read detail.assetInfo.get(3).txt
				detailAsset3InfoTxt = detailAsset3Info.txt;
				// read detail.assetInfo.get(3).label
				detailAsset3InfoLabel = detailAsset3Info.label;
			}
			if (detailAsset4Info != null) {
				// read detail.assetInfo.get(4).txt
				detailAsset4InfoTxt = detailAsset4Info.txt;
				// read detail.assetInfo.get(4).label
				detailAsset4InfoLabel = detailAsset4Info.label;
			}
			// value is entry 0 of the list.
			if (value != null) {
				// read detail.assetInfo.get(0).label
				valueInfoLabel = value.label;
				// read detail.assetInfo.get(0).txt
				valueInfoTxt = value.txt;
			}

			// read SpanUtils.colorByValue(detail.assetInfo.get(3).txt)
			detailAsset3InfoTxtString = SpanUtils.colorByValue(detailAsset3InfoTxt);
			// read SpanUtils.colorByValue(detail.assetInfo.get(4).txt)
			detailAsset4InfoTxtString = SpanUtils.colorByValue(detailAsset4InfoTxt);
		}
		// The same mask as above, so the six views are only written when one of the two bits was
		// set.
		if ((dirtyFlags & 0x3L) != 0) {
			TextViewBindingAdapter.setText(this.tvLabel3, detailAsset3InfoLabel);
			TextViewBindingAdapter.setText(this.tvValue3, detailAsset3InfoTxtString);
			TextViewBindingAdapter.setText(this.tvLabel4, detailAsset4InfoLabel);
			TextViewBindingAdapter.setText(this.tvValue4, detailAsset4InfoTxtString);
			TextViewBindingAdapter.setText(this.tvValue0, valueInfoTxt);
			TextViewBindingAdapter.setText(this.tvLabel0, valueInfoLabel);
		}
	}
	// dirty flag

	private long dirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): null
    flag mapping end*/

	@NonNull
	public static PolicyDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root must carry this exact tag string. Any other tag, null included, raises a
		// RuntimeException that names the tag found.
		if (!"layout-hdpi/activity_policy_details_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new PolicyDetailsBinding(bindingComponent, view);
	}
}
