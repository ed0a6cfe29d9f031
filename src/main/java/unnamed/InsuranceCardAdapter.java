/*
 * Feeds a list of insurance cards to a list view, turning each card's image URL, title and
 * description into one row. The list comes from the constructor or setCards, and getCount treats a
 * null list as empty. getView reuses recycled rows through a CardViewHolder kept in the row's tag,
 * so each inflated row looks up its child views only once.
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
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceFrontPageInfo;

import java.util.ArrayList;

/**
 * Description : 保险首页阵列卡的适配器
 */

public class InsuranceCardAdapter extends BaseAdapter {
    /**
     * Obtained once from the constructor's context and reused for every row that has to be
     * inflated.
     */
    private LayoutInflater inflater;
    private ArrayList<GetNewInsuranceFrontPageInfo.CardList> cards;

    public InsuranceCardAdapter(Context context, ArrayList<GetNewInsuranceFrontPageInfo.CardList> cards) {
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row of a null
        // list.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards == null ? null : cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after setCards the same id can belong to a different
        // card.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A null convertView means there is no recycled row: inflate one without attaching it,
        // because the list view attaches it, and keep its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_insurance_index, parent, false);
            holder = new CardViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        GetNewInsuranceFrontPageInfo.CardList card = cards.get(position);

        // The placeholder is shown until the image at card.imgUrl loads, and the image is drawn
        // with rounded corners.
        ImageLoader.with(holder.icon.getContext())
                .placeholder(R.drawable.icon_insurance_index_default)
                .load(card.imgUrl)
                .radius(2)
                .into(holder.icon);
        holder.title.setText(card.title);
        holder.desc.setText(card.desc);

        return convertView;
    }

    public void setCards(ArrayList<GetNewInsuranceFrontPageInfo.CardList> cards) {
        this.cards = cards;
        // Makes the list view call getCount and getView again, so the rows show the new list.
        notifyDataSetChanged();
    }

    /**
     * Holds a row's three child views so recycled rows skip findViewById.
     */
    class CardViewHolder{
        ImageView icon;
        TextView title;
        TextView desc;

        private CardViewHolder() {}
    }
}
