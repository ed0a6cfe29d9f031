/*
 * Opens the screen registered for a product, banner or navigation item. Each typed overload copies
 * the item's fields into a Bundle under fixed keys, then calls the string-keyed gotoNext. That
 * method looks up a class name for the screen key, creates the class by reflection and calls its
 * entry(Context, Boolean, Bundle) method.
 */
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
	 * An unknown or empty screen key returns silently. The target class needs a public no-argument
	 * constructor and a public entry method taking (Context, Boolean, Bundle).
	 */
	public static void gotoNext(Context context, String screen, Bundle extras,
			boolean isClass) {
		try {
			String clsName = FinancingEntry.entryMap().get(screen);
			if (clsName == null || "".equals(clsName)) {
				return;
			}
			Class<?> cls = Class.forName(clsName);
			Object target = cls.newInstance();
			// The primitive isClass is autoboxed to Boolean to match the Boolean.class parameter
			// in the lookup.
			Method method = cls.getMethod("entry",
					new Class[] { Context.class, Boolean.class, Bundle.class });
			method.invoke(target, context, isClass, extras);
		} catch (Exception ex) {
			// Any failure (class not found, no such method, or an exception thrown inside entry)
			// is only logged, and no screen opens.
			FocusHelper.log("", ex + "");
		}
	}

	public static void gotoNext(Context context, GetHomePageProductList.HomeFinanceProduct product) {
		Bundle extras = new Bundle();
		extras.putString("categoryId", product.categoryId);
		extras.putString("productId", product.productId);
		// Activity products pass their activity name as productName so the target screen shows the
		// same title as the card.
		if ("activity".equals(product.showType)) {
			extras.putString("productName", product.activityProductName);
		} else {
			extras.putString("productName", product.productName);
		}
		extras.putString("fundCode", product.fundCode);
		extras.putString("isMonetary", product.isMonetary);
		extras.putString("URL", product.productDetailUrl);
		gotoNext(context, product.screenType, extras, false);
	}

	public static void gotoNext(Context context, GetBannerList.Banner banner) {
		Bundle extras = new Bundle();
		extras.putString("URL", banner.productDetailUrl);
		extras.putString("productId", banner.productId);
		extras.putString("categoryId", banner.categoryId);
		extras.putString("productName", banner.productName);
		extras.putString("fundCode", banner.fundCode);
		gotoNext(context, banner.screenType, extras, false);
	}

	/**
	 * Navigation items pass isClass as true and put their text under "title" instead of
	 * "productName".
	 */
	public static void gotoNext(Context context, GetNavigationList.NavigationItem item) {
		Bundle extras = new Bundle();
		extras.putString("URL", item.url);
		extras.putString("productId", item.productId);
		extras.putString("categoryId", item.categoryId);
		extras.putString("title", item.text);
		gotoNext(context, item.screenType, extras, true);
	}
}
