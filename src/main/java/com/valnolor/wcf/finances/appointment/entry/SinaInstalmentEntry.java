/*
 * Opens SinaInstalmentActivity from the given context, copying the extras of the supplied bundle
 * into the launching Intent so the activity can read them from its own intent.
 */
package com.valnolor.wcf.finances.appointment.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.SinaInstalmentActivity;

import unnamed.EntryRouter;

public class SinaInstalmentEntry extends EntryRouter {

	/**
	 * 进入理财页
	 */
	@Override
	public void entry(Context context, Boolean hasFinished, Bundle bundle) {
		Intent intent = new Intent(context, SinaInstalmentActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

}
