/*
 * An Entry whose entry method does nothing with its context or bundle.
 */
package com.valnolor.wcf.apply.h5entry;

import android.content.Context;
import android.os.Bundle;

import unnamed.Entry;

public class PublicAccountEntry extends Entry {

	@Override
	public void entry(Context c,Bundle b) {
	}

}
