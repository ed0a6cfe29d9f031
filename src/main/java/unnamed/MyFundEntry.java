/*
 * A signed-in user, meaning the stored current user is non-empty, reaches MyActivity with the
 * extras only when the cached wealth map has a FUND_MAO entry; without it nothing starts. A user
 * who is not signed in is sent to login with the extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.login.LoginEntryActivity;

public class MyFundEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isLogined, Bundle extra) {
        if(!UserPrefs.getInstance(context).getCurrent().equals("")) {
            if (FinanceJsonCache.getInstance(context).getMyWealth().get("FUND_MAO") != null) {
                Intent intent = new Intent(context, MyActivity.class);
                intent.putExtras(extra);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, LoginEntryActivity.class);
            intent.putExtras(extra);
            context.startActivity(intent);
        }
    }
}
