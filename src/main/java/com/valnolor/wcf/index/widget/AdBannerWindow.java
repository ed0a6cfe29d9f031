/*
 * Shows a horizontally paged carousel of banners with a row of dots, and advances it on a timer.
 * setBanners copies the list into banners, refreshes the adapter and rebuilds one dot per banner,
 * and each page change calls markDot to highlight its dot. startAutoScroll and stopAutoScroll post
 * and remove the turn runnable on a main-thread Handler. While autoScroll is set, turn re-posts
 * itself after each step. Each page is an ImageView loaded from the banner's imgURL, and a tap
 * opens the banner through EntryNavigator.
 */
package com.valnolor.wcf.index.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.index.model.GetBannerList;

import java.util.ArrayList;

import unnamed.EntryNavigator;
import unnamed.ImageLoader;

/**
 * The carousel of banners: one image a page with a dot row, turning every few seconds while
 * auto scroll runs; a tap opens the banner's page.
 */
public class AdBannerWindow extends FrameLayout {

    /**
     * Delay between page turns in milliseconds, four seconds.
     */
    private static final long SCROLL_INTERVAL = 4000L;

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * The adapter reads this list directly. It changes only in setBanners, which notifies the
     * adapter right after.
     */
    private final ArrayList<GetBannerList.Banner> banners = new ArrayList<>();
    /**
     * Bound to the main looper, so turn runs on the UI thread, where the ViewPager must be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one banner or none, or with autoScroll off, the runnable returns without
            // re-posting, and the chain stops.
            if (autoScroll && banners.size() > 1) {
                // The modulo wraps from the last page to the first. With 3 banners, page 2 goes to
                // (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size(), true);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AdBannerWindow(Context context) {
        this(context, null);
    }

    public AdBannerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
        addView(dots, dotParams);
        pager.setAdapter(new BannerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setBanners(ArrayList<GetBannerList.Banner> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
        // keeping old views.
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.banner_point_n);
            dot.setPadding(4, 4, 4, 4);
            dots.addView(dot);
        }
        // The new dots are all drawn unselected, so the dot of the page already shown is marked
        // here.
        markDot(pager.getCurrentItem());
    }

    public void setBannerList(ArrayList<GetBannerList.Banner> list) {
        setBanners(list);
    }

    public void setContentVisibility(int visibility) {
        pager.setVisibility(visibility);
        dots.setVisibility(visibility);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking several pending turns.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    /**
     * A position outside the dot range leaves every dot unselected.
     */
    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_point_s : R.drawable.banner_point_n);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // This forces every page to be recreated after notifyDataSetChanged, so a changed list
            // never shows stale images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final GetBannerList.Banner banner = banners.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Set first so the page is never blank before ImageLoader delivers the remote picture.
            image.setImageResource(R.drawable.banner_default);
            ImageLoader.with(container.getContext()).load(banner.imgURL).placeholder(R.drawable.banner_default).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EntryNavigator.openBanner(getContext(), banner);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
