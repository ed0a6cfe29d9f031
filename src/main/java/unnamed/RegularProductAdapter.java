/*
 * Drives a list of regular products. Each row shows a name, repay mode, total issue amount, a sold
 * percentage with a progress bar, up to three label/value slots, and a sale-status badge or icon.
 * `getView` inflates a row and caches its views in a holder tag when no recycled view is given. It
 * then binds the current product every time. The sold share is derived from the remaining and
 * issued amounts with BigDecimal. The flag icon is refetched on every bind.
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
import com.valnolor.wcf.finances.regular.model.GetProductListRes.RegularProducts;
import com.valnolor.wcf.widget.ProgressTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RegularProductAdapter extends BaseAdapter {

    /**
     * Caches the row's child views between binds; it is stored on the row with `setTag`.
     */
    public class ProductViewHolder {
        public ImageView flagIcon;
        public TextView productName;

        //左边部分：产品收益
        public TextView rateLabel;
        public TextView rateValue;

        //中间部分：持有期限  锁定期限  剩余期限
        public TextView middleView;
        public TextView holdLabel;
        public TextView holdDays;

        //右方部分：起购金额 剩余金额 剩余起投金额
        public TextView lastBuyMoneyLabel;
        public TextView lastBuyMoney;

        //销售状态 待售，可购买，已售完，已到期
        public TextView sellState;
        public ImageView stateIcon;

        //还款模式
        public TextView repayMode;
        //总额
        public TextView issueAmount;
        //百分比
        public TextView percent;
        //已售进度
        public ProgressTextView progress;

    }

    private Context context;
    /**
     * May be null, and then the list is empty; it is swapped by `setProducts`.
     */
    private ArrayList<RegularProducts> products;

    public RegularProductAdapter(Context context, ArrayList<RegularProducts> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false keeps the row's layout params
            // without adding it to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.regular_earn_money_list_item, parent, false);

            holder = new ProductViewHolder();

            holder.flagIcon = (ImageView) convertView.findViewById(R.id.flg);
            holder.productName = (TextView) convertView.findViewById(R.id.productName);
            holder.rateLabel = (TextView) convertView.findViewById(R.id.rateLabel);
            holder.rateValue = (TextView) convertView.findViewById(R.id.rate);

            holder.middleView = (TextView) convertView.findViewById(R.id.middleView);
            holder.holdLabel = (TextView) convertView.findViewById(R.id.holdLabel);
            holder.holdDays = (TextView) convertView.findViewById(R.id.holdDays);

            holder.lastBuyMoneyLabel = (TextView) convertView.findViewById(R.id.lastBuyMoneyLable);
            holder.lastBuyMoney = (TextView) convertView.findViewById(R.id.lastBuyMoney);

            holder.sellState = (TextView) convertView.findViewById(R.id.sellState);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.stateIcon);

            //还款模式
            holder.repayMode = (TextView) convertView.findViewById(R.id.tv_repay_mode);
            //总额
            holder.issueAmount = (TextView) convertView.findViewById(R.id.tv_issue_amount);
            //百分比
            holder.percent = (TextView) convertView.findViewById(R.id.tv_percent);
            //已售进度
            holder.progress = (ProgressTextView) convertView.findViewById(R.id.tv_progress);

            convertView.setTag(holder);
        }

        // Read back after both branches, so the holder works the same for a new row and a recycled
        // one.
        holder = (ProductViewHolder) convertView.getTag();
        RegularProducts data = products.get(position);

        holder.repayMode.setText(data.repayMode);
        holder.issueAmount.setText("总额 " + data.issueAmount + "元");

        BigDecimal remainAmount = new BigDecimal(data.remainAmount);
        BigDecimal issueAmount = new BigDecimal(data.issueAmount);
        // Gives the remaining share to four decimals with half-even rounding, and throws
        // ArithmeticException when the issue amount is zero. For remain 2500 and issue 10000 this
        // gives 0.2500, then 25.0000, then 100 - 25.0000 = 75.0000, shown as "75%".
        BigDecimal tempNumb = remainAmount.divide(issueAmount, 4, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal tempPercentNumb = tempNumb.multiply(new BigDecimal("100"));
        BigDecimal percentNumb = new BigDecimal("100").subtract(tempPercentNumb);
        String tempRes = percentNumb.toString();
        String fixDecimalRes = tempRes;
        // Cuts at the decimal point rather than rounding. For remain 1 and issue 3, the share is
        // 0.3333 and the sold value is 66.6700, so the row shows "66%".
        if (tempRes.contains(".")) {
            fixDecimalRes = tempRes.substring(0, tempRes.indexOf("."));
        }
        // The bar gets the sold fraction, 1 minus the remaining share, such as 0.7500 for the
        // example above, not the percentage.
        holder.progress.setProgress(new BigDecimal("1").subtract(tempNumb));
        holder.percent.setText(fixDecimalRes + "%");

        // Fetched on every bind, not only at inflation, so a row's flag can change as rows scroll.
        holder.flagIcon.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
        holder.productName.setText(data.productName);

        // Slots past the array's size, or all three when the array is null, are left as they were,
        // so they keep whatever text the view held before.
        if (null != data.array) {
            if (data.array.size() > 0) {
                holder.rateLabel.setText(data.array.get(0).text);
                holder.rateValue.setText(data.array.get(0).value);
            }

            if (data.array.size() > 1) {
                holder.holdLabel.setText(data.array.get(1).text);
                holder.holdDays.setText(data.array.get(1).value);
            }

            if (data.array.size() > 2) {
                holder.lastBuyMoneyLabel.setText(data.array.get(2).text);
                holder.lastBuyMoney.setText(data.array.get(2).value);
            }

        }

        // Only these four statuses change the badge. For any other value, the text and icon
        // visibility stay as the view last had them. Sold-out and terminated rows change the icon
        // but not the label text.
        if ("TO_SELL".equals(data.saleStatus)) {
            holder.sellState.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.INVISIBLE);
            holder.sellState.setText(context.getString(R.string.sell_soon));
        } else if ("SNAP_UP".equals(data.saleStatus)) {
            holder.sellState.setVisibility(View.INVISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.icon_hot);
            holder.sellState.setText(context.getString(R.string.buy_now));
        } else if ("SOLD_OUT".equals(data.saleStatus)) {
            holder.sellState.setVisibility(View.INVISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.sell_out_icon);
        } else if ("TERMINATE".equals(data.saleStatus)) {
            holder.sellState.setVisibility(View.INVISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.sell_finish_icon);
        }

        // Checked apart from the chain above. For "showCommingSoon" the name turns grey and the
        // rate value is blanked; every other status restores the normal name style.
        if ("showCommingSoon".equals(data.saleStatus)) {
            holder.productName.setTextAppearance(context, R.style.font_999999_19);
            holder.rateValue.setText("");
        } else {
            holder.productName.setTextAppearance(context, R.style.font_4A4A4A_17);
        }

        return convertView;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setProducts(ArrayList<RegularProducts> products) {
        this.products = products;
    }

}
