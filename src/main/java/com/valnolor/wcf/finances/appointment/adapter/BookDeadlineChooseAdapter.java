/*
 * Pager adapter that produces one card per reservation template (repayment mode, expected annual
 * rate, expected processing days) on top of RecyclingPagerAdapter. Each newly inflated card is
 * filled once and also appended to mViews, which getViews exposes to callers. A card's calculator
 * icon opens the revenue-calculator web page in WebViewH5Activity.
 */
package com.valnolor.wcf.finances.appointment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.appointment.model.GetReserveListInfo;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

import java.util.ArrayList;
import java.util.List;

public class BookDeadlineChooseAdapter extends RecyclingPagerAdapter {

    private final Context mContext;
    private final List<GetReserveListInfo.ReservationTemplateList> mDatas;
    // 存放多个Item布局的 实例
    private List<View> mViews;

    /**
     * Returns the live list, so callers see every card inflated so far in creation order.
     */
    public List<View> getViews() {
        return mViews;
    }

    public BookDeadlineChooseAdapter(Context context, List<GetReserveListInfo.ReservationTemplateList> datas) {

        mDatas = datas;
        mContext = context;
        mViews = new ArrayList<View>();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {

        // Cards are filled only when freshly inflated; a recycled view passed in keeps its earlier
        // content, and only its tag is updated below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.widget_item_select_linear_layout, container, false);
            mViews.add(view);

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvExpectedAnnualProfitValue = (TextView) view.findViewById(R.id.tv_expected_annual_profit_value);
            TextView tvExpectedTimeValue = (TextView) view.findViewById(R.id.tv_expected_deal_time_value);

            // The deadline row is shown only when there is exactly one template; with several
            // templates it keeps the layout's default visibility.
            if (mDatas.size() == 1) {
                view.findViewById(R.id.ll_deadline).setVisibility(View.VISIBLE);
                TextView tv_expected_deal_deadline_value = (TextView) view
                        .findViewById(R.id.tv_expected_deal_deadline_value);
                tv_expected_deal_deadline_value.setText(mDatas.get(position).interval);
            }

            tvTitle.setText(mDatas.get(position).repayMode);

            // Rates longer than 9 characters switch to the font_D62D4A_27 style. Example:
            // "8.00%~10.00%" has 12 characters and gets the alternate style.
            if (mDatas.get(position).revenusRate.length() > 9) {
                tvExpectedAnnualProfitValue.setTextAppearance(mContext, R.style.font_D62D4A_27);
            }
            tvExpectedAnnualProfitValue.setText(mDatas.get(position).revenusRate);

            String str = PayGlobalInfo.checkString(mDatas.get(position).expectedTime);
            // expectedTime must be empty, "--" or an integer string, because any other text makes
            // Integer.parseInt throw. "--" and values above 3 are shown in red: "5" is red, "2"
            // keeps the default colour, and "99" is also red.
            if (TextUtils.equals(str, "--") || (!"".equals(str) && Integer.parseInt(str) > 3)) {
                tvExpectedTimeValue.setTextColor(0xFFFF0000);
            }

            // "--" and "99" both show the no-data placeholder; any other value, empty included, is
            // shown with the day suffix.
            if (TextUtils.equals(str, "--") || TextUtils.equals(str, "99")) {
                tvExpectedTimeValue.setText("暂无");
            } else {
                tvExpectedTimeValue.setText(str + "天");
            }

            view.findViewById(R.id.iv_revenue_calculator).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, WebViewH5Activity.class);
                    intent.putExtra("isHideTitleRightBtn", true);
                    intent.putExtra("URL", GetH5Url.instance().goldRevenueCalculator());
                    mContext.startActivity(intent);
                }
            });
        }

        // The tag is rewritten on every call, so a recycled card carries the position it is
        // currently shown at.
        view.setTag(position);
        return view;

    }

    @Override
    public int getCount() {

        // A null data list gives zero pages instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
