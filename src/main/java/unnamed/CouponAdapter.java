/*
 * Binds a list of coupon records to rows of my_coupon_list_item and styles each row by the
 * coupon's status. The ViewHolder made with each row keeps its child views plus the line
 * background and text colors the layout had when inflated. That lets a recycled row that was last
 * drawn in the used style go back to its original style for a coupon whose status is "0". The
 * adapter keeps the caller's list reference, so changes the caller makes to that list appear after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.my.model.GetCouponInfo;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GetCouponInfo.MyCouponInfo> coupons;

    /**
     * Stores the list without copying it. A null list is allowed and is treated as empty by
     * getCount and getItem.
     */
    public CouponAdapter(Context context,
                                ArrayList<GetCouponInfo.MyCouponInfo> coupons) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.coupons = coupons;

    }

    @Override
    public int getCount() {
        if (coupons == null) {
            return 0;
        } else {
            return coupons.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (coupons == null) {
            return null;
        } else {
            return coupons.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id doesn't stay with a coupon when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        if (convertView == null) {
            // With a null root, the layout_* attributes on the layout's root aren't applied, and
            // the list view supplies default layout params.
            convertView = inflater.inflate(R.layout.my_coupon_list_item, null,
                    false);

            vHolder = new ViewHolder();
            vHolder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.couponLayout) ;
            vHolder.couponMoney = (TextView) convertView
                    .findViewById(R.id.couponMoney);
            vHolder.couponType = (TextView) convertView
                    .findViewById(R.id.couponType);
            vHolder.des = (TextView) convertView.findViewById(R.id.des);
            vHolder.expiryDate = (TextView) convertView
                    .findViewById(R.id.expiryDate);
            vHolder.useRage = (TextView) convertView.findViewById(R.id.useRage);
            vHolder.line = (ImageView) convertView.findViewById(R.id.line);
            // Captured once per inflated row, before any used-style call replaces it, so this is
            // the layout's original line background.
            vHolder.lineBg = vHolder.line.getBackground();
            // This order fixes the indexes used below: 0 amount, 1 type, 2 remark, 3 expiry, 4
            // range.
            vHolder.colors = new ColorStateList[]{vHolder.couponMoney.getTextColors(),
                    vHolder.couponType.getTextColors(), vHolder.des.getTextColors(),
                    vHolder.expiryDate.getTextColors(), vHolder.useRage.getTextColors()};
            convertView.setTag(vHolder);
        }

        vHolder = (ViewHolder) convertView.getTag();
        // getView only runs for positions below getCount, which is zero when the list is null, so
        // the list is non-null here.
        GetCouponInfo.MyCouponInfo coupon = coupons.get(position);
        vHolder.couponMoney.setText(coupon.amount);
        vHolder.couponType.setText(coupon.redpacketName);
        vHolder.des.setText(coupon.remark);
        vHolder.expiryDate.setText("有效期:" + coupon.validPeriod);
        vHolder.useRage.setText("使用范围:" + coupon.consumeRuleDesc);

        // Only "0" gets the original look; any other value, null included, gets the used look.
        // Both branches set the background, line and all five text colors, so no styling from a
        // row's previous coupon carries over.
        if("0".equals(coupon.status)){
            vHolder.couponLayout.setBackgroundResource(R.drawable.coupon_bg);
            // Restores the same Drawable instance taken at inflation.
            vHolder.line.setBackgroundDrawable(vHolder.lineBg);
            vHolder.couponMoney.setTextColor(vHolder.colors[0]);
            vHolder.couponType.setTextColor(vHolder.colors[1]);
            vHolder.des.setTextColor(vHolder.colors[2]);
            vHolder.expiryDate.setTextColor(vHolder.colors[3]);
            vHolder.useRage.setTextColor(vHolder.colors[4]);
        }else{
            vHolder.couponLayout.setBackgroundResource(R.drawable.coupon_used_bg);
            vHolder.line.setBackgroundResource(R.drawable.coupon_used_line);
            vHolder.couponMoney.setTextColor(context.getResources().getColor(R.color.color_coupon));
            vHolder.couponType.setTextColor(context.getResources().getColor(R.color.color_coupon));
            vHolder.des.setTextColor(context.getResources().getColor(R.color.color_coupon));
            vHolder.expiryDate.setTextColor(context.getResources().getColor(R.color.color_coupon));
            vHolder.useRage.setTextColor(context.getResources().getColor(R.color.color_coupon));

        }
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout couponLayout;
        public ImageView line;
        public Drawable lineBg;
        public ColorStateList[] colors;
        public TextView couponMoney;
        public TextView couponType;
        public TextView des;
        public TextView expiryDate;
        public TextView useRage;
    }

}
