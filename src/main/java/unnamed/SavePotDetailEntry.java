/*
 * Routes to SavePotDetailActivity and forwards every extra in the given bundle. needLogin is not
 * read here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;

public class SavePotDetailEntry extends EntryRouter {
	@Override
	public void entry(Context context,Boolean needLogin, Bundle bundle) {
		Intent intent = new Intent(context, SavePotDetailActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
