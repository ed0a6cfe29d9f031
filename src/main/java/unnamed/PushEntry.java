package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.message.MyInfoActivity;

/**
 * Opens the message centre for a push message; without a signed-in member, the login first.
 */
public class PushEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isFromH5, Bundle bundle) {
        boolean signedIn = !"".equals(UserPrefs.getInstance(context).getCurrent());
        Intent intent = new Intent(context, signedIn ? MyInfoActivity.class : LoginEntryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
