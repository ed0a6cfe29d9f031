/*
 * Hosts the password-recovery screens: onCreate shows FindPwdStartFragment first, and each network
 * success is routed to the fragment whose tag came with the response.
 */
package com.valnolor.wcf.findpwd;

import android.os.Bundle;

import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentActivityBase;
import com.valnolor.wcf.comm.FragmentBase;

import unnamed.FindPwdStartFragment;

public class FindPwdContainer extends FragmentActivityBase {

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardAdd(new FindPwdStartFragment());
    }
	
	@Override
	public void netFinishOk(String operationType, BaseRes resp, String fragmentTag) {
		FragmentBase fragment = (FragmentBase) findFragment(fragmentTag);
		// A response whose fragment can no longer be found is dropped.
		if (fragment != null) {
			fragment.netFinishOk(operationType,resp);
		}
	}
}
