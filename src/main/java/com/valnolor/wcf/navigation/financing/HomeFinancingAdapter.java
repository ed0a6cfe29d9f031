/*
 * Binds home-page finance products to list rows, using two row layouts: a banner-style activity
 * card and a common product card. getItemViewType routes each product through getCardProductType,
 * and getView inflates or reuses a layout whose view references are cached in a holder stored as
 * the view's tag. Common cards are filled by regularFinancing, which picks a background and text
 * styles by product type and sale status. A gold price can be pushed in with setCurrentPrice and
 * is read on the next bind, so callers must refresh the list afterwards to show it.
 */
package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.AsyncImageView;
import com.valnolor.wcf.navigation.model.GetHomePageProductList;

import java.util.ArrayList;
import java.util.Random;

import unnamed.ThemeResources;

public class HomeFinancingAdapter extends BaseAdapter {

	/**
	 * Caches the three child views of an activity card so a recycled row skips findViewById.
	 */
	public class ActivityProductHolder {
		public AsyncImageView cardBackGround;
		public TextView title;
		public TextView subhead;

	}

	/**
	 * Caches the child views of a common card; a recycled row gets it back through getTag.
	 */
	public class CommonProductHolder {
		public RelativeLayout cardContainer;
		public TextView title;
		public TextView subhead;
		public TextView leftLable;
		public TextView leftValue;
		public ImageView flag;
		public TextView rightLable;
		public TextView rightValue;
		public View colorflag;
		public ImageView novice;
	}

	/**
	 * Kept as the caller's list, not copied, so changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<GetHomePageProductList.HomeFinanceProduct> mFinanceProducts;
	private Context fContext;
	private LayoutInflater fInflater;
	/**
	 * Type codes returned by getCardProductType; only ACTIVITY, GOLD and SAVINGPOT change how a
	 * row is drawn.
	 */
	private static int FUND = 0;
	private static int SAVINGPOT = 1;
	private static int FINANCING = 2;
	private static int GOLD = 3;
	private static int INSURANCE = 4;
	private static int CHOOSENDFUND = 5;
	private static int ACTIVITY = 6;
	/**
	 * Latest gold price, or null until setCurrentPrice is called; it replaces the left value on
	 * gold cards.
	 */
	private String currentPrice;

	private ListView mListView;

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public HomeFinancingAdapter(Context context,
			ArrayList<GetHomePageProductList.HomeFinanceProduct> financeProducts) {
		fContext = context;
		fInflater = (LayoutInflater) fContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinanceProducts = financeProducts;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list rather than an exception.
		return mFinanceProducts != null ? mFinanceProducts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFinanceProducts != null ? mFinanceProducts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, 0 and 1, or the
		// ListView recycler can hand back a view of the wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		// Unknown categories, which map to -1, fall into type 1 and are drawn as common cards.
		ret = getCardProductType(mFinanceProducts.get(position)) == ACTIVITY ? 0
				: 1;
		return ret;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// a recycled ad banner view cannot be reused as a product card
		if (view != null && view.getClass().getName().contains("AdBannerWindow")) {
			view = null;
		}

		switch (getItemViewType(position)) {
		case 0:
			ActivityProductHolder actvityHolder = null;
			if (view == null) {
				view = fInflater.inflate(R.layout.activity_card_list_item,
						parent, false);
				actvityHolder = new ActivityProductHolder();
				actvityHolder.cardBackGround = (AsyncImageView) view
						.findViewById(R.id.card_bg);
				actvityHolder.title = (TextView) view.findViewById(R.id.title);
				actvityHolder.subhead = (TextView) view
						.findViewById(R.id.subhead);
				view.setTag(actvityHolder);
			} else {
				actvityHolder = (ActivityProductHolder) view.getTag();
			}
			// An empty or missing image URL falls back to the themed "activityBg" drawable, so a
			// reused view never keeps the previous row's image.
			if (mFinanceProducts.get(position).activityImgUrl != null
					&& !mFinanceProducts.get(position).activityImgUrl
							.equalsIgnoreCase("")) {
				actvityHolder.cardBackGround
						.downloadCache2Sd(mFinanceProducts.get(position).activityImgUrl);
			} else {
				actvityHolder.cardBackGround.setImageDrawable(ThemeResources
						.getInstance().getDrawable("activityBg"));
			}
			actvityHolder.title
					.setText(mFinanceProducts.get(position).activityProductName);
			actvityHolder.subhead
					.setText(mFinanceProducts.get(position).activityDesc);
			break;
		case 1:
			CommonProductHolder commonViewHolder = null;
			if (view == null) {
				view = fInflater.inflate(R.layout.common_card_list_item,
						parent, false);
				commonViewHolder = new CommonProductHolder();
				commonViewHolder.cardContainer = (RelativeLayout) view
						.findViewById(R.id.card_container);
				commonViewHolder.title = (TextView) view
						.findViewById(R.id.title);
				commonViewHolder.subhead = (TextView) view
						.findViewById(R.id.subhead);
				commonViewHolder.leftLable = (TextView) view
						.findViewById(R.id.left_detail_name);
				commonViewHolder.leftValue = (TextView) view
						.findViewById(R.id.left_detail);
				commonViewHolder.flag = (ImageView) view
						.findViewById(R.id.flag);
				commonViewHolder.rightLable = (TextView) view
						.findViewById(R.id.right_detail_name);
				commonViewHolder.rightValue = (TextView) view
						.findViewById(R.id.right_detail);
				commonViewHolder.colorflag = view.findViewById(R.id.color_flag);
				commonViewHolder.novice = (ImageView) view
						.findViewById(R.id.novice);
				// The colour is chosen once at inflation, so a recycled view keeps its colour for
				// whatever product it shows next.
				setColorFlag(commonViewHolder.colorflag);
				view.setTag(commonViewHolder);
			} else {
				commonViewHolder = (CommonProductHolder) view.getTag();
			}
			regularFinancing(commonViewHolder, position);
			break;
		}

		return view;
	}

	/**
	 * 正常理财形式，包含理财，基金和存钱罐
	 * 
	 * @param holder
	 * @param position
	 */
	private void regularFinancing(CommonProductHolder holder, int position) {
		// Every field is reset on each bind because the holder may come from a recycled row that
		// showed another product.
		GetHomePageProductList.HomeFinanceProduct product = mFinanceProducts.get(position);
		holder.title.setText(product.productName);
		// 备注
		if (isDataValuable(product.remark)) {
			holder.subhead.setText(product.remark);
			holder.subhead.setVisibility(View.VISIBLE);
		} else {
			holder.subhead.setVisibility(View.GONE);
		}

		// 左边数据
		if (product.array != null && product.array.size() >= 1
				&& product.array.get(0) != null) {
			holder.leftLable.setText(product.array.get(0).text);
			holder.leftValue.setText(product.array.get(0).value);
		} else {
			holder.leftLable.setText("");
			holder.leftValue.setText("");
		}

		// 右边数据
		if (product.array != null && product.array.size() >= 2
				&& product.array.get(1) != null) {
			holder.rightLable.setText(product.array.get(1).text);
			holder.rightValue.setText(product.array.get(1).value);
		} else {
			holder.rightLable.setText("");
			holder.rightValue.setText("");
		}

		setFlg(product.saleStatus, holder.flag);
		setNovice(product.saleStatus, holder);
		int cardProductType = getCardProductType(product);

		// Gold and saving-pot cards use a themed background, hide the colour strip and use white
		// text. All other types get a white background and gray/red text.
		if (cardProductType == GOLD) {
			// 黄金的情况需要处理黄金的收益显示
			if (currentPrice != null) {
				holder.leftValue.setText(currentPrice);
			}
			holder.colorflag.setVisibility(View.INVISIBLE);
			holder.cardContainer.setBackgroundDrawable(ThemeResources
					.getInstance().getDrawable("gold"));
			initSavingPotCard(holder);
		} else if (cardProductType == SAVINGPOT) {
			holder.colorflag.setVisibility(View.INVISIBLE);
			holder.cardContainer.setBackgroundDrawable(ThemeResources
					.getInstance().getDrawable("savingpot"));
			initSavingPotCard(holder);
		} else {
			holder.colorflag.setVisibility(View.VISIBLE);
			holder.cardContainer.setBackgroundColor(fContext.getResources()
					.getColor(R.color.page_white_bg));
			initNormalCard(holder);
		}

		// Must run after initSavingPotCard/initNormalCard, which would otherwise overwrite these
		// gray styles; the left value is also blanked.
		if ("showCommingSoon".equals(product.saleStatus)) {
			holder.title.setTextAppearance(fContext, R.style.font_gray_9_18);
			holder.subhead.setTextAppearance(fContext, R.style.font_gray_c_10);
			holder.leftValue.setText("");
		}
	}

	/**
	 * 新手标情况
	 * 
	 * @param saleStatus
	 * @param holder
	 */
	private void setNovice(String saleStatus, CommonProductHolder holder) {
		if ("NOVICE".equals(saleStatus)) {
			holder.novice.setVisibility(View.VISIBLE);
		} else {
			holder.novice.setVisibility(View.GONE);
		}
	}

	private void initSavingPotCard(CommonProductHolder holder) {
		holder.title.setTextAppearance(fContext, R.style.font_white_17);
		holder.subhead.setTextAppearance(fContext, R.style.font_white_13);
		holder.leftLable.setTextAppearance(fContext,
				R.style.font_white_13_alpha_70);
		holder.leftValue.setTextAppearance(fContext, R.style.font_yellow_17);
	}

	private void initNormalCard(CommonProductHolder holder) {
		holder.title.setTextAppearance(fContext, R.style.font_gray_38_17);
		holder.subhead.setTextAppearance(fContext, R.style.font_gray_9_13);
		holder.leftLable.setTextAppearance(fContext, R.style.font_gray_9_13);
		holder.leftValue.setTextAppearance(fContext, R.style.font_red_17);
	}

	/**
	 * Only "HOT" shows the flag icon; any other status, including null, hides it.
	 */
	private void setFlg(String saleStatus, ImageView flag) {
		flag.setVisibility(View.VISIBLE);
		if ("HOT".equals(saleStatus)) {
			flag.setImageResource(R.drawable.shop_hot_logo);
		} else {
			flag.setVisibility(View.GONE);
		}
	}

	// 颜色
	private void setColorFlag(View view) {
		// nextInt(4) yields 0 to 3, one case for each of the four colours below.
		Random random = new Random();
		int colorIndex = random.nextInt(4);
		switch (colorIndex) {
		case 0:
			view.setBackgroundColor(fContext.getResources().getColor(
					R.color.banner_flag_purple));
			break;
		case 1:
			view.setBackgroundColor(fContext.getResources().getColor(
					R.color.banner_flag_yellow));
			break;
		case 2:
			view.setBackgroundColor(fContext.getResources().getColor(
					R.color.banner_flag_red));
			break;
		case 3:
			view.setBackgroundColor(fContext.getResources().getColor(
					R.color.banner_flag_blue));
			break;

		}
	}

	/**
	 * Returns false for every position.
	 */
	public boolean isCommingSoon(int position) {
		return false;
	}

	/**
	 * showType "activity" wins over category. Otherwise categoryId decides: for example "9" gives
	 * GOLD, "3", "4" and "5" all give FINANCING, and anything unlisted gives -1.
	 */
	private int getCardProductType(GetHomePageProductList.HomeFinanceProduct cardProduct) {
		return cardProduct.showType != null
				&& cardProduct.showType.equals("activity") ? ACTIVITY
				: cardProduct.categoryId.equals("00001") ? FUND : cardProduct.categoryId.equals("10000") ? SAVINGPOT
						: cardProduct.categoryId.equals("4") ? FINANCING : 
							cardProduct.categoryId.equals("3") ? FINANCING : 
							cardProduct.categoryId.equals("5") ? FINANCING : 
						cardProduct.categoryId.equals("20000") ? CHOOSENDFUND
								: cardProduct.categoryId.equals("9") ? GOLD
										: cardProduct.categoryId
												.equals("99999") ? INSURANCE
												: -1;
	}

	/**
	 * Returns the index of the first product whose categoryId equals wanted, or -1 if none does;
	 * wanted must not be null.
	 */
	public int getPositionByCategoryId(String wanted) {
		for (int i = 0; i < mFinanceProducts.size(); i++) {
			if (wanted.equals(mFinanceProducts.get(i).categoryId)) {
				return i;
			}
		}
		return -1;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	private boolean isDataValuable(String data) {
		return data != null && !data.equals("");
	}
}
