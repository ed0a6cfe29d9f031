/*
 * Turns a screen-type string plus a Bundle of string extras into a screen launch. The four open
 * helpers copy fields of a home product, banner, navigation item or finance card into a new
 * Bundle. Each then passes the object's screenType to openScreen. openScreen normalizes that key
 * with EntryRouter.getEntryValue and looks up a class name in EntryRouter.entryMap. It then
 * creates an instance of that class and calls its entry method. A reservation key with no current
 * user goes to the login screen instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.regular.model.GetRegularIntegration;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.model.GetHomePageProductList;
import com.valnolor.wcf.login.LoginEntryActivity;

public class EntryNavigator {

	/**
	 * Resolves the screen key to an entry class and invokes its entry
	 * method by reflection.
	 */
	public static void openScreen(Context context, String key,
			Bundle bundle, boolean isFromH5) {
		// Any Exception inside is only logged, so the caller sees none: an unknown class, a
		// missing entry method, a throw inside entry (wrapped by invoke) or a context that is not
		// an Activity.
		try {
			// The raw key is compared before alias lookup. When the current-user value is empty,
			// the login screen opens without the bundle and with no transition.
			if (TextUtils.equals(key,
					EntryRouter.FIXED_TIME_PRODUCT_RESERVATION)
					&& TextUtils.isEmpty(UserPrefs.getInstance(context)
							.getCurrent())) {
				Intent intent = new Intent(context,
						LoginEntryActivity.class);
				context.startActivity(intent);
			} else {
				// There are two lookups. For example, "CONSUME" becomes FIXED_TIME_PRODUCT, which
				// maps to RegularFinancingEntry's name. An unknown key gives null, so nothing
				// starts but the transition below still runs.
				final String nameClass = EntryRouter.entryMap().get(
						EntryRouter.getEntryValue(key));
				if (!TextUtils.isEmpty(nameClass)) {
					Class<?> entryClass = Class.forName(nameClass);
					// newInstance needs a no-arg constructor that is accessible from here.
					Object instance = entryClass.newInstance();
					// The method is found by exact parameter types (Context, Boolean, Bundle), so
					// isFromH5 is boxed to Boolean to match.
					entryClass.getMethod("entry", Context.class, Boolean.class,
							Bundle.class).invoke(instance, context, isFromH5,
							bundle);
				}
				((Activity) context).overridePendingTransition(R.anim.activity_right_open,
						R.anim.activity_right_close);
			}
		} catch (final Exception e) {
			LogUtils.logError("", "" + e);
		}
	}

	/**
	 * for HomeFinanceProduct
	 */
	public static void openHomeProduct(Context context,
			GetHomePageProductList.HomeFinanceProduct product) {
		Bundle bundle = new Bundle();
		bundle.putString("categoryId", product.categoryId);
		bundle.putString("productId", product.productId);
		bundle.putString("selectedItem", product.selectedItem);
		// showType must be non-null, because equals is called on it outside openScreen's try.
		// "activity" products send activityProductName, all others productName.
		if (product.showType.equals("activity")) {
			bundle.putString("productName", product.activityProductName);
		} else {
			bundle.putString("productName", product.productName);
		}
		bundle.putString("fundCode", product.fundCode);
		bundle.putString("isMonetary", product.isMonetary);
		bundle.putString("URL", product.productDetailUrl);
		bundle.putString("fixid", product.fixedId);
		bundle.putString("portfolioId", product.portfolioId);
		bundle.putString("productCode", product.productCode);
		openScreen(context, product.screenType, bundle, false);
	}

	/**
	 * 首页Banner跳转
	 */
	public static void openBanner(Context context,
                                  GetBannerList.Banner banner) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", banner.productDetailUrl);
		bundle.putString("productId", banner.productId);
		bundle.putString("categoryId", banner.categoryId);
		bundle.putString("title", banner.productName);
		bundle.putString("fundCode", banner.fundCode);
		bundle.putString("jumpPage", banner.jumpPage);
		bundle.putString("selectedItem", banner.selectedItem);
		bundle.putString("fixid", banner.fixid);
		bundle.putString("portfolioId", banner.portfolioId);
		bundle.putString("productCode", banner.productCode);
		bundle.putString("poCode", banner.poCode);
		openScreen(context, banner.screenType, bundle, false);
	}

	/**
	 * 首页NavigationItem跳转
	 */
	public static void openNavigationItem(Context context,
			GetHomePageProductList.NavigationItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", item.url);
		bundle.putString("productId", item.productId);
		bundle.putString("categoryId", item.categoryId);
		bundle.putString("title", item.text);
		bundle.putString("screenType", item.screenType);
		// Of the four helpers, only this one passes isFromH5 as true, and only its bundle carries
		// screenType.
		openScreen(context, item.screenType, bundle, true);
	}

	public static void openFinanceCard(Context context,
			GetRegularIntegration.FinanceProductCardList cardInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("fixid", cardInfo.fixid);
		bundle.putString("categoryId", cardInfo.categoryId);
		bundle.putString("title", cardInfo.cardName);
		openScreen(context, cardInfo.screenType, bundle, false);
	}
}
