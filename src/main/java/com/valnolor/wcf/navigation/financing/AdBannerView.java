/*
 * A pager that builds one page view per banner up front from an AdPagerAdapter. Each page shows a
 * default image and, when the adapter gives a non-empty URL for that position, downloads the real
 * image through AsyncImageView. The current index is read and set through the adapter, so
 * setAdapter must run before getCurrent or setCurrentItem.
 */
package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.AsyncImageView;
import com.valnolor.wcf.customview.viewpager.SmoothViewPager;

public class AdBannerView extends SmoothViewPager {
    private AdPagerAdapter mDataModel;
    private LayoutInflater fInflater;

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected void setAdapter(AdPagerAdapter adapter) {
        super.setAdapter(adapter);
        mDataModel = adapter;
        // Clearing the page list and children first means a second call replaces the pages instead
        // of appending; with 3 banners exactly 3 pages exist afterwards.
        mPageViewList.clear();
        this.removeAllViews();
        for (int i = 0; i < mDataModel.getCount(); i++) {
            View pageView = instantiateItem(i);
            this.mPageViewList.add(pageView);
            this.addView(pageView);
        }
    }

    private View instantiateItem(int position) {
        // Inflated without a parent; setAdapter attaches it.
        View view = fInflater.inflate(R.layout.ad_gallery_item, null, false);
        AsyncImageView imageView = (AsyncImageView) view.findViewById(R.id.adPaper);
        imageView.setImageResource(R.drawable.banner_default);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // getItemUrl already maps empty strings to null, so a missing URL just skips the download
        // and leaves the default banner image.
        if (mDataModel.getItemUrl(position) != null && !mDataModel.getItemUrl(position).equals(""))
            imageView.downloadCache2Sd(mDataModel.getItemUrl(position));
        return view;

    }

    protected int getCurrent() {
        return mDataModel.getCurrent();
    }

    protected void setCurrentItem(int currentIndex) {
		mDataModel.setCurrentItemIndex(currentIndex);
	}
}
