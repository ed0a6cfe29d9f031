/*
 * Activity whose onCreate only runs the superclass setup and sets no layout.
 */
package com.valnolor.jumpcheckstand;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
