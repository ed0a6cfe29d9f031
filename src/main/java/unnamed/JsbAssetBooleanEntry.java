/*
 * Opens the asset screen by starting JsbAssetActivity from the given context. The Boolean flag and
 * the bundle are not passed on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.jsb.JsbAssetActivity;

/**
 * 进入资产页
 */

public class JsbAssetBooleanEntry extends EntryRouter {

	@Override
	public void entry(Context context, Boolean agreementAgreed, Bundle bundle) {
		Intent intent = new Intent(context, JsbAssetActivity.class);
		context.startActivity(intent);
	}

}
