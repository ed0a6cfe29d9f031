/*
 * Opens WebViewH5Activity for the bundle's "URL" extra, forwarding the whole bundle as intent
 * extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.wcf.comm.WebViewH5Activity;

public class WebViewEntry extends EntryRouter {

	@Override
	public void entry(Context context, Boolean isFromH5, Bundle bundle) {

		String url = bundle.getString("URL");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(context, WebViewH5Activity.class);
		// This flag is written into the passed bundle itself, so the caller's bundle gains it too.
		bundle.putBoolean("isHideTitleRightBtn", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
