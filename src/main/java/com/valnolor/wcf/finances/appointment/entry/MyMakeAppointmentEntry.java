/*
 * Opens the reservation detail page, copying any given bundle into the intent's extras; the
 * two-argument form does the same with isFromH5 set to false.
 */
package com.valnolor.wcf.finances.appointment.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.WealthMakeAppointmentDetailActivity;

import unnamed.EntryRouter;

public class MyMakeAppointmentEntry extends EntryRouter {

	/**
	 * 进入我的预约资产页
	 */
	@Override
	public void entry(Context context, Boolean isFromH5, Bundle bundle) {
		Intent intent = new Intent(context, WealthMakeAppointmentDetailActivity.class);
		// A null bundle starts the page with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * The same page when opened from the asset list, which calls entry(Context, Bundle).
	 */
	public void entry(Context context, Bundle bundle) {
		entry(context, false, bundle);
	}

}
