/*
 * Starts RegularIndexActivity from the given context. Unlike the sibling entry routers, it
 * forwards neither the extra bundle nor the is_login flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.regular.RegularIndexActivity;

/**
 * 理财产品列表首页入口
 */
public class RegularIndexEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean is_login, Bundle extra) {
        Intent intent = new Intent(context, RegularIndexActivity.class);
        context.startActivity(intent);
    }

}
