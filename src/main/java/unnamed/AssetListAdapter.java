/*
 * Shows one list row per wealth asset. Each row view is inflated once, its child views are cached
 * in a ViewHolder tag, and recycled rows are refilled from the asset at that position. One shared
 * flag decides whether the amounts are shown or masked. Icon and tip choices are keyed on the
 * asset's screenType matched against WealthEntry constants.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.model.MyWealthRes;

import java.util.ArrayList;

public class AssetListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied. It may be null, in which case the adapter reports
     * zero rows.
     */
    private ArrayList<MyWealthRes.Asset> assets;
    /**
     * Starts false, so amounts stay masked until setAssets or setAmountVisible passes true.
     */
    private boolean amountVisible;

    public AssetListAdapter(Context context, ArrayList<MyWealthRes.Asset> assets) {
        this.assets = assets;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return null != assets ? assets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView does not repeat this null check. It relies on getCount returning 0, so no
        // position is requested while the list is null.
        return null != assets ? assets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recyclable row exists, so the layout is inflated without attaching it to the parent.
        // The holder is stored as the tag so later reuse skips every findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_wealth_invest,
                    parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.my_wealte_invest_image_id);
            holder.tvName = (TextView) convertView.findViewById(R.id.product_type_id);
            holder.tvAsset = (TextView) convertView.findViewById(R.id.total_assets_money_id);
            holder.tvAssetDesc = (TextView) convertView.findViewById(R.id.total_assets_tx_id);
            holder.tvProfit = (TextView) convertView.findViewById(R.id.accumulated_earnings_money_id);
            holder.tvProfitDesc = (TextView) convertView.findViewById(R.id.accumulated_earnings_tx_id);
            holder.tvTips = (TextView) convertView.findViewById(R.id.tv_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyWealthRes.Asset asset = assets.get(position);
        // A null entry leaves every child view untouched, so a recycled row keeps the previous
        // asset's content.
        if(null != asset) {
            holder.tvProfitDesc.setText(asset.profitDesc);
            holder.tvAssetDesc.setText(asset.assetDesc);
            holder.ivIcon.setImageResource(getIconResource(asset.screenType));
            holder.tvName.setText(asset.screenName);
            if (amountVisible) {
                holder.tvAsset.setText(asset.asset);
                // Only FUND_MAO profit is passed through SpanUtils.colorBySign; every other type
                // shows the profit string as it is.
                if(TextUtils.equals(WealthEntry.FUND_MAO, asset.screenType)){
                    holder.tvProfit.setText(SpanUtils.colorBySign(asset.profit));
                } else {
                    holder.tvProfit.setText(asset.profit);
                }

            } else {
                holder.tvAsset.setText("***");
                holder.tvProfit.setText("***");
            }
            // The tip is rewritten on every bind: the asset's own adjustTip takes priority, an AU
            // asset without one gets a fixed notice, and every other row is cleared so a recycled
            // row cannot keep an old tip.
            if (!TextUtils.isEmpty(asset.adjustTip)) {
                holder.tvTips.setText(asset.adjustTip);
            } else {
                if(TextUtils.equals(WealthEntry.ASSET_AU, asset.screenType)){
                    holder.tvTips.setText("暂停买入");
                } else{
                    holder.tvTips.setText("");
                }
            }
        }
        return convertView;
    }

    /**
     * Returns piggy_bank_flag for null or any other type, for example AU or FUND_MAO.
     */
    private int getIconResource(String screenType) {

        int iconRes = R.drawable.piggy_bank_flag;
        if (null != screenType) {
            if (WealthEntry.ASSET_SAVING_POT.equals(screenType)) {
                iconRes = R.drawable.piggy_bank_flag3;
            } else if (WealthEntry.ASSET_REGULAR_FUND.equals(screenType)) {
                iconRes = R.drawable.piggy_bank_flag1;
            } else if (WealthEntry.ASSET_MY_FUND.equals(screenType)) {
                iconRes = R.drawable.piggy_bank_flag2;
            }
        }
        return iconRes;
    }

    /**
     * The list is replaced first so that the redraw triggered inside setAmountVisible already
     * reads the new items.
     */
    public void setAssets(ArrayList<MyWealthRes.Asset> items, boolean amountVisible) {
        this.assets = items;
        setAmountVisible(amountVisible);
    }

    /**
     * This notifies even when the flag is unchanged, so calling it also works as a plain refresh.
     */
    public void setAmountVisible(boolean amountVisible) {
        this.amountVisible = amountVisible;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView ivIcon;
        public TextView tvAsset;
        public TextView tvAssetDesc;
        public TextView tvProfit;
        public TextView tvName;
        public TextView tvProfitDesc;
        public TextView tvTips;
    }
}
