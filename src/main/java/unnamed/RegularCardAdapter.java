/*
 * Drives a list of product cards. Each row shows a title, a subhead, up to three label/value
 * columns from the card's showList, and a status badge. `getView` inflates a row only when no
 * recycled view is offered and caches its views in a holder stored as the view's tag. `bindCard`
 * then refills every field for the current position, so a reused row never shows the previous
 * card's data. The colour strip is picked at random once per inflated row, so it stays with the
 * recycled view rather than with a card.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.regular.model.GetRegularIntegration.FinanceProductCardList;

import java.util.List;
import java.util.Random;

public class RegularCardAdapter extends BaseAdapter {
    /**
     * Caches the row's child views so a recycled row skips `findViewById`; it is stored on the row
     * with `setTag` and read back with `getTag`.
     */
    public class CardViewHolder {
        public RelativeLayout container;

        public View colorFlag; //颜色标识，用于区分每个item

        public TextView title; //标题
        public TextView subhead; //简述

        public TextView leftDetailName; //左边介绍Name
        public TextView leftDetail; //左边介绍

        public TextView middleDetailName; //中间介绍Name
        public TextView middleDetail; //中间介绍

        public TextView rightDetailName; //右边介绍Name
        public TextView rightDetail; //右边介绍

        public TextView statusFlag; //开售标志
    }

    private Context context;
    /**
     * May be null, and then the list shows no rows; it is swapped by `setCards`.
     */
    private List<FinanceProductCardList> cards;

    public RegularCardAdapter(Context context, List<FinanceProductCardList> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list; with a list, the position must be inside it or
        // `get` throws.
        return cards != null ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;

        if (null == convertView) {
            convertView = View.inflate(context, R.layout.regular_list_item, null);

            holder = new CardViewHolder();

            holder.container = (RelativeLayout) convertView.findViewById(R.id.card_container);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subhead = (TextView) convertView.findViewById(R.id.subhead);

            holder.leftDetailName = (TextView) convertView.findViewById(R.id.left_detail_name);
            holder.leftDetail = (TextView) convertView.findViewById(R.id.left_detail);
            holder.statusFlag = (TextView) convertView.findViewById(R.id.flag);

            holder.middleDetailName = (TextView) convertView.findViewById(R.id.middle_detail_name);
            holder.middleDetail = (TextView) convertView.findViewById(R.id.middle_detail);

            holder.rightDetailName = (TextView) convertView.findViewById(R.id.right_detail_name);
            holder.rightDetail = (TextView) convertView.findViewById(R.id.right_detail);

            holder.colorFlag = convertView.findViewById(R.id.color_flag);
            // Runs only at inflation, so a recycled row keeps its colour even when it is bound to
            // a different card.
            applyRandomFlagColor(holder.colorFlag);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // Runs for new and reused rows alike, which is why `bindCard` clears every slot it cannot
        // fill.
        bindCard(holder, position);

        return convertView;
    }

    private void bindCard(CardViewHolder holder, int position) {

        FinanceProductCardList financeProductCardList = cards.get(position);
        holder.title.setText(financeProductCardList.cardName);
        holder.subhead.setText(financeProductCardList.description);
        // Column i is filled from showList entry i only when the list exists, has at least i+1
        // entries and that entry is non-null. Otherwise both texts are cleared. For example, a
        // showList of size 2 fills the left and middle columns and blanks the right one.
        if (null != financeProductCardList.showList && financeProductCardList.showList.size() >= 1
                && null != financeProductCardList.showList.get(0)) {
            holder.leftDetailName.setText(financeProductCardList.showList.get(0).text);
            holder.leftDetail.setText(financeProductCardList.showList.get(0).value);
        } else {
            holder.leftDetailName.setText("");
            holder.leftDetail.setText("");
        }

        if (null != financeProductCardList.showList && financeProductCardList.showList.size() >= 2
                && null != financeProductCardList.showList.get(1)) {
            holder.middleDetailName.setText(financeProductCardList.showList.get(1).text);
            holder.middleDetail.setText(financeProductCardList.showList.get(1).value);
        } else {
            holder.middleDetailName.setText("");
            holder.middleDetail.setText("");
        }

        if (null != financeProductCardList.showList && financeProductCardList.showList.size() >= 3
                && null != financeProductCardList.showList.get(2)) {
            holder.rightDetailName.setText(financeProductCardList.showList.get(2).text);
            holder.rightDetail.setText(financeProductCardList.showList.get(2).value);
        } else {
            holder.rightDetailName.setText("");
            holder.rightDetail.setText("");
        }

        applyStatus(financeProductCardList.status, holder.statusFlag);
    }

    private void applyStatus(String status, TextView statusFlag) {
        // Visibility is reset first because a recycled badge may have been hidden by an earlier
        // unknown status.
        statusFlag.setVisibility(View.VISIBLE);
        statusFlag.setText(status);
        // Three statuses get the sell-soon background and two get the sell-finish background. Any
        // other status hides the badge, including null, which TextUtils.equals accepts without
        // throwing.
        if (TextUtils.equals("销售中", status) || TextUtils.equals("开放中", status)
                || TextUtils.equals("预约中", status)) {
            statusFlag.setBackgroundResource(R.drawable.sell_soon_bg);
        } else if (TextUtils.equals("已售罄", status) || TextUtils.equals("封闭中", status)) {
            statusFlag.setBackgroundResource(R.drawable.sell_finish_bg);
        } else {
            statusFlag.setVisibility(View.GONE);
        }
    }

    private void applyRandomFlagColor(View colorFlag) {
        Random randomNum = new Random();
        // `nextInt(4)` returns 0 to 3, so exactly one of the four colour cases applies. A new
        // Random is made on each call.
        int index = randomNum.nextInt(4);
        switch (index) {
            case 0:
                colorFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_purple));
                break;
            case 1:
                colorFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_yellow));
                break;
            case 2:
                colorFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_red));
                break;
            case 3:
                colorFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_blue));
                break;
        }
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setCards(List<FinanceProductCardList> cards) {
        this.cards = cards;
    }

}
