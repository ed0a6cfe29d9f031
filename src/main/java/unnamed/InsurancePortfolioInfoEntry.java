/*
 * Starts InsurancePortfolioInfoActivity with the bundle's "portfolioId" string as an extra; the
 * boolean argument is unused and the bundle must be non-null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.insurance.InsurancePortfolioInfoActivity;

public class InsurancePortfolioInfoEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean isSSO, Bundle bundle) {
        Intent intent = new Intent(context, InsurancePortfolioInfoActivity.class);
        intent.putExtra("portfolioId", bundle.getString("portfolioId"));
        context.startActivity(intent);
    }
}
