/*
 * Hosts the pay password reset steps as fragments and routes each network answer to the activity
 * or to a fragment. On creation it loads the stored mobile number, shows ResetStepFragment and at
 * once requests a reset SMS code; a successful send swaps in SmsCodeFragment and sets type to "2".
 * A response with a non-empty arg goes to the fragment with that tag. A response with an empty arg
 * is handled here, including the safety check that can lead to RealNameFragment with type "1". The
 * back key goes to the top fragment when it is a ResetPasswordInputFragment or SmsCodeFragment.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentActivityBase;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;
import com.valnolor.wcf.safety.mode.SafeExamine;

import unnamed.FocusHelper;
import android.support.v4.app.FragmentManager;
import unnamed.RealNameFragment;
import unnamed.ResetPasswordInputFragment;
import unnamed.ResetStepFragment;
import unnamed.SmsCodeFragment;
import unnamed.UserInfoSaver;

public class ResetPasswordContainer extends FragmentActivityBase {

	public String type;
	public String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		mobile = new UserInfoSaver().load(this).mobile;
		showWaitDialog("");
		stepFragment = new ResetStepFragment();
		forwardAdd(stepFragment);
		sendResetSmsCode(mobile);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is inspected; repeats from a held key fall through.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (getFragmentManagerV4().getBackStackEntryCount() > 0) {
				// The top entry's name serves both as the class-name check and as the fragment
				// tag, so the lookup only works when fragments are added with their class name as
				// both tag and entry name.
				FragmentManager.BackStackEntry entry = getFragmentManagerV4().getBackStackEntryAt(
						getFragmentManagerV4().getBackStackEntryCount() - 1);
				FocusHelper.log(entry.getName(), entry.getName());
				if (ResetPasswordInputFragment.class.getName().equals(
						entry.getName())) {
					((ResetPasswordInputFragment) getFragmentManagerV4()
							.findFragmentByTag(entry.getName())).handleBack();
					// Consuming the key leaves the fragment's handleBack to decide whether to
					// leave the step.
					return true;
				} else if (SmsCodeFragment.class.getName().equals(entry.getName())) {
					((SmsCodeFragment) getFragmentManagerV4().findFragmentByTag(entry.getName()))
							.handleBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private ResetStepFragment stepFragment;

	/**
	 * An empty arg routes the answer back to this activity rather than to a fragment.
	 */
	void sendResetSmsCode(String mobile) {
		showWaitDialog("");
		MemberSafeInfo.setSendRestPayPwdSmsCode(this, mobile, "");
	}

	public final int realNameRequestCode = 8888;

	@Override
	public void netFinishOk(String operationType, BaseRes res, String arg) {
		// A non-empty arg is a fragment tag; if no fragment has that tag the answer is dropped,
		// and the wait dialog is not hidden on this branch.
		if (arg != null && !arg.equals("")) {
			FragmentBase fragment = (FragmentBase) findFragment(arg);
			if (fragment != null) {
				fragment.netFinishOk(operationType, res);
			}
		}
		// 查询用户安全信息
		else if (RequestInfo.SAFE_EXAMINE.getOperationType().equals(
				operationType)) {
			hideWaitDialog();
			SafeExamine safeExamine = (SafeExamine) res;
			if (NetworkResultInfo.SUCCESS.getValue() == safeExamine.head.code) {
				// isRealName "1" moves to the real-name step; any other value falls back to
				// requesting the SMS code.
				if ("1".equals(safeExamine.body.isRealName)) {
					type = "1";
					replaceBlackFragment(new RealNameFragment(), stepFragment);
				} else {
					sendResetSmsCode(mobile);
				}
			} else {
				showNoteDialog(safeExamine.head.msg);
			}
		} else if (RequestInfo.SEND_REST_PAYPWD_SMS_CODE.getOperationType()
				.equals(operationType)) {
			hideWaitDialog();
			MemberSafeInfo memberSafeInfo = (MemberSafeInfo) res;
			if (NetworkResultInfo.SUCCESS.getValue() == memberSafeInfo.head.code) {
				type = "2";
				replaceBlackFragment(new SmsCodeFragment(), stepFragment);
			} else {
				showNoteDialog(memberSafeInfo.head.msg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for realNameRequestCode adds a fresh RealNameFragment on top.
		if (requestCode == realNameRequestCode && resultCode == RESULT_OK) {
			forwardAdd(new RealNameFragment());
		}
	}

}
