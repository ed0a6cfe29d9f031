/*
 * Backs the home page's finance product list: each HomeFinanceProduct is sorted by
 * resolveProductType into an activity card, an insurance card or a common card, and each kind is
 * inflated from its own layout. getView asks getItemViewType for the kind, reuses the recycled
 * view's tag as the matching holder or inflates a new view and holder, then fills it. Common cards
 * are filled in bindCommonCard, which sets background and text styles on every bind because a
 * recycled view may still carry another category's look. overrideDetail is shared state that only
 * category 9 cards read.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.index.model.GetHomePageProductList.HomeFinanceProduct;

import java.util.ArrayList;
import java.util.Random;

/**
 * 首页-理财List Adapter
 */
public class ProductCardAdapter extends BaseAdapter {

    /**
     * Holder for activity cards (view type 0), stored as the card view's tag so a recycled view
     * skips the findViewById lookups.
     */
    public class ActivityViewHolder {
        public ImageView cardBg;
        public TextView title;
        public TextView subhead;
    }

    /**
     * Holder for common cards (view type 1); its colorFlag gets its random color once, when the
     * view is inflated.
     */
    public class CommonViewHolder {
        public RelativeLayout cardContainer;

        public TextView title;
        public TextView subhead;
        public TextView leftDetailName;
        public TextView leftDetail;
        public TextView middleDetailName;
        public TextView middleDetail;
        public TextView rightDetailName;
        public TextView rightDetail;
        public View colorFlag;

        public TextView saleStatusText;
        public RelativeLayout saleStatusLayout;
    }

    /**
     * Holder for insurance cards (view type 2).
     */
    public class InsuranceViewHolder {
        public View flag;
        public TextView title, desc, price;
        public ImageView imageHolder;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HomeFinanceProduct> products;
    /**
     * Replacement text for the left detail value of category 9 cards; null keeps the value from
     * the product's first array entry, and a change shows only when a card is bound again.
     */
    private String overrideDetail;

    public ProductCardAdapter(Context context, ArrayList<HomeFinanceProduct> products) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.products = products;
    }

    public void setOverrideDetail(String s) {
        overrideDetail = s;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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

    /**
     * Product kinds returned by resolveProductType; only TYPE_SHOW_ACTIVITY, TYPE_SHOW_INSURANCE,
     * TYPE_CATEGORY_9 and TYPE_CATEGORY_10000 change how a card looks, and all other kinds,
     * including -1, get the default common card.
     */
    private static int TYPE_CATEGORY_00001 = 0;    //00001类型的产品
    private static int TYPE_CATEGORY_10000 = 1;    //10000类型的产品
    private static int TYPE_CATEGORY_INSURANCE = 2;    //3、4、5类型的产品
    private static int TYPE_CATEGORY_9 = 3;
    private static int TYPE_CATEGORY_99999 = 4;
    private static int TYPE_CATEGORY_20000 = 5;
    private static int TYPE_SHOW_ACTIVITY = 6;    //活动
    private static int TYPE_SHOW_INSURANCE = 7;    //保险

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns (0, 1 and 2),
        // or the list may hand a row a recycled view of the wrong kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes only from showType: a product with categoryId "3", "4" or "5"
        // resolves to TYPE_CATEGORY_INSURANCE, not TYPE_SHOW_INSURANCE, so without showType
        // "insurance" it is drawn as a common card.
        int category = resolveProductType(products.get(position));
        if (category == TYPE_SHOW_ACTIVITY) {
            return 0;
        } else if (category == TYPE_SHOW_INSURANCE) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view whose class name contains "AdBannerWindow" is dropped, so its tag is
        // never cast to one of this adapter's holders and a fresh card is inflated instead.
        if (convertView != null && convertView.getClass().getName().contains("AdBannerWindow")) {
            convertView = null;
        }
        View v = convertView;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0://活动
                ActivityViewHolder mHolder;
                if (convertView != null) {
                    mHolder = (ActivityViewHolder) convertView.getTag();
                } else {
                    v = inflater.inflate(R.layout.list_item_card, parent, false);
                    mHolder = new ActivityViewHolder();
                    mHolder.cardBg = (ImageView) v.findViewById(R.id.card_bg);
                    mHolder.title = (TextView) v.findViewById(R.id.title);
                    mHolder.subhead = (TextView) v.findViewById(R.id.subhead);
                    v.setTag(mHolder);
                }
                // A non-empty activityImgUrl is loaded into the card background; a null or empty
                // one falls back to the bundled bg_card_event bitmap.
                if (null != products.get(position).activityImgUrl && !products.get(position).activityImgUrl.equalsIgnoreCase("")) {

                    ImageLoader.with(mHolder.cardBg.getContext()).load(products.get(position).activityImgUrl).into(mHolder.cardBg);
                } else {

                    Resources resources = context.getResources();
                    BitmapDrawable providerIcon = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.bg_card_event));
                    mHolder.cardBg.setImageDrawable(providerIcon);
                }
                mHolder.title.setText(products.get(position).activityProductName);
                mHolder.subhead.setText(products.get(position).activityDesc);
                break;

            case 1://普通产品
                CommonViewHolder holder;
                if (convertView != null) {
                    holder = (CommonViewHolder) convertView.getTag();
                } else {
                    v = inflater.inflate(R.layout.common_card_list_item, parent, false);
                    holder = new CommonViewHolder();
                    holder.cardContainer = (RelativeLayout) v.findViewById(R.id.card_container);
                    holder.title = (TextView) v.findViewById(R.id.title);
                    holder.subhead = (TextView) v.findViewById(R.id.subhead);
                    holder.leftDetailName = (TextView) v.findViewById(R.id.left_detail_name);
                    holder.leftDetail = (TextView) v.findViewById(R.id.left_detail);
                    holder.middleDetailName = (TextView) v.findViewById(R.id.middle_detail_name);
                    holder.middleDetail = (TextView) v.findViewById(R.id.middle_detail);
                    holder.rightDetailName = (TextView) v.findViewById(R.id.right_detail_name);
                    holder.rightDetail = (TextView) v.findViewById(R.id.right_detail);
                    holder.colorFlag = v.findViewById(R.id.color_flag);
                    holder.saleStatusText = (TextView) v.findViewById(R.id.saleStatus_text);
                    holder.saleStatusLayout = (RelativeLayout) v.findViewById(R.id.saleStatus_layout);
                    //加上颜色标记
                    setRandomFlagColor(holder.colorFlag);
                    v.setTag(holder);
                }

                bindCommonCard(holder, position);
                break;

            case 2://保险类
                InsuranceViewHolder mInsuranceViewHolder;
                if (convertView != null) {
                    mInsuranceViewHolder = (InsuranceViewHolder) convertView.getTag();
                } else {
                    v = inflater.inflate(R.layout.insurance_card_item, parent, false);
                    mInsuranceViewHolder = new InsuranceViewHolder();
                    mInsuranceViewHolder.flag = v.findViewById(R.id.iv_flag);
                    mInsuranceViewHolder.title = (TextView) v.findViewById(R.id.tv_title);
                    mInsuranceViewHolder.desc = (TextView) v.findViewById(R.id.tv_desc);
                    mInsuranceViewHolder.price = (TextView) v.findViewById(R.id.tv_price);
                    mInsuranceViewHolder.imageHolder = (ImageView) v.findViewById(R.id.iv_holder);
                    v.setTag(mInsuranceViewHolder);
                }

                HomeFinanceProduct product = products.get(position);
                setRandomFlagColor(mInsuranceViewHolder.flag);
                mInsuranceViewHolder.title.setText(product.productName);
                // 产品描述
                mInsuranceViewHolder.desc.setText(product.remark);
                // The first array entry's value becomes the starting price, with the value part
                // highlighted in color and at 17sp; for value "100" the text is "100 元起" with
                // "100" emphasized. No entries clears the text so a recycled view shows no stale
                // price.
                if (product.array != null && product.array.size() != 0) {
                    String preinfo = product.array.get(0).value + " 元起";
                    mInsuranceViewHolder.price.setText(SpanUtils.highlightColorAndSize(preinfo, product.array.get(0).value,
                            context.getResources().getColor(R.color.color_F5A623), DisplayUtils.spToPx(17.0F)));
                } else {
                    mInsuranceViewHolder.price.setText("");
                }
                ImageLoader.with(context).load(product.productImgUrl).into(mInsuranceViewHolder.imageHolder);
                break;

            default:
                break;
        }

        return v;
    }

    // 随机设置Color Flag的颜色
    private void setRandomFlagColor(View flag) {
        // nextInt(4) yields 0 to 3, one case per flag color, each equally likely.
        Random r = new Random();
        switch (r.nextInt(4)) {
            case 0:
                flag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_purple));
                break;
            case 1:
                flag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_yellow));
                break;
            case 2:
                flag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_red));
                break;
            case 3:
                flag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_blue));
                break;
            default:
                break;
        }

    }

    /**
     * Fills a common card: the title, a subhead hidden when remark is empty, and up to three
     * detail name/value pairs, then the background and text styles chosen by category and the sale
     * status badge.
     */
    private void bindCommonCard(CommonViewHolder holder, int position) {
        HomeFinanceProduct product = products.get(position);
        holder.title.setText(product.productName);
        if (!TextUtils.isEmpty(product.remark)) {
            holder.subhead.setText(product.remark);
            holder.subhead.setVisibility(View.VISIBLE);
        } else {
            holder.subhead.setVisibility(View.GONE);
        }

        // Entries 0, 1 and 2 of array feed the left, middle and right pairs; a missing or null
        // entry blanks its pair so a recycled view keeps no old text. With two entries, left and
        // middle are filled and right is cleared.
        if (product.array == null || product.array.size() < 1 || product.array.get(0) == null) {
            holder.leftDetailName.setText("");
            holder.leftDetail.setText("");
        } else {
            holder.leftDetailName.setText(product.array.get(0).text);
            holder.leftDetail.setText(product.array.get(0).value);
        }

        if (product.array == null || product.array.size() < 2 || product.array.get(1) == null) {
            holder.middleDetailName.setText("");
            holder.middleDetail.setText("");
        } else {
            holder.middleDetailName.setText(product.array.get(1).text);
            holder.middleDetail.setText(product.array.get(1).value);
        }

        if (product.array == null || product.array.size() < 3 || product.array.get(2) == null) {
            holder.rightDetailName.setText("");
            holder.rightDetail.setText("");
        } else {
            holder.rightDetailName.setText(product.array.get(2).text);
            holder.rightDetail.setText(product.array.get(2).value);
        }

        int category = resolveProductType(product);
        // Category 9 shows the gold background with light text and may have its left value
        // replaced by overrideDetail; category 10000 shows the saving pot background with light
        // text; every other category shows the color flag, the plain background and dark text.
        if (category == TYPE_CATEGORY_9) {
            if (overrideDetail != null) {
                holder.leftDetail.setText(overrideDetail);
            }
            holder.colorFlag.setVisibility(View.INVISIBLE);

            Bitmap providerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.gold_card_bg);
            BitmapDrawable providerDrawable = new BitmapDrawable(context.getResources(), providerIcon);
            holder.cardContainer.setBackgroundDrawable(providerDrawable);

            // The styles are reapplied on every bind because setTextAppearance persists on the
            // view, so a recycled gold card would otherwise keep white text.
            applyLightTextStyles(holder);
        } else if (category == TYPE_CATEGORY_10000) {
            holder.colorFlag.setVisibility(View.INVISIBLE);

            Bitmap providerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.saving_pot_card_bg);
            BitmapDrawable providerDrawable = new BitmapDrawable(context.getResources(), providerIcon);
            holder.cardContainer.setBackgroundDrawable(providerDrawable);

            applyLightTextStyles(holder);
        } else {
            holder.colorFlag.setVisibility(View.VISIBLE);
            holder.cardContainer.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.item_back_bg));

            applyDarkTextStyles(holder);
        }
        // The sale status badge appears only for a non-empty saleStatus and is hidden otherwise,
        // so recycled cards don't show an old status.
        if (!TextUtils.isEmpty(product.saleStatus)) {
            holder.saleStatusText.setText(product.saleStatus);
            holder.saleStatusLayout.setVisibility(View.VISIBLE);
        } else {
            holder.saleStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the title, subhead and left pair for the image backgrounds; the middle and right
     * pairs keep whatever style their layout gives them.
     */
    private void applyLightTextStyles(CommonViewHolder holder) {
        holder.title.setTextAppearance(context, R.style.font_FFFFFF_17_b);
        holder.subhead.setTextAppearance(context, R.style.font_FFFFFF_13);
        holder.leftDetailName.setTextAppearance(context, R.style.font_FFFFFF_13_alpha_70);
        holder.leftDetail.setTextAppearance(context, R.style.font_F8E71C_17);
    }

    /**
     * Styles the same four views as applyLightTextStyles, for the plain card background, undoing
     * any light style left on a recycled view.
     */
    private void applyDarkTextStyles(CommonViewHolder holder) {
        holder.title.setTextAppearance(context, R.style.font_4A4A4A_17_b);
        holder.subhead.setTextAppearance(context, R.style.font_999999_13);
        holder.leftDetailName.setTextAppearance(context, R.style.font_999999_13);
        holder.leftDetail.setTextAppearance(context, R.style.font_D62D4A_17);
    }

    /**
     * showType "activity" or "insurance" overrides categoryId; otherwise categoryId is matched
     * exactly. For example, showType null with categoryId "9" gives TYPE_CATEGORY_9 (3), and a
     * null or unlisted categoryId gives -1.
     */
    private int resolveProductType(HomeFinanceProduct product) {
        String showType = product.showType;
        if (showType != null) {
            if (TextUtils.equals("activity", showType)) {//活动
                return TYPE_SHOW_ACTIVITY;
            } else if (TextUtils.equals("insurance", showType)) {//保险
                return TYPE_SHOW_INSURANCE;
            }
        }
        return "00001".equals(product.categoryId) ? TYPE_CATEGORY_00001
                : "10000".equals(product.categoryId) ? TYPE_CATEGORY_10000
                : "4".equals(product.categoryId) ? TYPE_CATEGORY_INSURANCE
                : "3".equals(product.categoryId) ? TYPE_CATEGORY_INSURANCE
                : "5".equals(product.categoryId) ? TYPE_CATEGORY_INSURANCE
                : "20000".equals(product.categoryId) ? TYPE_CATEGORY_20000
                : "9".equals(product.categoryId) ? TYPE_CATEGORY_9
                : "99999".equals(product.categoryId) ? TYPE_CATEGORY_99999 : -1;
    }


}
