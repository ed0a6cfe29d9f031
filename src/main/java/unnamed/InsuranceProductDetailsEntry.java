/*
 * Starts InsuranceProductDetailsActivity with the bundle's "productCode" string as an extra; the
 * boolean argument is unused and the bundle must be non-null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.insurance.InsuranceProductDetailsActivity;

public class InsuranceProductDetailsEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean isSSO, Bundle bundle) {
        Intent intent = new Intent(context, InsuranceProductDetailsActivity.class);
        intent.putExtra("productCode", bundle.getString("productCode"));
        context.startActivity(intent);
    }
}
