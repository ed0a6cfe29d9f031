/*
 * Opens RegularFinancialActivity from the given context with all of the extra bundle's entries
 * copied onto the intent, and ignores the is_login argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.regular.RegularFinancialActivity;

/**
 * 理财首页入口
 */
public class RegularFinancialEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean is_login, Bundle extra) {
        Intent intent = new Intent(context, RegularFinancialActivity.class);
        intent.putExtras(extra);
        context.startActivity(intent);
    }

}
