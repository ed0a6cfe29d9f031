/*
 * Binds a layout with a SwipeRefreshLayout root and a scroll view containing welcome text, three
 * label/value pairs for total assets, holding and transaction rows, settings and a description
 * view. setMemberMyMain stores a MemberMyMain, raises dirty bit 0x1 and requests a rebind.
 * executeBindings then walks memberMyMain.assets.total down to its amount, earnTotal and
 * earnYesterday entries, stopping at the first null link, and writes seven strings into text
 * views. invalidateAll raises bit 0x2, which the same 0x3 test picks up, and the remaining views
 * are only exposed as fields.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.valnolor.wcf.widget.VerticalScrollTextView;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

public class FragmentMyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 8 to 26 are found by id; slots 1 to 7 are the seven text views that receive bound
        // strings and are not listed here.
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.ll_need_rebalance_cat, 9);
        sViewsWithIds.put(R.id.vstv, 10);
        sViewsWithIds.put(R.id.line_1, 11);
        sViewsWithIds.put(R.id.tv_hold_detail, 12);
        sViewsWithIds.put(R.id.rl_hold_asset, 13);
        sViewsWithIds.put(R.id.crv, 14);
        sViewsWithIds.put(R.id.line_hold_asset, 15);
        sViewsWithIds.put(R.id.tv_hold_no_asset, 16);
        sViewsWithIds.put(R.id.line_2, 17);
        sViewsWithIds.put(R.id.rl_transaction_detail, 18);
        sViewsWithIds.put(R.id.tv_transaction_detail, 19);
        sViewsWithIds.put(R.id.iv_transaction_detail, 20);
        sViewsWithIds.put(R.id.line_3, 21);
        sViewsWithIds.put(R.id.rl_settings, 22);
        sViewsWithIds.put(R.id.tv_setting, 23);
        sViewsWithIds.put(R.id.iv_setting, 24);
        sViewsWithIds.put(R.id.line_4, 25);
        sViewsWithIds.put(R.id.yingmi_desc, 26);
    }
    // variables
    @Nullable
    private MemberMyMain memberMyMain;

    /**
     * 0x1 marks a new memberMyMain and 0x2 a full invalidation; the starting -1L is replaced by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView ivSetting;
    @NonNull
    public final ImageView ivTransactionDetail;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;
    @NonNull
    public final View line4;
    @NonNull
    public final View lineHoldAsset;
    @NonNull
    public final CRecyclerView recyclerView;
    @NonNull
    public final LinearLayout llNeedRebalanceCat;
    @NonNull
    public final RelativeLayout rlHoldAsset;
    @NonNull
    public final RelativeLayout rlSettings;
    @NonNull
    public final RelativeLayout rlTransactionDetail;
    @NonNull
    public final CScrollView scrollView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvEarnTotalLabel;
    @NonNull
    public final TextView tvEarnTotalValue;
    @NonNull
    public final TextView tvEarnYesterdayLabel;
    @NonNull
    public final TextView tvEarnYesterdayValue;
    @NonNull
    public final TextView tvWelcome;
    @NonNull
    public final TextView tvHoldDetail;
    @NonNull
    public final TextView tvHoldNoAsset;
    @NonNull
    public final TextView tvSetting;
    @NonNull
    public final TextView tvAmountLabel;
    @NonNull
    public final TextView tvAmountValue;
    @NonNull
    public final TextView tvTransactionDetail;
    @NonNull
    public final VerticalScrollTextView verticalScrollTextView;
    @NonNull
    public final YingmiSellerDescView yingmiSellerDescView;

    public FragmentMyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 27 slots: the root at 0, the bound text views at 1 to 7 and the id-mapped views at 8 to
        // 26. Each cast must match the view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.ivSetting = (ImageView) bindings[24];
        this.ivTransactionDetail = (ImageView) bindings[20];
        this.line1 = (View) bindings[11];
        this.line2 = (View) bindings[17];
        this.line3 = (View) bindings[21];
        this.line4 = (View) bindings[25];
        this.lineHoldAsset = (View) bindings[15];
        this.recyclerView = (CRecyclerView) bindings[14];
        this.llNeedRebalanceCat = (LinearLayout) bindings[9];
        this.rlHoldAsset = (RelativeLayout) bindings[13];
        this.rlSettings = (RelativeLayout) bindings[22];
        this.rlTransactionDetail = (RelativeLayout) bindings[18];
        this.scrollView = (CScrollView) bindings[8];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[0];
        // Tags are cleared only on the root and on slots 1 to 7; the id-mapped views keep theirs.
        this.swipeRefreshLayout.setTag(null);
        this.tvEarnTotalLabel = (TextView) bindings[5];
        this.tvEarnTotalLabel.setTag(null);
        this.tvEarnTotalValue = (TextView) bindings[7];
        this.tvEarnTotalValue.setTag(null);
        this.tvEarnYesterdayLabel = (TextView) bindings[4];
        this.tvEarnYesterdayLabel.setTag(null);
        this.tvEarnYesterdayValue = (TextView) bindings[6];
        this.tvEarnYesterdayValue.setTag(null);
        this.tvWelcome = (TextView) bindings[1];
        this.tvWelcome.setTag(null);
        this.tvHoldDetail = (TextView) bindings[12];
        this.tvHoldNoAsset = (TextView) bindings[16];
        this.tvSetting = (TextView) bindings[23];
        this.tvAmountLabel = (TextView) bindings[2];
        this.tvAmountLabel.setTag(null);
        this.tvAmountValue = (TextView) bindings[3];
        this.tvAmountValue.setTag(null);
        this.tvTransactionDetail = (TextView) bindings[19];
        this.verticalScrollTextView = (VerticalScrollTextView) bindings[10];
        this.yingmiSellerDescView = (YingmiSellerDescView) bindings[26];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit; 0x2 alone passes the 0x3 test and the pass
                // rereads memberMyMain anyway.
                mDirtyFlags = 0x2L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is handled; any other id returns false, and a value that is not a
        // MemberMyMain fails the cast.
        switch(variableId) {
            case 13 :
                setMemberMyMain((MemberMyMain) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMemberMyMain(@Nullable MemberMyMain memberMyMain) {
        // The field is written before the bit is set under the lock, so a pass that takes the bit
        // reads this value or a newer one.
        this.memberMyMain = memberMyMain;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 13, the same one setVariable accepts.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset in one locked step; a setMemberMyMain after this point sets the bit
        // again and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String memberMyMainAssetsTotalEarnTotalLabel = null;
        // Read once into a local so all seven views are filled from the same object in this pass.
        MemberMyMain memberMyMain = this.memberMyMain;
        String memberMyMainAssetsTotalAmountLabel = null;
        String memberMyMainAssetsTotalEarnYesterdayValue = null;
        String memberMyMainWelcome = null;
        MemberMyMain.Assets memberMyMainAssets = null;
        MemberMyMain.Total memberMyMainAssetsTotal = null;
        MemberMyMain.EarnTotal memberMyMainAssetsTotalEarnTotal = null;
        MemberMyMain.EarnYesterday memberMyMainAssetsTotalEarnYesterday = null;
        String memberMyMainAssetsTotalEarnTotalValue = null;
        String memberMyMainAssetsTotalAmountValue = null;
        MemberMyMain.Amount memberMyMainAssetsTotalAmount = null;
        String memberMyMainAssetsTotalEarnYesterdayLabel = null;

        // After setMemberMyMain the flags are 0x1 and after invalidateAll 0x2; both are nonzero
        // under 0x3, so either one triggers the full read.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null memberMyMain leaves every local null, so all seven text views are set
                // with null.
                if (memberMyMain != null) {
                    // read memberMyMain.welcome
                    memberMyMainWelcome = memberMyMain.welcome;
                    // read memberMyMain.assets
                    memberMyMainAssets = memberMyMain.assets;
                }


                // Each level is read only when its parent is non-null: a memberMyMain with a
                // welcome but null assets sets tvWelcome and leaves the six asset views null.
                if (memberMyMainAssets != null) {
                    // read memberMyMain.assets.total
                    memberMyMainAssetsTotal = memberMyMainAssets.total;
                }


                // The three entries are independent; a null amount leaves only tvAmountLabel and
                // tvAmountValue null while earnTotal and earnYesterday still fill their views.
                if (memberMyMainAssetsTotal != null) {
                    // read memberMyMain.assets.total.amount
                    memberMyMainAssetsTotalAmount = memberMyMainAssetsTotal.amount;
                    // read memberMyMain.assets.total.earnTotal
                    memberMyMainAssetsTotalEarnTotal = memberMyMainAssetsTotal.earnTotal;
                    // read memberMyMain.assets.total.earnYesterday
                    memberMyMainAssetsTotalEarnYesterday = memberMyMainAssetsTotal.earnYesterday;
                }


                // For each of the three entries, txt goes to the value view and label to the label
                // view.
                if (memberMyMainAssetsTotalAmount != null) {
                    // read memberMyMain.assets.total.amount.txt
                    memberMyMainAssetsTotalAmountValue = memberMyMainAssetsTotalAmount.txt;
                    // read memberMyMain.assets.total.amount.label
                    memberMyMainAssetsTotalAmountLabel = memberMyMainAssetsTotalAmount.label;
                }
                if (memberMyMainAssetsTotalEarnTotal != null) {
                    // read memberMyMain.assets.total.earnTotal.label
                    memberMyMainAssetsTotalEarnTotalLabel = memberMyMainAssetsTotalEarnTotal.label;
                    // read memberMyMain.assets.total.earnTotal.txt
                    memberMyMainAssetsTotalEarnTotalValue = memberMyMainAssetsTotalEarnTotal.txt;
                }
                if (memberMyMainAssetsTotalEarnYesterday != null) {
                    // read memberMyMain.assets.total.earnYesterday.txt
                    memberMyMainAssetsTotalEarnYesterdayValue = memberMyMainAssetsTotalEarnYesterday.txt;
                    // read memberMyMain.assets.total.earnYesterday.label
                    memberMyMainAssetsTotalEarnYesterdayLabel = memberMyMainAssetsTotalEarnYesterday.label;
                }
        }
        // Every view is written on each pass, including those whose source level was missing and
        // so receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvEarnTotalLabel, memberMyMainAssetsTotalEarnTotalLabel);
            TextViewBindingAdapter.setText(this.tvEarnTotalValue, memberMyMainAssetsTotalEarnTotalValue);
            TextViewBindingAdapter.setText(this.tvEarnYesterdayLabel, memberMyMainAssetsTotalEarnYesterdayLabel);
            TextViewBindingAdapter.setText(this.tvEarnYesterdayValue, memberMyMainAssetsTotalEarnYesterdayValue);
            TextViewBindingAdapter.setText(this.tvWelcome, memberMyMainWelcome);
            TextViewBindingAdapter.setText(this.tvAmountLabel, memberMyMainAssetsTotalAmountLabel);
            TextViewBindingAdapter.setText(this.tvAmountValue, memberMyMainAssetsTotalAmountValue);
        }
    }
    @NonNull
    public static FragmentMyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the view's tag to equal this layout's marker; a null or other tag raises a
        // RuntimeException.
        String tag = "layout-hdpi/fragment_my_0";
        Object tagObj = view.getTag();
        if (!tag.equals(tagObj)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObj);
        }
        return new FragmentMyBinding(bindingComponent, view);
    }
}
