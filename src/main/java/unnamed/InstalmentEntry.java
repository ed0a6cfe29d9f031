/*
 * Starts SinaInstalmentActivity from the given context and copies every entry of the extra bundle
 * onto its intent; the is_login flag is never consulted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.SinaInstalmentActivity;

/**
 * 预约入口
 */
public class InstalmentEntry extends EntryRouter {
    @Override
    public void entry(Context context, Boolean is_login, Bundle extra) {
        Intent intent = new Intent(context, SinaInstalmentActivity.class);
        intent.putExtras(extra);
        context.startActivity(intent);
    }

}
