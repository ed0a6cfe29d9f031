/*
 * Shared base for the registration and login screens. Each instance registers itself in the
 * ActivityStack singleton on create and removes itself on destroy, so the helpers can reach the
 * stack's root activity. When that root is a LoginEntryActivity, the helpers read its bound and
 * locked flags or pass an account name back to it. In returnResult, they also copy its account
 * name into the result Intent, set that result on the root and finish every stacked screen.
 * showClearDialog offers to empty an input field and reopen the soft keyboard.
 */
package com.valnolor.wcf.login.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.widget.CEditText;

import unnamed.ActivityStack;
import unnamed.MessageDialog;

/**
 *@description 注册流程所有Activity继承自此Activity
 */
public class LoginBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering after super is what lets getRootActivity and finishAll in the helpers see
		// this screen; onDestroy removes it again so a finished screen is not left in the stack.
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * The result is set on the root activity, not on this screen, so whichever activity started
	 * the flow receives it. The "bindUid" extra is added only for a non-null, non-empty account
	 * name, so an account name of "" adds nothing.
	 */
	public void returnResult(Intent intent, int result) {
		// 防止空指针
		if (intent == null)
			intent = new Intent();

		Activity root = ActivityStack.getInstance().getRootActivity();
		if(root instanceof LoginEntryActivity){
			String userId = ((LoginEntryActivity) root).getAccountName();
			if(userId !=null && !"".equals(userId)){
				intent.putExtra("bindUid", userId);
			}
		}
		root.setResult(result, intent);
		ActivityStack.getInstance().finishAll();
		
		if(root instanceof LoginBaseActivity){
			root.finish();
		}
	}

	public boolean isEntryBound() {
		Activity activity = ActivityStack.getInstance().getRootActivity();
		return (activity instanceof LoginEntryActivity) && ((LoginEntryActivity) activity).isEntryBound();
	}

	public boolean isEntryLocked() {
		Activity activity = ActivityStack.getInstance().getRootActivity();
		return (activity instanceof LoginEntryActivity) && ((LoginEntryActivity) activity).isEntryLocked();
	}

	public void forwardToEntry(String accountName) {
		Activity activity = ActivityStack.getInstance().getRootActivity();
		if (activity instanceof LoginEntryActivity) {
			((LoginEntryActivity) activity).setAccountName(accountName);
		}
	}

	public void showClearDialog(String title, String message, final CEditText editText) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(title);
		dialog.setBottomMessage(message);
		dialog.setButtonListener(new MessageDialog.ButtonListener() {
			@Override
			public void OkClick() {
				// Clearing the field, focusing its inner EditText, forcing the visible soft input
				// state and toggling the input method brings the keyboard up on the emptied field.
				// Cancel leaves the text untouched.
				editText.setText("");
				editText.getEditText().requestFocus();
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void CancelClick() {
			}
		});
		dialog.show();
	}

	/**
	 * Successful responses are ignored at this level; subclasses such as VerifyIdBaseActivity
	 * override this to act on their own request.
	 */
	@Override
	public void netFinishOk(String requestName, BaseRes result, String operationType, boolean isProtol) {
	}

	@Override
	public void netErr(String requestName, int httpCode, String httpMsg, String operationType, boolean isProtol) {
		super.netErr(requestName, httpCode, httpMsg, operationType, isProtol);
	}

}
