/*
 * Opens the fund list screen and tags the intent with this class name, so that screen's back
 * button simply finishes instead of returning to the navigation screen.
 */
package com.valnolor.wcf.finances.myfunds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.WealthEntry;

public class WealthMyFundsEntry extends WealthEntry {

	@Override
	public void entry(Context context, Bundle bundle) {
		Intent intent = new Intent(context, WealthMyFundsActivity.class);
		intent.putExtra("tag", WealthMyFundsEntry.class.getName());
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
