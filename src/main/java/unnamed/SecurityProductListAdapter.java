/*
 * Backs the security product list. Each row shows a flag from RandomFlagPicker, the product name,
 * a sale-status badge and three title/value pairs from the product's array: benchmark, investment
 * cycle and minimum amount. getCount and getItem treat a null list as empty, and rows are recycled
 * through a ProductViewHolder kept in the view's tag. setSecurityList only swaps the list, so the
 * list redraws only after notifyDataSetChanged is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.security.model.GetSecurityList;

import java.util.ArrayList;
import java.util.List;

public class SecurityProductListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero rows and getView is not asked for any.
     */
    private ArrayList<GetSecurityList.SecurityList> securityList;

    public SecurityProductListAdapter(Context context, ArrayList<GetSecurityList.SecurityList> securityList) {
        this.context = context;
        this.securityList = securityList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return securityList == null ? 0 : securityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise position must be in range.
        return securityList != null ? securityList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching it. The holder is built only for new rows
            // and then read back from the tag.
            convertView = inflater.inflate(R.layout.security_product_list_item, parent, false);
            ProductViewHolder holder = new ProductViewHolder();
            holder.flagView = (ImageView) convertView.findViewById(R.id.flag_iv);
            holder.productNameView = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.sellStateView = (TextView) convertView.findViewById(R.id.sell_state_tv);
            holder.benchmarkTitleView = (TextView) convertView.findViewById(R.id.benchmark_title_tv);
            holder.benchmarkValueView = (TextView) convertView.findViewById(R.id.benchmark_value_tv);
            holder.investmentCycleTitleView = (TextView) convertView.findViewById(R.id.investment_cycle_title_tv);
            holder.investmentCycleValueView = (TextView) convertView.findViewById(R.id.investment_cycle_value_tv);
            holder.minMoneyTitleView = (TextView) convertView.findViewById(R.id.min_money_title_tv);
            holder.minMoneyValueView = (TextView) convertView.findViewById(R.id.min_money_value_tv);
            convertView.setTag(holder);
        }

        // Each product's array must hold at least three entries, or binding the row throws at
        // index 1 or 2.
        List<GetSecurityList.Array> items = securityList.get(position).array;

        ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        // The flag is picked again on every bind rather than kept per product.
        holder.flagView.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
        holder.productNameView.setText(securityList.get(position).productName);
        // Statuses "1" and "2" both get the open background; any other value, including null, gets
        // the closed one. The badge text comes from statusDesc in every case.
        if ("1".equals(securityList.get(position).status)) {
            holder.sellStateView.setBackgroundResource(R.drawable.security_open_bg);
        } else if ("2".equals(securityList.get(position).status)) {
            holder.sellStateView.setBackgroundResource(R.drawable.security_open_bg);
        } else {
            holder.sellStateView.setBackgroundResource(R.drawable.security_close_bg);
        }
        holder.sellStateView.setText(securityList.get(position).statusDesc);
        holder.benchmarkTitleView.setText(items.get(0).text);
        holder.benchmarkValueView.setText(items.get(0).value);
        holder.investmentCycleTitleView.setText(items.get(1).text);
        holder.investmentCycleValueView.setText(items.get(1).value);
        holder.minMoneyTitleView.setText(items.get(2).text);
        holder.minMoneyValueView.setText(items.get(2).value);
        return convertView;
    }

    /**
     * Only replaces the reference. Unlike setRecords in SecurityAssetsAdapter, it does not call
     * notifyDataSetChanged.
     */
    public void setSecurityList(ArrayList<GetSecurityList.SecurityList> securityList) {
        this.securityList = securityList;
    }

    static class ProductViewHolder {
        ImageView flagView;
        TextView productNameView;
        TextView sellStateView;
        TextView benchmarkTitleView;
        TextView benchmarkValueView;
        TextView investmentCycleTitleView;
        TextView investmentCycleValueView;
        TextView minMoneyTitleView;
        TextView minMoneyValueView;

        /**
         * Private constructor; the enclosing adapter can still create holders.
         */
        private ProductViewHolder() {
        }
    }
}
