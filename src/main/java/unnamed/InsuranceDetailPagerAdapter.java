/*
 * Builds the pages of an insurance product's detail pager, one page per SetInfo, each a
 * RelativeLayout that holds a non-touch recycler list of clause rows. The list starts with two
 * header views, a title text and a one-pixel divider. A page is built in code the first time its
 * position is requested and kept in layoutCache, so a later request for that position reuses the
 * same layout instead of rebuilding it. destroyItem only detaches a page from the container. Every
 * instantiated page, cached or new, is also passed with its position to the CustomViewpager
 * through addPageView.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceProductInfo;
import com.valnolor.wcf.widget.CustomViewpager;
import com.valnolor.wcf.widget.recyclerview.CRecyclerViewNotTouch;

import java.util.List;

/**
 * Description : 保险产品详情页pager Adapter
 */

public class InsuranceDetailPagerAdapter extends BasePagerAdapter {

    private Context context;
    private List<GetNewInsuranceProductInfo.SetInfo> setInfos;
    private CustomViewpager viewPager;
    /**
     * Built pages keyed by page position; entries are only added, so a page built once is reused
     * for the life of the adapter.
     */
    private SparseArray<RelativeLayout> layoutCache = new SparseArray<>();

    public InsuranceDetailPagerAdapter(Context context,
                                       List<GetNewInsuranceProductInfo.SetInfo> details,
                                       CustomViewpager viewPager) {
        this.context = context;
        this.setInfos = details;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return setInfos == null ? 0 : setInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout relativeLayout = layoutCache.get(position);

        // There is no cached page for this position, so it is built now.
        if (relativeLayout == null) {

            relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            TextView header = new TextView(context);
            header.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            // Converts 15dp to pixels and applies the same padding to all four sides of the
            // header.
            int padding = DisplayUtils.dpToPx(15f);
            header.setPadding(padding, padding, padding, padding);
            header.setText("保险责任/保额");
            header.setTextAppearance(context, R.style.font_39C593_15);

            //头部分割线
            View headerDesc = new View(context);
            // Full width and exactly one pixel high.
            headerDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            headerDesc.setBackgroundColor(context.getResources().getColor(R.color.color_line_ECEEF0));

            CRecyclerViewNotTouch list = new CRecyclerViewNotTouch(context);

            // Final so the anonymous adapter below can read it; each page's adapter binds only the
            // clauses of its own SetInfo.
            final List<GetNewInsuranceProductInfo.ClauseDigestArr> digests = setInfos.get(position).clauseDigestArr;

            //添加数据
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(context, R.layout.list_item_insurance_product_details) {
                @Override
                protected void convert(RecyclerViewHolder holder, int position) {
                    // This position is the row index within digests. It hides the page position of
                    // the enclosing method.
                    GetNewInsuranceProductInfo.ClauseDigestArr item = digests.get(position);
                    ((TextView) holder.getView(R.id.tv_title)).setText(item.clauseName);
                    ((TextView) holder.getView(R.id.tv_desc)).setText(item.clauseDesc);
                    ((TextView) holder.getView(R.id.tv_compensation)).setText(item.compensation + "元");
                    // Only the last row hides its divider, and INVISIBLE keeps its space. With 3
                    // clauses, rows 0 and 1 show the line and row 2 hides it. The else branch is
                    // needed because a recycled holder may have been hidden before.
                    if (position == digests.size() - 1) {
                        holder.getView(R.id.v_line).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
                    }
                }
            };
            list.setAdapter(adapter);

            // Keeps any layout params the list already has; otherwise it fills the width and wraps
            // its height inside the RelativeLayout.
            ViewGroup.LayoutParams params = list.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            list.setLayoutParams(params);
            list.addHeader(header);
            list.addHeader(headerDesc);

            // The row count is set after the headers are added, from the number of clauses of this
            // page.
            adapter.setItemCount(digests.size());

            relativeLayout.addView(list);

            layoutCache.put(position, relativeLayout);
        }

        // Runs for cached pages as well as new ones, so the view pager is told about the page each
        // time it is instantiated.
        viewPager.addPageView(relativeLayout, position);

        // destroyItem removes the page from the container, so a cached page can be added again
        // here on its next instantiation.
        container.addView(relativeLayout);
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page stays in layoutCache for reuse.
        container.removeView((View) object);
    }


}
