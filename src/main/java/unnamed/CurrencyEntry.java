/*
 * Routes to the currency purchase screen by starting CurrencyActivity with the caller's extras
 * copied onto the intent; the login flag is not read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;

public class CurrencyEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isLogined, Bundle extra) {
        Intent intent = new Intent(context, CurrencyActivity.class);
        intent.putExtras(extra);
        context.startActivity(intent);
    }
}
