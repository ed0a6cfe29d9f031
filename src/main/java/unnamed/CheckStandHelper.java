package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the wallet checkstand SDK (an outside payment app): hands the signed pay URL to
 * an installed wallet app that answers the checkstand action. Without one the result is FAIL, and
 * the caller falls back to the H5 payment.
 */
public class CheckStandHelper {
    public static final String ACTION_CHECKSTAND = "com.valnolor.checkstand.action.PAY";

    public void execute(Context context, String url, String type, CheckStandCallback callback) {
        Intent intent = new Intent(ACTION_CHECKSTAND, Uri.parse(url));
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.resultCallback(new CheckStandResult(CheckStandResult.FAIL, "未安装钱包"));
            return;
        }
        try {
            context.startActivity(intent);
            callback.resultCallback(new CheckStandResult(CheckStandResult.SUCCESS, null));
        } catch (ActivityNotFoundException e) {
            callback.resultCallback(new CheckStandResult(CheckStandResult.FAIL, e.getMessage()));
        }
    }
}
