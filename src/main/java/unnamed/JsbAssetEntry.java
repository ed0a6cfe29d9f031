/*
 * Opens the asset screen by starting JsbAssetActivity from the given context, without forwarding
 * the bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.jsb.JsbAssetActivity;

/**
 * 进入资产页
 */

public class JsbAssetEntry extends WealthEntry {

	@Override
	public void entry(Context context, Bundle bundle) {
		Intent intent = new Intent(context, JsbAssetActivity.class);
		context.startActivity(intent);
	}

}
