/*
 * Opens WealthSavePotDetailActivity with a tag extra naming WealthSavePotEntry, then copies in the
 * bundle's extras. Because putExtras runs second, a "tag" key in the bundle replaces that value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotEntry;

public class WealthSavePotDetailEntry extends EntryRouter {
	@Override
	public void entry(Context context,Boolean needLogin, Bundle bundle) {
		Intent intent = new Intent(context, WealthSavePotDetailActivity.class);
		intent.putExtra("tag", WealthSavePotEntry.class.getName());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
