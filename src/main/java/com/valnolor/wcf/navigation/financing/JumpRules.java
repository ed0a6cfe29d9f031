package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wcf.navigation.model.GetBannerList;
import com.valnolor.wcf.navigation.model.GetHomePageProductList;
import com.valnolor.wcf.navigation.model.GetNavigationList;

import java.lang.reflect.Method;

import unnamed.FocusHelper;

/**
 * 跳转界面工具类
 */
public class JumpRules {

	/**
	 * Looks up the class name registered for screen, creates it through its public no-argument
	 * constructor and calls its public entry(Context, Boolean, Bundle). isClass is boxed to
	 * Boolean to match that signature. An unknown or empty screen does nothing.
	 */
	public static void gotoNext(Context context, String screen, Bundle paramBundle,
			boolean isClass) {
		try {
			String clsName = FinancingEntry.entryMap().get(screen);
			if (clsName == null || "".equals(clsName)) {
				return;
			}
			Class<?> cls = Class.forName(clsName);
			Object context1 = cls.newInstance();
			Method method = cls.getMethod("entry",
					new Class[] { Context.class, Boolean.class, Bundle.class });
			method.invoke(context1, context, isClass, paramBundle);
		} catch (Exception ex) {
			// Any failure, including a missing class or method, is only logged, so the navigation
			// silently does nothing.
			FocusHelper.log("", ex + "");
		}
	}

	public static void gotoNext(Context context, GetHomePageProductList.HomeFinanceProduct product) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("categoryId", product.categoryId);
		paramBundle.putString("productId", product.productId);
		// Activity cards display activityProductName, so the next screen receives the same name
		// the card showed.
		if ("activity".equals(product.showType)) {
			paramBundle.putString("productName", product.activityProductName);
		} else {
			paramBundle.putString("productName", product.productName);
		}
		paramBundle.putString("fundCode", product.fundCode);
		paramBundle.putString("isMonetary", product.isMonetary);
		paramBundle.putString("URL", product.productDetailUrl);
		gotoNext(context, product.screenType, paramBundle, false);
	}

	public static void gotoNext(Context context, GetBannerList.Banner banner) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("URL", banner.productDetailUrl);
		paramBundle.putString("productId", banner.productId);
		paramBundle.putString("categoryId", banner.categoryId);
		paramBundle.putString("productName", banner.productName);
		paramBundle.putString("fundCode", banner.fundCode);
		gotoNext(context, banner.screenType, paramBundle, false);
	}

	public static void gotoNext(Context context, GetNavigationList.NavigationItem item) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("URL", item.url);
		paramBundle.putString("productId", item.productId);
		paramBundle.putString("categoryId", item.categoryId);
		paramBundle.putString("title", item.text);
		// Navigation items are the only callers passing true, and they send "title" instead of
		// "productName".
		gotoNext(context, item.screenType, paramBundle, true);
	}
}
