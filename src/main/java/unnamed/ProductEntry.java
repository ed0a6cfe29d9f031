/*
 * Picks a product screen from the extras. A CURRENCY_THREE_FINE screen type opens the currency
 * screen; otherwise riskCorrelation "1" opens risk-level selection, and anything else opens
 * product details. Any exception while choosing falls back to the home screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.fundmao.purchase.SelectRiskLevelActivity;

public class ProductEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isLogined, Bundle extra) {
        Intent intent = null;
        try {
            String screenType = extra.getString("screenType");
            String riskCorrelation = extra.getString("riskCorrelation");
            if (TextUtils.equals(screenType, "CURRENCY_THREE_FINE")) {
                intent = new Intent(context, CurrencyActivity.class);
            } else {
                if (TextUtils.equals(riskCorrelation, "1")) {
                    intent = new Intent(context, SelectRiskLevelActivity.class);
                } else {
                    intent = new Intent(context, ProductDetailActivity.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(context, HomeActivity.class);
        } finally {
            // This always runs, so some screen is always started, with the extras when present.
            if (extra != null) {
                intent.putExtras(extra);
            }
            context.startActivity(intent);
        }
    }
}
