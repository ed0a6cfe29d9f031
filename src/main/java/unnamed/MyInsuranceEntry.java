/*
 * Opens MyInsuranceActivity from the given context with a plain intent; the bundle argument is not
 * read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.insurance.insurance_old.MyInsuranceActivity;

public class MyInsuranceEntry extends WealthEntry {
    @Override
    public void entry(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyInsuranceActivity.class);
        context.startActivity(intent);
    }
}
