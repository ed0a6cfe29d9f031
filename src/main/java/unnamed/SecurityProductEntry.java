/*
 * Routes a security product link. With no fundCode in the bundle it opens the product list;
 * otherwise it opens the detail screen. All extras are forwarded either way. The screen is started
 * for a result with request code 1063, so context must be a BaseActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.finances.security.SecurityProductActivity;
import com.valnolor.wcf.finances.security.SecurityProductDetailActivity;

public class SecurityProductEntry extends EntryRouter {
	@Override
	public void entry(Context context, Boolean needLogin, Bundle bundle) {
		Intent intent;
		// TextUtils.isEmpty treats a missing fundCode and an empty one alike. The bundle itself
		// must be non-null.
		if (TextUtils.isEmpty(bundle.getString("fundCode"))) {
			intent = new Intent(context, SecurityProductActivity.class);
		} else {
			intent = new Intent(context, SecurityProductDetailActivity.class);
		}
		intent.putExtras(bundle);
		((BaseActivity) context).startActivityForResult(intent, 1063);
	}
}
