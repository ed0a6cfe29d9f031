/*
 * Opens MyActivity with a tag extra holding that activity's class name, then copies the caller's
 * extras, so a tag key inside them overrides the one set here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;

public class FundMaoEntry extends WealthEntry {
    @Override
    public void entry(Context context, Bundle extras) {
        Intent intent = new Intent(context, MyActivity.class);
        intent.putExtra("tag", MyActivity.class.getName());
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
