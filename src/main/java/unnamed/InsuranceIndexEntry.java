/*
 * Opens InsuranceIndexActivity from the given context; the boolean flag and the bundle are both
 * ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.insurance.InsuranceIndexActivity;

public class InsuranceIndexEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean isSSO, Bundle bundle) {
        context.startActivity(new Intent(context, InsuranceIndexActivity.class));
    }
}
