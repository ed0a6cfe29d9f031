/*
 * Base for the sign-in screens. Each instance registers with ManagerExit on creation and
 * unregisters on destruction, so the top LoginEntryActivity on that stack can be asked for its
 * lock and bind flags, given a bind uid, and closed together with every registered screen.
 * finishWithResult sets the result on that entry screen, not on the caller, and returns the uid
 * that sendToEntry stored. The network callbacks are empty defaults for subclasses to override.
 */
package com.valnolor.wcf.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.login.resource.ManagerExit;

public class LoginBaseActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManagerExit.instance().push(this);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ManagerExit.instance().remove(this);
	}
	
	public void finishWithResult(Intent i, int resultCode) {
		// A null intent is replaced so that a bind uid can still be attached.
		if(i == null) {
			i = new Intent();
		}
		Activity top = ManagerExit.instance().getTopActivity();
		// The result and bindUid go only to a LoginEntryActivity on top; a null or empty uid is
		// not attached.
		if(top instanceof LoginEntryActivity) {
			String uid = ((LoginEntryActivity)top).getAccountName();
			if(uid!=null && !"".equals(uid)) {
				i.putExtra("bindUid", uid);
			}
			top.setResult(resultCode, i);
		}
		// Every registered screen is closed before the top one is finished explicitly.
		ManagerExit.instance().finshAll();
		top.finish();
	}
	
	/**
	 * The number keyboard of the older sign-in screens, bound to one field and added to the window;
	 * it stays hidden until the field has focus.
	 */
	public CustomKeyboard addKeyboard(Context context, CEditText editText, String leftKey, String numberStyle) {
		// A null numberStyle selects the constructor without a style argument.
		CustomKeyboard keyboard = numberStyle != null
				? new CustomKeyboard(context, editText, leftKey, numberStyle)
				: new CustomKeyboard(context, editText, leftKey);
		getWindow().addContentView(keyboard, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		if (!editText.hasFocus()) {
			keyboard.setVisibility(View.GONE);
		}
		return keyboard;
	}
	
	public boolean isTopLoginFlagSet() {
		// Returns false whenever the top of the stack is not a LoginEntryActivity;
		// isTopBindFlagSet follows the same rule.
		Activity topActivity = ManagerExit.instance().getTopActivity();
		if(topActivity instanceof LoginEntryActivity) {
			return ((LoginEntryActivity)topActivity).isEntryLocked();
		} else {
			return false;
		}
	}
	
	public boolean isTopBindFlagSet() {
		Activity topActivity = ManagerExit.instance().getTopActivity();
		if(topActivity instanceof LoginEntryActivity) {
			return ((LoginEntryActivity)topActivity).isEntryBound();
		} else {
			return false;
		}
	}
	
	public void sendToEntry(String uid) {
		Activity topActivity = ManagerExit.instance().getTopActivity();
		if(topActivity instanceof LoginEntryActivity) {
			((LoginEntryActivity)topActivity).setAccountName(uid);
		}
	}
	
	public void showDialogWithInput(String title, String msg, final CEditText input) {
		CDialog dialog = new CDialog(this);
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new CDialog.OnClickDialogListener() {
			@Override
			public void clickOk() {
				// OK returns focus to the field, moves the cursor to the end and requests the soft
				// keyboard.
				input.requestFocus();
				input.setSelection(input.getText().length());
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
			}
			@Override
			public void clickCancel() {
			}
			public void clickForgetPatter() {
			}
		});
		dialog.show();
	}
	
	/**
	 * No-op defaults; LoginActivity overrides netFinishOk and a five-argument netErr.
	 */
	@Override
	public void netFinishOk(String flag, BaseRes baseRes, String serialNo) {
	}
	@Override
	public void netErr(String flag, int errCode, String errMsg) {
	}
}
