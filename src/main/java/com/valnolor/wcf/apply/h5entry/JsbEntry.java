/*
 * Records an analytics click event, then opens WebViewH5Activity with a download page title and
 * URL from GetH5Url; the bundle argument is not used.
 */
package com.valnolor.wcf.apply.h5entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.Entry;

public class JsbEntry extends Entry {

	@Override
	public void entry(Context c, Bundle bundle) {
		GAMethod.gaEvent(c, "App_Click_jinshengbao");
		Intent intent = new Intent(c, WebViewH5Activity.class);
		intent.putExtra("isHitTitleRightBtn", true);
		intent.putExtra("title",c.getString(R.string.jsb_h5_title));
		// The "URL" key and the title key must match what WebViewH5Activity reads.
		intent.putExtra("URL", GetH5Url.instance().jsbDownload());
		c.startActivity(intent);
	}

}
