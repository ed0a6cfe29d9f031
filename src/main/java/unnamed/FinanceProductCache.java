package unnamed;

import com.valnolor.wcf.navigation.model.GetHomePageProductList;

import java.util.ArrayList;

/**
 * The home product cards of the last reply, kept on disk; the home page reads them while its
 * cache time (UserPrefs' earn-money time-out) has not passed.
 */
public class FinanceProductCache {
    private static final String KEY = "home_finance_product_list";
    private static final FinanceProductCache INSTANCE = new FinanceProductCache();

    public static FinanceProductCache getInstance() {
        return INSTANCE;
    }

    /**
     * The saved products, or null when none were saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<GetHomePageProductList.HomeFinanceProduct> getProducts() {
        return (ArrayList<GetHomePageProductList.HomeFinanceProduct>) ObjectCache.getInstance().get(KEY);
    }

    public void setProducts(ArrayList<GetHomePageProductList.HomeFinanceProduct> products) {
        if (products != null) {
            ObjectCache.getInstance().update(KEY, products);
        }
    }
}
