/*
 * Opens the security list screen with a tag extra holding that activity's own class name, then
 * adds the bundle's extras. A "tag" key in the bundle overrides that value. Unlike the other
 * routers, this one extends WealthEntry and takes no needLogin argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.security.WealthSecurityListActivity;

public class WealthSecurityListEntry extends WealthEntry {
	@Override
	public void entry(Context context, Bundle bundle) {
		Intent intent = new Intent(context, WealthSecurityListActivity.class);
		intent.putExtra("tag", WealthSecurityListActivity.class.getName());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
