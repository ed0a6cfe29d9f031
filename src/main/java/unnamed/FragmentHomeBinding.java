/*
 * Binds a card layout whose seven text views show fields of a GoodsPortfolioProductList.CardList;
 * its other views are only exposed as fields. setCardList stores the card, raises dirty bit 0x1
 * and requests a rebind. executeBindings then snapshots the flags and the card, reads its strings
 * and first two tips, and pushes them into the text views. invalidateAll raises bit 0x2 instead,
 * and one 0x3 test covers both bits, so either a new card or a full invalidation refreshes every
 * bound view.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductList;

public class FragmentHomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only views without bound text are looked up by id, in slots 8 to 16; slots 1 to 7 hold
        // the text views that receive card data and are not in this table.
        sViewsWithIds.put(R.id.btn_see_details, 8);
        sViewsWithIds.put(R.id.rl_rate, 9);
        sViewsWithIds.put(R.id.rl_rate_top, 10);
        sViewsWithIds.put(R.id.tv_yearly_return, 11);
        sViewsWithIds.put(R.id.rl_rate_middle, 12);
        sViewsWithIds.put(R.id.tv_loss_period, 13);
        sViewsWithIds.put(R.id.iv_next, 14);
        sViewsWithIds.put(R.id.rl_bottom, 15);
        sViewsWithIds.put(R.id.tv_bottom, 16);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;
    // variables
    @Nullable
    private GoodsPortfolioProductList.CardList cardList;

    /**
     * Bit 0x1 means cardList changed and bit 0x2 means invalidateAll asked for a full rebind; the
     * -1L start is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button btnSeeDetails;
    @NonNull
    public final ImageView ivNext;
    @NonNull
    public final RelativeLayout rlBottom;
    @NonNull
    public final RelativeLayout rlRate;
    @NonNull
    public final RelativeLayout rlRateMiddle;
    @NonNull
    public final RelativeLayout rlRateTop;
    @NonNull
    public final TextView tvBottom;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvDisplayName;
    @NonNull
    public final TextView tvLossPeriodLabel;
    @NonNull
    public final TextView tvReturnPeriod;
    @NonNull
    public final TextView tvTipOne;
    @NonNull
    public final TextView tvTipTwo;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvViceTitle;
    @NonNull
    public final TextView tvYearlyReturn;

    public FragmentHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 slots: the root at 0, the bound text views at 1 to 7 and the id-mapped views at 8 to
        // 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btnSeeDetails = (Button) bindings[8];
        this.ivNext = (ImageView) bindings[14];
        this.rlBottom = (RelativeLayout) bindings[15];
        this.rlRate = (RelativeLayout) bindings[9];
        this.rlRateMiddle = (RelativeLayout) bindings[12];
        this.rlRateTop = (RelativeLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBottom = (TextView) bindings[16];
        this.tvDesc = (TextView) bindings[3];
        // Only the root and slots 1 to 7 have their tags cleared after mapping; the id-mapped
        // views at 8 and above are left as they are.
        this.tvDesc.setTag(null);
        this.tvDisplayName = (TextView) bindings[5];
        this.tvDisplayName.setTag(null);
        this.tvLossPeriodLabel = (TextView) bindings[13];
        this.tvReturnPeriod = (TextView) bindings[4];
        this.tvReturnPeriod.setTag(null);
        this.tvTipOne = (TextView) bindings[6];
        this.tvTipOne.setTag(null);
        this.tvTipTwo = (TextView) bindings[7];
        this.tvTipTwo.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvViceTitle = (TextView) bindings[2];
        this.tvViceTitle.setTag(null);
        this.tvYearlyReturn = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending 0x1 is dropped; 0x2 alone still passes
                // the 0x3 test and the pass rereads the card anyway.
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
        // Id 8 is the only variable accepted; any other id returns false so the caller knows it
        // does not belong to this layout, and a value of another type fails the cast.
        switch(variableId) {
            case 8 :
                setCardList((GoodsPortfolioProductList.CardList) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCardList(@Nullable GoodsPortfolioProductList.CardList cardList) {
        // The field is written before the bit is set under the lock, so a pass that takes the bit
        // reads this card or a newer one.
        this.cardList = cardList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id 8 that setVariable accepts, then schedules the
        // rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String cardListViceTitle = null;
        // Copied once into a local so every view in this pass reads from the same card even if
        // setCardList runs meanwhile.
        GoodsPortfolioProductList.CardList cardList = this.cardList;
        String cardListTipsGetString1 = null;
        String cardListTipsGetString0 = null;
        String cardListReturnPeriod = null;
        String cardListDesc = null;
        java.lang.String[] cardListTips = null;
        String cardListLossPeriod = null;
        String cardListDisplayName = null;

        // After setCardList the flags are 0x1 and after invalidateAll 0x2; each gives a nonzero
        // result against 0x3.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null card every string stays null and all seven text views are set with
                // null.
                if (cardList != null) {
                    // read cardList.viceTitle
                    cardListViceTitle = cardList.viceTitle;
                    // read cardList.tips
                    cardListTips = cardList.tips;
                    // read cardList.lossPeriod
                    cardListLossPeriod = cardList.lossPeriod;
                    // read cardList.displayName
                    cardListDisplayName = cardList.displayName;
                    // read cardList.returnPeriod
                    cardListReturnPeriod = cardList.returnPeriod;
                    // read cardList.desc
                    cardListDesc = cardList.desc;
                }
                // getFromArray returns null for an index outside the array, so a one-element tips
                // array fills tvTipOne and leaves tvTipTwo null.
                if (cardListTips != null) {
                    // read tips[0]
                    cardListTipsGetString0 = getFromArray(cardListTips, 0);
                    // read tips[1]
                    cardListTipsGetString1 = getFromArray(cardListTips, 1);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvDesc, cardListDesc);
            TextViewBindingAdapter.setText(this.tvDisplayName, cardListLossPeriod);
            TextViewBindingAdapter.setText(this.tvReturnPeriod, cardListReturnPeriod);
            TextViewBindingAdapter.setText(this.tvTipOne, cardListTipsGetString0);
            TextViewBindingAdapter.setText(this.tvTipTwo, cardListTipsGetString1);
            TextViewBindingAdapter.setText(this.tvTitle, cardListDisplayName);
            TextViewBindingAdapter.setText(this.tvViceTitle, cardListViceTitle);
        }
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view's tag is not this layout's marker, null
        // included.
        String tag = "layout-hdpi/fragment_home_0";
        Object tagObj = view.getTag();
        if (!tag.equals(tagObj)) {
            throw new RuntimeException("view tag isn't correct on view:" + tagObj);
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
