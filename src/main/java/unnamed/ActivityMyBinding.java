/*
 * Exposes typed views of an account screen and fills eight of its text views from a MemberMyMain
 * model. Callers pass the model through setMain, or through setVariable with id 13; either path
 * stores it, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2 instead.
 * executeBindings takes and clears the flags and walks main.assets.total and
 * main.assets.processingTip one null-checked level at a time. It then colors the two earnings
 * texts through SpanUtils.colorByValue and writes all eight strings into their views. The other
 * views are only looked up once for callers to use directly.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.VerticalScrollTextView;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class ActivityMyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Starts at 9 because slots 1 to 8 belong to the eight text views that executeBindings writes,
     * which are not listed here; slot 0 is the SwipeRefreshLayout root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.rl_home, 9);
        viewIdMap.put(R.id.ct_title, 10);
        viewIdMap.put(R.id.scrollView, 11);
        viewIdMap.put(R.id.ll_need_rebalance_cat, 12);
        viewIdMap.put(R.id.vstv, 13);
        viewIdMap.put(R.id.line_1, 14);
        viewIdMap.put(R.id.tv_hold_detail, 15);
        viewIdMap.put(R.id.rl_hold_asset, 16);
        viewIdMap.put(R.id.crv, 17);
        viewIdMap.put(R.id.line_hold_asset, 18);
        viewIdMap.put(R.id.tv_hold_no_asset, 19);
        viewIdMap.put(R.id.line_2, 20);
        viewIdMap.put(R.id.rl_transaction_detail, 21);
        viewIdMap.put(R.id.tv_transaction_detail, 22);
        viewIdMap.put(R.id.iv_transaction_detail, 23);
        viewIdMap.put(R.id.tv_trading_amount, 24);
        viewIdMap.put(R.id.line_3, 25);
        viewIdMap.put(R.id.rl_help, 26);
        viewIdMap.put(R.id.tv_help, 27);
        viewIdMap.put(R.id.iv_help, 28);
        viewIdMap.put(R.id.line_5, 29);
        viewIdMap.put(R.id.rl_vip, 30);
        viewIdMap.put(R.id.tv_vip, 31);
        viewIdMap.put(R.id.iv_vip, 32);
        viewIdMap.put(R.id.line_6, 33);
        viewIdMap.put(R.id.yingmi_desc, 34);
    }

    @NonNull
    public final CTitle ctTitle;

    /**
     * Bit 0x1 means main changed and bit 0x2 means a full invalidation; -1 sets both, so the first
     * pass always runs.
     */
    private long dirtyFlags = -1L;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final ImageView ivTransactionDetail;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final View line3;

    @NonNull
    public final View line5;

    @NonNull
    public final View line6;

    @NonNull
    public final View lineHoldAsset;

    @NonNull
    public final LinearLayout llNeedRebalanceCat;

    /**
     * Read only by executeBindings through a local copy; it may stay null, and then every bound
     * text view receives null text.
     */
    @Nullable
    private MemberMyMain main;

    /**
     * Filled from slot 17, the slot of the crv id in viewIdMap.
     */
    @NonNull
    public final CRecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlHelp;

    @NonNull
    public final RelativeLayout rlHoldAsset;

    @NonNull
    public final RelativeLayout rlHome;

    @NonNull
    public final RelativeLayout rlTransactionDetail;

    @NonNull
    public final RelativeLayout rlVip;

    @NonNull
    public final CScrollView scrollView;

    /**
     * This is the layout root, taken from slot 0.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView tvProcessingTip;

    @NonNull
    public final TextView tvEarnTotalLabel;

    @NonNull
    public final TextView tvEarnTotalTxt;

    @NonNull
    public final TextView tvEarnYesterdayLabel;

    @NonNull
    public final TextView tvEarnYesterdayTxt;

    @NonNull
    public final TextView tvWelcome;

    @NonNull
    public final TextView tvHelp;

    @NonNull
    public final TextView tvHoldDetail;

    @NonNull
    public final TextView tvHoldNoAsset;

    @NonNull
    public final TextView tvAmountLabel;

    @NonNull
    public final TextView tvAmountTxt;

    @NonNull
    public final TextView tvTradingAmount;

    @NonNull
    public final TextView tvTransactionDetail;

    @NonNull
    public final TextView tvVip;

    @NonNull
    public final VerticalScrollTextView vstv;

    @NonNull
    public final YingmiSellerDescView yingmiDesc;

    public ActivityMyBinding(
            @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 35 slots: the root at 0, the bound text views at 1 to 8, and the 26 mapped ids at 9 to
        // 34.
        final Object[] bindings = mapBindings(bindingComponent, root, 35, ActivityMyBinding.includedLayouts, ActivityMyBinding.viewIdMap);
        this.recyclerView = (CRecyclerView) bindings[17];
        this.ctTitle = (CTitle) bindings[10];
        this.ivHelp = (ImageView) bindings[28];
        this.ivTransactionDetail = (ImageView) bindings[23];
        this.ivVip = (ImageView) bindings[32];
        this.line1 = (View) bindings[14];
        this.line2 = (View) bindings[20];
        this.line3 = (View) bindings[25];
        this.line5 = (View) bindings[29];
        this.line6 = (View) bindings[33];
        this.lineHoldAsset = (View) bindings[18];
        this.llNeedRebalanceCat = (LinearLayout) bindings[12];
        this.rlHelp = (RelativeLayout) bindings[26];
        this.rlHoldAsset = (RelativeLayout) bindings[16];
        this.rlHome = (RelativeLayout) bindings[9];
        this.rlTransactionDetail = (RelativeLayout) bindings[21];
        this.rlVip = (RelativeLayout) bindings[30];
        this.scrollView = (CScrollView) bindings[11];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        // Tags are cleared only on the root and on slots 1 to 8, the views this binding writes to;
        // views at slot 9 and above keep their tags untouched here.
        this.swipeRefresh.setTag(null);
        this.tvProcessingTip = (TextView) bindings[4];
        this.tvProcessingTip.setTag(null);
        this.tvEarnTotalLabel = (TextView) bindings[6];
        this.tvEarnTotalLabel.setTag(null);
        this.tvEarnTotalTxt = (TextView) bindings[8];
        this.tvEarnTotalTxt.setTag(null);
        this.tvEarnYesterdayLabel = (TextView) bindings[5];
        this.tvEarnYesterdayLabel.setTag(null);
        this.tvEarnYesterdayTxt = (TextView) bindings[7];
        this.tvEarnYesterdayTxt.setTag(null);
        this.tvWelcome = (TextView) bindings[1];
        this.tvWelcome.setTag(null);
        this.tvHelp = (TextView) bindings[27];
        this.tvHoldDetail = (TextView) bindings[15];
        this.tvHoldNoAsset = (TextView) bindings[19];
        this.tvAmountLabel = (TextView) bindings[2];
        this.tvAmountLabel.setTag(null);
        this.tvAmountTxt = (TextView) bindings[3];
        this.tvAmountTxt.setTag(null);
        this.tvTradingAmount = (TextView) bindings[24];
        this.tvTransactionDetail = (TextView) bindings[22];
        this.tvVip = (TextView) bindings[31];
        this.vstv = (VerticalScrollTextView) bindings[13];
        this.yingmiDesc = (YingmiSellerDescView) bindings[34];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2 so it does not collide with 0x1 from setMain; executeBindings
                // reacts to either through mask 0x3.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while either bit remains, for example after setMain until the scheduled
            // pass clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Defaults to true, so only the unmatched branch needs an assignment.
        boolean variableSet = true;
        // 13 is the binding variable id of "main"
        if (13 == variableId) {
            setMain((MemberMyMain) variable);
        }
        else {
            // Any other id leaves the binding unchanged and returns false, so the caller can tell
            // that the id was not handled here.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising bit 0x1, so the pass that requestRebind schedules reads the
     * new value; notifyPropertyChanged(13) then tells listeners on this binding that main changed.
     * Passing null is allowed and blanks the eight bound texts on the next pass.
     */
    public void setMain(@Nullable MemberMyMain main) {
        this.main = main;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        // Copies and zeroes the flags under the lock, so a setMain that arrives after this point
        // keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        java.lang.String mainAssetsTotalEarnTotalLabel = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.ProcessingTip mainAssetsProcessingTip= null;
        java.lang.String mainAssetsTotalEarnTotalTxt = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.EarnYesterday mainAssetsTotalEarnYesterday= null;
        android.text.SpannableString mainAssetsTotalEarnTotalTxtSpanSpannableString = null;
        java.lang.String mainAssetsTotalEarnYesterdayLabel = null;
        java.lang.String mainAssetsTotalEarnYesterdayTxt = null;
        android.text.SpannableString mainAssetsTotalEarnYesterdayTxtSpanSpannableString = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Amount mainAssetsTotalAmount= null;
        java.lang.String mainAssetsPurachseUnconfirm = null;
        // The field is read once into a local, so a setMain arriving mid-pass cannot change which
        // model this pass reads.
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain mainObj = main;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Assets mainAssets= null;
        java.lang.String mainWelcome = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.Total mainAssetsTotal= null;
        java.lang.String mainAssetsTotalAmountTxt = null;
        com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain.EarnTotal mainAssetsTotalEarnTotal= null;
        java.lang.String mainAssetsTotalAmountLabel = null;

        // Mask 0x3 matches a new model (0x1) or a full invalidation (0x2); with neither set,
        // nothing is read or written.
        if ((dirtyFlagsLocal & 0x3L) != 0) {



                // Each level is read only when its parent is non-null, so a missing part leaves
                // its strings null instead of throwing; for example a main whose assets is null
                // sets the welcome text and clears the other seven.
                if (mainObj != null) {
                    // read main.welcome
                    mainWelcome = mainObj.welcome;
                    // read main.assets
                    mainAssets = mainObj.assets;
                }


                if (mainAssets != null) {
                    // read main.assets.total
                    mainAssetsTotal = mainAssets.total;
                    // read main.assets.processingTip
                    mainAssetsProcessingTip = mainAssets.processingTip;
                }


                // amount, earnTotal and earnYesterday all hang off total, so a null total blanks
                // six views: the label and text of each of the three.
                if (mainAssetsTotal != null) {
                    // read main.assets.total.amount
                    mainAssetsTotalAmount = mainAssetsTotal.amount;
                    // read main.assets.total.earnTotal
                    mainAssetsTotalEarnTotal = mainAssetsTotal.earnTotal;
                    // read main.assets.total.earnYesterday
                    mainAssetsTotalEarnYesterday = mainAssetsTotal.earnYesterday;
                }


                // processingTip is reached apart from total, so a model with a tip but no totals
                // still shows purachseUnconfirm.
                if (mainAssetsProcessingTip != null) {
                    // read main.assets.processingTip.purachseUnconfirm
                    mainAssetsPurachseUnconfirm = mainAssetsProcessingTip.purachseUnconfirm;
                }
                if (mainAssetsTotalAmount != null) {
                    // read main.assets.total.amount.txt
                    mainAssetsTotalAmountTxt = mainAssetsTotalAmount.txt;
                    // read main.assets.total.amount.label
                    mainAssetsTotalAmountLabel = mainAssetsTotalAmount.label;
                }
                if (mainAssetsTotalEarnTotal != null) {
                    // read main.assets.total.earnTotal.label
                    mainAssetsTotalEarnTotalLabel = mainAssetsTotalEarnTotal.label;
                    // read main.assets.total.earnTotal.txt
                    mainAssetsTotalEarnTotalTxt = mainAssetsTotalEarnTotal.txt;
                }
                if (mainAssetsTotalEarnYesterday != null) {
                    // read main.assets.total.earnYesterday.txt
                    mainAssetsTotalEarnYesterdayTxt = mainAssetsTotalEarnYesterday.txt;
                    // read main.assets.total.earnYesterday.label
                    mainAssetsTotalEarnYesterdayLabel = mainAssetsTotalEarnYesterday.label;
                }
        // colorByValue is called with the raw earnings text even when that text is null, and its
        // result, not the plain string, goes into the two earnings text views.
        mainAssetsTotalEarnTotalTxtSpanSpannableString = SpanUtils.colorByValue(mainAssetsTotalEarnTotalTxt);
        mainAssetsTotalEarnYesterdayTxtSpanSpannableString = SpanUtils.colorByValue(mainAssetsTotalEarnYesterdayTxt);
        }
        // Same mask as above; all eight setText calls run together, writing null into any view
        // whose value was not found.
        if ((dirtyFlagsLocal & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvProcessingTip, mainAssetsPurachseUnconfirm);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnTotalLabel, mainAssetsTotalEarnTotalLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnTotalTxt, mainAssetsTotalEarnTotalTxtSpanSpannableString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnYesterdayLabel, mainAssetsTotalEarnYesterdayLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnYesterdayTxt, mainAssetsTotalEarnYesterdayTxtSpanSpannableString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWelcome, mainWelcome);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountLabel, mainAssetsTotalAmountLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmountTxt, mainAssetsTotalAmountTxt);
        }
    }

    @NonNull
    public static ActivityMyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose tag differs from this layout's tag, quoting the tag it found.
        if (!"layout-hdpi/activity_my_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyBinding(bindingComponent, view);
    }
}
