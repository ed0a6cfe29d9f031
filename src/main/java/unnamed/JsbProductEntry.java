/*
 * Routes to JsbProductActivity, passing along the categoryId string from data; data must be
 * non-null, and isLogin is not consulted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.jsb.JsbProductActivity;

public class JsbProductEntry extends EntryRouter {

	@Override
	public void entry(Context context, Boolean isLogin, Bundle data) {
		Intent intent = new Intent(context, JsbProductActivity.class);
		intent.putExtra("categoryId", data.getString("categoryId"));
		context.startActivity(intent);
	}

}
