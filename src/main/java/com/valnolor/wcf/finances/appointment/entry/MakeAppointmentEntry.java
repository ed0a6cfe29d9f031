package com.valnolor.wcf.finances.appointment.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.MakeAppointmentActivity;

import unnamed.EntryRouter;

public class MakeAppointmentEntry extends EntryRouter {

	/**
	 * 进入预约理财页
	 */
	@Override
	public void entry(Context context, Boolean isFromH5, Bundle bundle) {
		Intent intent = new Intent(context, MakeAppointmentActivity.class);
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
