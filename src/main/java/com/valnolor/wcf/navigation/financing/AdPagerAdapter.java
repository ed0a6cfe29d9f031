/*
 * Data model for AdBannerView that wraps the banner list given to its constructor. The count is
 * the list size, while image URLs are looked up modulo that size, so position 5 of 3 banners reads
 * banner 2.
 */
package com.valnolor.wcf.navigation.financing;

import com.valnolor.wcf.customview.viewpager.SmoothViewPagerModel;
import com.valnolor.wcf.navigation.model.GetBannerList;

import java.util.ArrayList;

public class AdPagerAdapter extends SmoothViewPagerModel {
	private ArrayList<GetBannerList.Banner> fBanners;

	public AdPagerAdapter(ArrayList<GetBannerList.Banner> banners) {
		this.fBanners = banners;
	}

	@Override
	public int getCount() {
		return fBanners.size();
	}

	/**
	 * @return the url
	 */
	public String getItemUrl(int position) {
		// Returns null instead of an empty or missing URL, so callers need only test for null.
		return fBanners.get(position % fBanners.size()).imgURL != null && !"".equals(fBanners.get(position % fBanners.size()).imgURL) ? fBanners.get(position % fBanners.size()).imgURL : null;
	}

	/**
	 * Indexes without modulo, so position must be within 0 to getCount() - 1.
	 */
	public GetBannerList.Banner getData(int position) {
		return fBanners.get(position);
	}
}
