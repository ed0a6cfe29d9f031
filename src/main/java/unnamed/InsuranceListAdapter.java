/*
 * Builds each row of the insurance product list from one GetInsuranceList.Insurance: the product
 * name, the first two entries of its array as label and value pairs, and a sale status shown
 * either as text or as an icon. getView reuses the recycled convertView, so every branch writes
 * each field it covers, clearing text or hiding views when data is missing, so a row never keeps
 * values from the item it showed before. showStateIcon is the shared path for the three icon
 * statuses.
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
import com.valnolor.wcf.finances.insurance.model.Describe;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceList;

import java.util.ArrayList;

/**
 * Rows of the insurance product list: name, the first two describe pairs and the sale status.
 * The item list is held by reference, so callers call notifyDataSetChanged after changing it.
 */
public class InsuranceListAdapter extends BaseAdapter {
    private ArrayList<GetInsuranceList.Insurance> items;
    private Context context;

    public InsuranceListAdapter(ArrayList<GetInsuranceList.Insurance> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getItem or getView for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes order or
        // size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list gives no recycled row; attachToRoot is false because the
            // list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_list_item, parent, false);
        }
        GetInsuranceList.Insurance insurance = items.get(position);
        ((ImageView) convertView.findViewById(R.id.flg)).setImageResource(RandomFlagPicker.pickRandomFlag());
        ((TextView) convertView.findViewById(R.id.productName)).setText(insurance.productName);
        // The first describe pair fills the rate fields; for example, an array of size 1 fills
        // rate here and clears the hold fields below.
        if (insurance.array != null && insurance.array.size() > 0) {
            Describe rate = insurance.array.get(0);
            ((TextView) convertView.findViewById(R.id.rateLabel)).setText(rate.text);
            ((TextView) convertView.findViewById(R.id.rate)).setText(rate.value);
        } else {
            ((TextView) convertView.findViewById(R.id.rateLabel)).setText("");
            ((TextView) convertView.findViewById(R.id.rate)).setText("");
        }
        // The second pair needs at least two entries, since it reads index 1.
        if (insurance.array != null && insurance.array.size() > 1) {
            Describe hold = insurance.array.get(1);
            ((TextView) convertView.findViewById(R.id.holdLabel)).setText(hold.text);
            ((TextView) convertView.findViewById(R.id.holdDays)).setText(hold.value);
        } else {
            ((TextView) convertView.findViewById(R.id.holdLabel)).setText("");
            ((TextView) convertView.findViewById(R.id.holdDays)).setText("");
        }
        // Both status views get an explicit visibility in every branch, because a recycled row may
        // still show the other one.
        TextView sellState = (TextView) convertView.findViewById(R.id.sellState);
        ImageView stateIcon = (ImageView) convertView.findViewById(R.id.stateIcon);
        // "TO_SELL" shows a text label; the other known statuses show an icon instead.
        if ("TO_SELL".equals(insurance.saleStatus)) {
            sellState.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.INVISIBLE);
            sellState.setText(context.getString(R.string.sell_soon));
        } else if ("SNAP_UP".equals(insurance.saleStatus)) {
            showStateIcon(sellState, stateIcon, R.drawable.icon_hot);
        } else if ("SOLD_OUT".equals(insurance.saleStatus)) {
            showStateIcon(sellState, stateIcon, R.drawable.sell_out_icon);
        } else if ("TERMINATE".equals(insurance.saleStatus)) {
            showStateIcon(sellState, stateIcon, R.drawable.sell_finish_icon);
        } else {
            // Covers a null saleStatus too, since each check calls equals on the constant string.
            sellState.setVisibility(View.INVISIBLE);
            stateIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Hides the text label and shows the given drawable in the icon view instead.
     */
    private void showStateIcon(TextView sellState, ImageView stateIcon, int iconRes) {
        sellState.setVisibility(View.INVISIBLE);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(iconRes);
    }
}
