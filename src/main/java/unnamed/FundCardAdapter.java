/*
 * Binds fund cards to recycled list rows. Each row shows the name with its code, the type, up to
 * four labelled values and, for cards whose typeCode is "TJ", a recommendation line with an icon.
 * getView inflates a row once and caches its views in a FundCardHolder kept as the view tag. It
 * clears every value slot before refilling, so a recycled row never keeps another card's numbers.
 * showInfoSize picks the slot count: "1" fills one slot, "2" fills two and any other value fills
 * four. Values starting with "-" get one text style and all others get another.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fund.model.SearchByFundTypeRes;

import java.util.ArrayList;

public class FundCardAdapter extends BaseAdapter{

	/**
	 * Used for inflating rows, loading the recommend drawable and applying text appearances.
	 */
	private Context context;
	private ArrayList<SearchByFundTypeRes.FundCards> cards;
	/**
	 * Holder of the row being bound; getView overwrites it on every call, so it has no meaning
	 * outside that call.
	 */
	private FundCardHolder currentHolder;
	/**
	 * Built on the first recommendation and then reused, together with the span below, for every
	 * row.
	 */
	private Drawable recommendIcon;
	private ImageSpan recommendSpan;
	
	/**
	 * cards may be null; getCount then reports zero rows.
	 */
	public FundCardAdapter( Context context , ArrayList<SearchByFundTypeRes.FundCards> cards){
		this.context = context ;
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return cards!= null ? cards.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return  cards!= null ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is nothing to recycle; otherwise the holder cached
		// in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fund_card_list_item, parent, false);
			currentHolder = createHolder(convertView);
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (FundCardHolder) convertView.getTag();
		}
		// A null entry skips all binding and returns the row unchanged.
		SearchByFundTypeRes.FundCards fundCard = cards.get(position);
		if (fundCard != null) {
			currentHolder.fundName.setText(fundCard.fullName+"("+fundCard.fundCode+")");
			currentHolder.fundType.setText(fundCard.fundTypeDesc);
			// leastAmount is hidden on every card, whatever the data.
			currentHolder.leastAmount.setVisibility(View.GONE);
			// All eight slots are blanked first, because a recycled row still holds the previous
			// card's labels. A card with fewer values would otherwise show stale ones.
			currentHolder.leftLabel.setText("");
			currentHolder.leftValue.setText("");
			currentHolder.leftRightLabel.setText("");
			currentHolder.leftRightValue.setText("");
			currentHolder.rightLabel.setText("");
			currentHolder.rightValue.setText("");
			currentHolder.rightRightLabel.setText("");
			currentHolder.rightRightValue.setText("");
			if (fundCard.showInfo != null) {
				// showInfoSize is compared as a string with "1".equals, so a null showInfoSize
				// falls through to the four-value branch instead of throwing.
				if ("1".equals(fundCard.showInfoSize)) {
					// 展示一个显示值
					if (fundCard.showInfo.size() > 0) {
						currentHolder.leftLabel.setText(fundCard.showInfo.get(0).title);
						currentHolder.leftValue.setText(fundCard.showInfo.get(0).value);
						// value must be non-null because startsWith is called on it. "-0.52%" gets
						// font_55C360_21, while "0.00" or "1.20%" gets font_D62D4A_21. Both
						// branches set a style because a recycled row keeps the appearance it had
						// before.
						if (fundCard.showInfo.get(0).value.startsWith("-")) {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
				} else if ("2".equals(fundCard.showInfoSize)) {
					// 展示两个显示值
					if (fundCard.showInfo.size() > 0) {
						currentHolder.leftLabel.setText(fundCard.showInfo.get(0).title);
						currentHolder.leftValue.setText(fundCard.showInfo.get(0).value);
						if (fundCard.showInfo.get(0).value.startsWith("-")) {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
					// In the two-value layout the second entry goes to the right slot and
					// leftRight stays blank.
					if (fundCard.showInfo.size() > 1) {
						currentHolder.rightLabel.setText(fundCard.showInfo.get(1).title);
						currentHolder.rightValue.setText(fundCard.showInfo.get(1).value);
						if (fundCard.showInfo.get(1).value.startsWith("-")) {
							currentHolder.rightValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.rightValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
				} else {
					// 展示四个显示值
					if (fundCard.showInfo.size() > 0) {
						currentHolder.leftLabel.setText(fundCard.showInfo.get(0).title);
						currentHolder.leftValue.setText(fundCard.showInfo.get(0).value);
						if (fundCard.showInfo.get(0).value.startsWith("-")) {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.leftValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
					// In the four-value layout entries fill left, leftRight, right and rightRight
					// in list order; entries past the fourth are ignored.
					if (fundCard.showInfo.size() > 1) {
						currentHolder.leftRightLabel.setText(fundCard.showInfo.get(1).title);
						currentHolder.leftRightValue.setText(fundCard.showInfo.get(1).value);
						if (fundCard.showInfo.get(1).value.startsWith("-")) {
							currentHolder.leftRightValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.leftRightValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
					if (fundCard.showInfo.size() > 2) {
						currentHolder.rightLabel.setText(fundCard.showInfo.get(2).title);
						currentHolder.rightValue.setText(fundCard.showInfo.get(2).value);
						if (fundCard.showInfo.get(2).value.startsWith("-")) {
							currentHolder.rightValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.rightValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
					if (fundCard.showInfo.size() > 3) {
						currentHolder.rightRightLabel.setText(fundCard.showInfo.get(3).title);
						currentHolder.rightRightValue.setText(fundCard.showInfo.get(3).value);
						if (fundCard.showInfo.get(3).value.startsWith("-")) {
							currentHolder.rightRightValue.setTextAppearance(context, R.style.font_55C360_21);
						} else {
							currentHolder.rightRightValue.setTextAppearance(context, R.style.font_D62D4A_21);
						}
					}
				}
			}
			// Only "TJ" cards may show the recommendation; the layout is made visible here, but
			// bindRecommend hides it again when there is no text.
			if ("TJ".equals(fundCard.typeCode)) {
				currentHolder.reasonLayout.setVisibility(View.VISIBLE);
				bindRecommend(fundCard, currentHolder);
			}else{
				currentHolder.reasonLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	

	/**
	 * Only swaps the list; this method does not notify the list view, so the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setCards(ArrayList<SearchByFundTypeRes.FundCards> cards) {
		this.cards = cards;
	}
	
	
	/**
	 * Returns "推荐  " followed by text, with the first two characters drawn as the recommend icon.
	 * The two spaces separate the icon from the reason, so "low fees" becomes the icon, two
	 * spaces, then "low fees".
	 */
	private SpannableString buildRecommendText(String text) {
        if (recommendIcon == null) {
            recommendIcon = context.getResources().getDrawable(R.drawable.recommend_reason);
            // ImageSpan draws the drawable inside its bounds, which start empty, so without
            // setBounds the icon would not appear.
            recommendIcon.setBounds(0, 0, recommendIcon.getIntrinsicWidth(), recommendIcon.getIntrinsicHeight());
        }

        // 推荐  理由
        if (recommendSpan == null) {
            recommendSpan = new ImageSpan(recommendIcon, ImageSpan.ALIGN_BASELINE);
        }

        SpannableString spannablePhoneNumber = new SpannableString("推荐  " + text);
        // The span covers characters 0 to 2, exactly the "推荐" label; INCLUSIVE_EXCLUSIVE means
        // text inserted at the start joins the span and text inserted at its end does not.
        spannablePhoneNumber.setSpan(recommendSpan, 0, "推荐".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannablePhoneNumber;
   }
	
	/**
	 * A null or empty recommendText hides the whole reason layout; any other text shows it with
	 * the icon prefix.
	 */
	private void bindRecommend(SearchByFundTypeRes.FundCards fundCard, FundCardHolder holder) {
	        if (TextUtils.isEmpty(fundCard.recommendText)) {
	        	 holder.reasonLayout.setVisibility(View.GONE);
	        } else {
	        	holder.reasonLayout.setVisibility(View.VISIBLE);
	        	holder.reasonMore.setText(buildRecommendText(fundCard.recommendText));
	        }
	}
	
	

	/**
	 * Views of one inflated row, looked up once in createHolder so getView does not search the
	 * view tree on every bind.
	 */
	public class FundCardHolder{
		public TextView fundName;
		public ImageView randomImg;
		public TextView leastAmount;
		public TextView fundType;
		public TextView fundCode;
		/**
		 * The four label/value pairs below are filled in the order left, leftRight, right,
		 * rightRight, depending on showInfoSize.
		 */
		public TextView leftLabel;
		public TextView leftValue;
		
		public TextView leftRightLabel;
		public TextView leftRightValue;
		
		public TextView rightLabel;
		public TextView rightValue;
		
		public TextView rightRightLabel;
		public TextView rightRightValue;
		
		public ImageView fundStopSell;
		
		public RelativeLayout reasonLayout;//基金推荐总容器
		public TextView reasonLess;
		public TextView reasonMore;
	}
	
	/**
	 * Runs once per inflated row and also applies the styling that never changes per card.
	 */
	private FundCardHolder createHolder(View convertView){
		FundCardHolder holder = new FundCardHolder();
		holder.fundName = (TextView) convertView.findViewById(R.id.fundName);
		holder.randomImg = (ImageView) convertView.findViewById(R.id.randomImg);
		// The image from RandomFlagPicker.pickRandomFlag is set only here, so a row keeps the same
		// image whatever card it later shows.
		holder.randomImg.setBackgroundResource(RandomFlagPicker.pickRandomFlag()); 
		holder.leastAmount = (TextView) convertView.findViewById(R.id.leastAmount);
		holder.fundType = (TextView) convertView.findViewById(R.id.fundType);
		holder.fundCode = (TextView) convertView.findViewById(R.id.fundCode);
		holder.leftLabel = (TextView) convertView.findViewById(R.id.leftLable);
		holder.leftValue = (TextView) convertView.findViewById(R.id.leftValue);
		holder.leftRightLabel = (TextView) convertView.findViewById(R.id.leftRightLable);
		holder.leftRightValue = (TextView) convertView.findViewById(R.id.leftRightValue);
		holder.rightLabel = (TextView) convertView.findViewById(R.id.rightLable);
		holder.rightValue = (TextView) convertView.findViewById(R.id.rightValue);
		holder.rightRightLabel = (TextView) convertView.findViewById(R.id.rightRightLable);
		holder.rightRightValue = (TextView) convertView.findViewById(R.id.rightRightValue);
		holder.fundStopSell = (ImageView) convertView.findViewById(R.id.fundStopSell);
		holder.reasonLayout = (RelativeLayout) convertView.findViewById(R.id.reasonL);
		holder.reasonLess = (TextView) convertView.findViewById(R.id.reasonLess);
		holder.reasonMore = (TextView) convertView.findViewById(R.id.reasonMore);

		holder.fundType.setBackgroundResource(R.drawable.funds_type_blue); 
		holder.fundType.setTextAppearance(context, R.style.font_FFFFFF_13);
		// leftValue starts with the non-negative style; getView replaces it whenever a first value
		// is shown.
		holder.leftValue.setTextAppearance(context, R.style.font_D62D4A_21);
		return holder;
	}
}
