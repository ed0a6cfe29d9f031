/*
 * Records a new gesture pattern by having the user draw it twice. Each completed drawing goes
 * through validatePattern, which returns a state code that is posted to messageHandler to update
 * the prompt. The codes are 0 for a first drawing under 7 characters, 1 for an accepted first
 * drawing, 3 for a mismatch and 4 for a match. State 4 stores firstPattern with PasswordEncryptor,
 * sets the leave count to 5 and finishes with RESULT_OK. The repaint button returns to the first
 * step.
 */
package com.valnolor.wcf.account.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.tools.LockPatternSmallView;
import com.valnolor.wcf.login.tools.LockPatternView;

import unnamed.PasswordEncryptor;
import unnamed.UserPrefs;

public class SafetySetLockPatternActivity extends BaseActivity implements View.OnClickListener {
    private String firstPattern;
    private String serverTime;
    private String memberId;
    private String pendingPattern = null;
    private LockPatternView lockPatternView;
    private LockPatternSmallView smallLockView;
    private TextView displayText;
    private TextView repaintButton;
    private UserPrefs lockStorage;
    /**
     * Selects which step validatePattern runs. It is cleared once a first drawing is accepted and
     * set again by repaint.
     */
    boolean isFirstDraw = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lockpattern_activity);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        lockStorage = UserPrefs.getInstance(getApplicationContext());
        serverTime = intent.getStringExtra("serverTime");
        memberId = intent.getStringExtra("memId");
    }

    public void initView() {
        displayText = (TextView) findViewById(R.id.text_display_lockpattern);
        displayText.setText(getString(R.string.draw_paint));
        displayText.setTextColor(0xfff8b62c);
        repaintButton = (TextView) findViewById(R.id.lock_repaint);
        repaintButton.setOnClickListener(this);
        repaintButton.setVisibility(View.GONE);
        smallLockView = (LockPatternSmallView) findViewById(R.id.lock_small_view);
        lockPatternView = (LockPatternView) findViewById(R.id.hnLockview);
        lockPatternView.setOnCompleteListener(new LockPatternView.CompleteListener() {
            @Override
            public void onComplete(String pattern) {
                Message msg = new Message();
                // The state is computed synchronously here, but the prompt change is queued on
                // messageHandler and runs after this callback returns.
                msg.what = validatePattern(pattern);
                messageHandler.sendMessage(msg);
                lockPatternView.postInvalidate();
            }
        });
        findViewById(R.id.set_finger_print).setVisibility(View.INVISIBLE);
    }


    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so
     * messages run on the main thread's looper.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    displayText.setText(getString(R.string.draw_again));
                    displayText.setTextColor(0xfff8b62c);
                    if (smallLockView != null && firstPattern != null) {
                        smallLockView.selectPattern(firstPattern);
                    }

                    repaintButton.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    displayText.setText(getString(R.string.less_four_redraw));
                    displayText.setTextColor(0xffea1c36);
                    shake_and_vibrate(displayText);
                    break;
                case 3:
                    displayText.setText(getString(R.string.not_equal_redraw));
                    displayText.setTextColor(0xffea1c36);
                    shake_and_vibrate(displayText);
                    break;

                case 4:
                    UserPrefs mSP = UserPrefs.getInstance(SafetySetLockPatternActivity.this);
                    mSP.setLeaveNum(5);
                    mSP.save();
                    if (memberId != null) {
                        // memberId comes from the memId extra, so callers that omit that extra
                        // take the one-argument save.
                        PasswordEncryptor.savePattern(firstPattern, "1");
                    } else {
                        PasswordEncryptor.savePattern(firstPattern);
                    }
                    finishOk();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Example: a first drawing of 6 characters returns 0 and stays in the first step, while one of
     * 7 is kept and returns 1. On the second step the comparison uses
     * lockPatternView.getPatternIds(), not the pattern argument.
     */
    private int validatePattern(String pattern) {
        int state = 0;
        int mPatternSize = pattern.length();

        if (isFirstDraw) {
            lockPatternView.reset();
            if (mPatternSize >= 7) {
                isFirstDraw = false;
                this.firstPattern = pattern;
                state = 1;
            }
        } else {
            if (!firstPattern.equals(lockPatternView.getPatternIds())) {
                // Only a mismatch resets the view here. On a match the drawing stays shown while
                // state 4 finishes the screen.
                lockPatternView.showErrorAndReset();
                state = 3;
            } else {
                state = 4;
            }
        }

        return state;
    }

    public void shake_and_vibrate(View view) {
        // Shakes the view with R.anim.shake and vibrates using alternating 30 ms off and on
        // periods. A repeat index of -1 means the pattern plays once.
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{30, 30, 30, 30}, -1);
    }

    public void finishOk() {
        setResult(RESULT_OK);
        this.finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_repaint:
                // Repaint drops the first drawing and returns to the first step, restoring the
                // initial prompt.
                firstPattern = null;
                if (smallLockView != null) {
                    smallLockView.clearPattern();
                }
                isFirstDraw = true;
                repaintButton.setVisibility(View.GONE);
                displayText.setText(getString(R.string.draw_paint));
                displayText.setTextColor(0xfff8b62c);
                break;
        }

    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String id, boolean isCached) {

    }

    @Override
    public void onBackPressed() {
        // With a memId this does nothing. Without one, back finishes with RESULT_OK, as when the
        // pattern is saved.
        if (memberId == null) {
            finishOk();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key press finishes here whatever memberId is, without setting a result.
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
