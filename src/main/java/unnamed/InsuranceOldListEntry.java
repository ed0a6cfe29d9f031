/*
 * Routes to either the old-style insurance list or a single product's detail screen, chosen by the
 * boolean flag, and copies the needed bundle strings into the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceListActivity;

public class InsuranceOldListEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean showList, Bundle bundle) {
        // showList is unboxed here, so a null flag throws. True copies categoryId and title, false
        // copies productId and categoryId, and the bundle must be non-null in both branches.
        if (showList) {
            Intent intent = new Intent(context, InsuranceListActivity.class);
            intent.putExtra("categoryId", bundle.getString("categoryId"));
            intent.putExtra("title", bundle.getString("title"));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, InsuranceDetailActivity.class);
            intent.putExtra("productId", bundle.getString("productId"));
            intent.putExtra("categoryId", bundle.getString("categoryId"));
            context.startActivity(intent);
        }
    }
}
