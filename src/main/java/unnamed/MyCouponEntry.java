/*
 * Opens MyCouponActivity from the given context, with the bundle's contents as extras; isPushRoot
 * is not read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.my.MyCouponActivity;

public class MyCouponEntry extends EntryRouter {

	@Override
	public void entry(Context packageContext, Boolean isPushRoot, Bundle bundle) {
		Intent intent = new Intent(packageContext,MyCouponActivity.class);
		intent.putExtras(bundle);
		packageContext.startActivity(intent);
	}
}
