/*
 * Dialog listing redemption methods, either the saving pot or a bank card, each with a radio icon.
 * Rows mark selectedIndex as selected. A tap records its position, reports it to the optional
 * listener and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fund.model.GetFundRansomInfoRes;

import java.util.ArrayList;

public class SelectCardDialog extends Dialog {
	private ArrayList<GetFundRansomInfoRes.OutType> cards;
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Defaults to 0, so the first row is marked unless setSelectedIndex is called before the rows
	 * are drawn.
	 */
	private int selectedIndex;
	private OnCardSelectedListener listener;
	private boolean selectable;

	public SelectCardDialog(Context context, ArrayList<GetFundRansomInfoRes.OutType> cards, boolean selectable) {
		super(context, R.style.dialog);
		// The inflater comes from the constructor's context and is used by the adapter for each
		// new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cards = cards;
		this.selectable = selectable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_amount_view);

		((TextView) findViewById(R.id.title_new)).setText(getContext().getString(R.string.select_fund_redemption_method));

		listView = (ListView) findViewById(R.id.listView);

		if (!selectable) {

		}
		listView.setAdapter(new CardListAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The reported index is the list position, which is also the index into cards.
                if (listener != null) listener.onCardSelected(selectedIndex);
                // The dialog closes on every tap; there is no separate confirm step.
                dismiss();
            }
        });
	}


	/**
	 * Rows read this when they are drawn, so it should be set before the dialog is shown.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setOnCardSelectedListener(OnCardSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Only acts when position equals selectedIndex, and never clears other rows' icons. The
	 * adapter position becomes a child index relative to the first visible row: position 5 with
	 * first visible 3 gives child 2. An off-screen row yields null and is skipped.
	 */
	public void updateRadio(int position){
		if(selectedIndex == position){
			View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (row != null) {
				ImageView radioButton = (ImageView) row.findViewById(R.id.radiobutton);
				radioButton.setImageResource(R.drawable.select_s);
			}
		}
	}

	class CardListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null card list shows as an empty list.
			return cards != null ? cards.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return cards != null ? cards.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows get a holder stored in their tag; recycled rows reuse it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_card_list_item, parent, false);
				CardViewHolder holder = new CardViewHolder();
				holder.cardName = (TextView) convertView.findViewById(R.id.card);
				holder.lastDigits = (TextView) convertView.findViewById(R.id.last);
				holder.radio = (ImageView) convertView.findViewById(R.id.radiobutton);
				convertView.setTag(holder);
			}
			CardViewHolder holder = (CardViewHolder) convertView.getTag();
			// A savingpot value matching "SAVINGPOT" in any case shows the fixed saving-pot label
			// with no digits. Otherwise the bank name and last digits are shown.
			if(cards.get(position).savingpot!=null && cards.get(position).savingpot.equalsIgnoreCase("SAVINGPOT")){
				holder.cardName.setText("存钱罐");
				holder.lastDigits.setText("");
			}else{
				holder.cardName.setText(cards.get(position).bankCard.bankName);
				holder.lastDigits.setText("尾号" + cards.get(position).bankCard.last);
			}
			// The icon is set on every bind because recycled rows keep the previous row's icon.
			if (selectedIndex == position) {
				holder.radio.setImageResource(R.drawable.select_s);
			} else {
				holder.radio.setImageResource(R.drawable.select_n);
			}
			return convertView;
		}

		class CardViewHolder {
			public TextView cardName;
			public TextView lastDigits;
			public ImageView radio;
		}
	}

    /**
     * Callback for the position chosen by a tap.
     */
    public interface OnCardSelectedListener {
		void onCardSelected(int selectedIndex);
	}
}
