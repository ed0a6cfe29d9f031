/*
 * Launches RegularFinancingDetailActivity from the supplied context and passes every entry of the
 * extra bundle through on the intent; is_login plays no part here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;

/**
 * 理财产品详情入口
 */
public class RegularDetailEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean is_login, Bundle extra) {
        Intent intent = new Intent(context, RegularFinancingDetailActivity.class);
        intent.putExtras(extra);
        context.startActivity(intent);
    }

}
