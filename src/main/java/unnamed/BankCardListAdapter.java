package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.MyCardInfoDetailActivity;
import com.valnolor.wcf.bankcard.model.GetBankCardList;

import java.util.List;
import java.util.Map;

/**
 * Rows of the bound bank cards: bank, card type and last digits on a card of the card's colour.
 * A tap opens the card's details, where it can be unbound.
 */
public class BankCardListAdapter extends BaseAdapter {
    private static final int[] CARD_BACKGROUNDS = {R.drawable.mycard_green, R.drawable.mycard_red,
            R.drawable.mycard_blue, R.drawable.mycard_yellow};

    private final Context context;
    private final List<GetBankCardList.BankCard> cards;
    private final Map<String, Integer> logos = new BankLogos().getBankLogos();

    public BankCardListAdapter(Context context, List<GetBankCardList.BankCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bank_cark,
                    parent, false);
            convertView.findViewById(R.id.unbinding).setVisibility(View.GONE);
        }
        final GetBankCardList.BankCard card = cards.get(position);
        ((TextView) convertView.findViewById(R.id.card_name)).setText(card.bankName);
        ((TextView) convertView.findViewById(R.id.card_type)).setText(card.cardTypeName);
        ((TextView) convertView.findViewById(R.id.card_num)).setText(card.last);
        ((TextView) convertView.findViewById(R.id.safe_card)).setText(
                "1".equals(card.isSafeCard) ? context.getString(R.string.safe_card) : "");
        Integer logo = card.bankLogo == null ? null : logos.get(card.bankLogo);
        ((ImageView) convertView.findViewById(R.id.card_logo)).setImageResource(
                logo != null ? logo : R.drawable.logo_bank_default);
        int color = 0;
        try {
            color = Integer.parseInt(card.cardColor) - 1;
        } catch (NumberFormatException e) {
            color = 0;
        }
        convertView.findViewById(R.id.card_item_bg).setBackgroundResource(
                CARD_BACKGROUNDS[color >= 0 && color < CARD_BACKGROUNDS.length ? color : 0]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCardInfoDetailActivity.class);
                intent.putExtra("usage", card.usage == null ? "" : card.usage);
                intent.putExtra("bankcardId", card.bankcardId);
                intent.putExtra("isSafeCard", card.isSafeCard);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
