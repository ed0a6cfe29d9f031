/*
 * Adapts a list of insurance products to rows of the insurance_product_list_item layout, reusing
 * recycled rows through a ProductViewHolder stored in each row's tag. getView writes the product
 * name, up to two label/value pairs from the item's array, a sale-state marker chosen from
 * saleStatus, and a flag image from RandomFlagPicker. The list passed to the constructor is kept
 * by reference, and a null list shows as empty.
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
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceList;

import java.util.ArrayList;

public class InsuranceProductListAdapter extends BaseAdapter {
    private ArrayList<GetInsuranceList.Insurance> items;
    private Context context;

    public InsuranceProductListAdapter(ArrayList<GetInsuranceList.Insurance> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getView itself indexes items without a null check.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per inflated row and cached in the holder; later binds of a
        // recycled row read the holder from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.insurance_product_list_item, parent, false);
            ProductViewHolder holder = new ProductViewHolder();
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.flg);
            holder.productNameView = (TextView) convertView.findViewById(R.id.productName);
            holder.rateLabelView = (TextView) convertView.findViewById(R.id.rateLabel);
            holder.rateView = (TextView) convertView.findViewById(R.id.rate);
            holder.middleView = (TextView) convertView.findViewById(R.id.middleView);
            holder.holdLabelView = (TextView) convertView.findViewById(R.id.holdLabel);
            holder.holdDaysView = (TextView) convertView.findViewById(R.id.holdDays);
            holder.sellStateView = (TextView) convertView.findViewById(R.id.sellState);
            holder.stateIconView = (ImageView) convertView.findViewById(R.id.stateIcon);
            convertView.setTag(holder);
        }
        ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        // A flag is requested on every bind with no per-position cache, so the row shows whatever
        // pickRandomFlag returns that time.
        holder.flagIcon.setImageResource(RandomFlagPicker.pickRandomFlag());
        holder.productNameView.setText(items.get(position).productName);
        // Rows are recycled, so both pairs are cleared first; otherwise an item with a short or
        // null array would show the previous item's text.
        holder.rateLabelView.setText(null);
        holder.rateView.setText(null);
        holder.holdLabelView.setText(null);
        holder.holdDaysView.setText(null);
        // Entry 0 fills the rate pair and entry 1 the holding pair. With one entry the holding
        // pair stays empty, and entries after index 1 are not shown.
        if (items.get(position).array != null) {
            if (items.get(position).array.size() > 0) {
                holder.rateLabelView.setText(items.get(position).array.get(0).text);
                holder.rateView.setText(items.get(position).array.get(0).value);

            }
            if (items.get(position).array.size() > 1) {
                holder.holdLabelView.setText(items.get(position).array.get(1).text);
                holder.holdDaysView.setText(items.get(position).array.get(1).value);

            }
        }
        // TO_SELL shows the text label and hides the icon, while SNAP_UP, SOLD_OUT and TERMINATE
        // each show the icon with their own drawable. Any other value, including null, hides both.
        // Every branch sets both visibilities, so a recycled row never keeps the previous row's
        // state.
        if ("TO_SELL".equals(items.get(position).saleStatus)) {
            holder.sellStateView.setVisibility(View.VISIBLE);
            holder.stateIconView.setVisibility(View.INVISIBLE);
            holder.sellStateView.setText(context.getString(R.string.sell_soon));
        } else if ("SNAP_UP".equals(items.get(position).saleStatus)) {
            holder.sellStateView.setVisibility(View.INVISIBLE);
            holder.stateIconView.setVisibility(View.VISIBLE);
            holder.stateIconView.setImageResource(R.drawable.icon_hot);
        } else if ("SOLD_OUT".equals(items.get(position).saleStatus)) {
            holder.sellStateView.setVisibility(View.INVISIBLE);
            holder.stateIconView.setVisibility(View.VISIBLE);
            holder.stateIconView.setImageResource(R.drawable.sell_out_icon);
        } else if ("TERMINATE".equals(items.get(position).saleStatus)) {
            holder.sellStateView.setVisibility(View.INVISIBLE);
            holder.stateIconView.setVisibility(View.VISIBLE);
            holder.stateIconView.setImageResource(R.drawable.sell_finish_icon);

        } else {
            holder.sellStateView.setVisibility(View.INVISIBLE);
            holder.stateIconView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class ProductViewHolder {
        public ImageView flagIcon;
        public TextView productNameView;
        public TextView rateLabelView;
        public TextView rateView;
        public TextView middleView;
        public TextView holdLabelView;
        public TextView holdDaysView;
        public TextView sellStateView;
        public ImageView stateIconView;
    }
}
