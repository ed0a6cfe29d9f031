/*
 * Lets the user draw a lock pattern twice and reports how each drawing compares. initView wires
 * PatternCompleteListener to the pattern view. checkPattern keeps the first drawing in
 * firstPassword and flips isFirstDraw, and the repaint button clears both so the user starts over.
 * Results leave through finishWithResult, which sets RESULT_OK before finishing, and handler is a
 * SetLockHandler bound to this activity. Without the isSetLock extra the title bar is hidden; with
 * it the title gets a back action and text_lockpattern is hidden.
 */
package com.valnolor.wcf.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.resource.LockPatternSmallView;
import com.valnolor.wcf.login.resource.LockPatternView;
import com.valnolor.wcf.prefs.LockPrefs;
import com.valnolor.wcf.prefs.UserPrefs;

import unnamed.BackClickListener;
import unnamed.PatternCompleteListener;
import unnamed.SetLockHandler;

public class SafetySetLockPatternActivity extends BaseActivity implements
		View.OnClickListener {

	private LockPatternView lockPatternView;

	private TextView displayText;

	private TextView repaintButton;

	private LockPatternSmallView smallView;

	private LockPrefs lockPrefs;

	private UserPrefs userPrefs;

	private String memId;

	private CTitle titleBar;

	private String serverTime;

	private String firstPassword;

	private int maxAttempts = 3;

	private String pendingPassword = null;

	boolean isFirstDraw = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_set_lockpattern_activity);
		loadIntentExtras();
		initView();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();

		userPrefs = UserPrefs.get(getApplicationContext());
		lockPrefs = LockPrefs.get(this);

		// Both come from the launching intent; memId decides what onBackPressed does.
		serverTime = intent.getStringExtra("serverTime");
		memId = intent.getStringExtra("memId");
	}

	@Override
	public void initView() {
		titleBar = (CTitle) findViewById(R.id.title);
		if (getIntent().getStringExtra("isSetLock") == null) {
			titleBar.setVisibility(View.GONE);
		} else {

			titleBar.setLeftTextClick(new BackClickListener(this));
			findViewById(R.id.text_lockpattern).setVisibility(View.GONE);
		}
		displayText = (TextView) findViewById(R.id.text_display_lockpattern);
		displayText.setText(getString(R.string.draw_paint));
		displayText.setTextColor(0xFFF8B62C);

		repaintButton = (TextView) findViewById(R.id.lock_repaint);
		repaintButton.setOnClickListener(this);
		repaintButton.setVisibility(View.GONE);

		smallView = (LockPatternSmallView) findViewById(R.id.lock_small_view);
		lockPatternView = (LockPatternView) findViewById(R.id.hnLockview);
		lockPatternView.setOnCompleteListener(new PatternCompleteListener(this));
	}

	/**
	 * Returns 1 when a first drawing is accepted, 0 when it is too short, 4 when the second
	 * drawing matches the first and 3 when it does not. Example: a first drawing of length 5 gives
	 * 0 and stays on the first step; length 8 gives 1 and is stored.
	 */
	public int checkPattern(String newPassword) {

		int status = 0;
		int len = newPassword.length();

		if (isFirstDraw) {
			// The view is cleared on every first-step attempt, short or not.
			lockPatternView.reset();
			if (len >= 7) {
				isFirstDraw = false;
				firstPassword = newPassword;
				status = 1;
			}
		} else {
			// Compares against the view's currentPassword(), not the newPassword argument; a
			// mismatch marks the view as an error but keeps firstPassword, so the second drawing
			// can be tried again.
			if (firstPassword.equals(lockPatternView.currentPassword())) {
				status = 4;
			} else {
				lockPatternView.checkError();
				status = 3;
			}
		}

		return status;
	}

	public void shake_and_vibrate(View v) {

		Animation shake = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.shake);

		v.startAnimation(shake);

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The array holds alternating off and on times in milliseconds, and -1 plays the pattern
		// once without repeating.
		vibrator.vibrate(new long[] { 30, 30, 30, 30 }, -1);

	}

	public void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String arg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_repaint:
			// Returns to the first step: the stored drawing, the small preview and the prompt are
			// reset, and the repaint button is hidden again.
			firstPassword = null;
			if (smallView != null) {
				smallView.clearPoint();
			}
			isFirstDraw = true;
			repaintButton.setVisibility(View.GONE);
			displayText.setText(getString(R.string.draw_paint));
			displayText.setTextColor(0xFFF8B62C);
			break;
		default:
			break;
		}
	}

	public Handler handler = new SetLockHandler(this);

	@Override
	public void onBackPressed() {

		// Just finish itself if user try to skip this step.
		if (memId == null) {
			// Skipping still reports RESULT_OK to the caller; when memId is set, onBackPressed
			// does nothing.
			finishWithResult();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key finishes the screen here without setting a result, whatever memId
			// holds, and still passes the event on to super.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
