/*
 * Guides the user through drawing an unlock pattern twice and, optionally, turning on fingerprint
 * unlock. Each completed drawing goes through checkPattern, which posts a result code of 0, 1, 3
 * or 4 to uiHandler. The handler updates the prompt and shakes the prompt on errors. On a match it
 * saves the pattern, the leave number and the fingerprint flag, then finishes with RESULT_OK. The
 * fingerprint switch starts authentication with a CancellationSignal and shows a dialog.
 * fingerPrintHandler records success in fingerPrintEnabled, which is persisted only when the
 * pattern is confirmed.
 */
package com.valnolor.wcf.login;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.base.LoginBaseActivity;
import com.valnolor.wcf.login.tools.LockPatternSmallView;
import com.valnolor.wcf.login.tools.LockPatternView;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.SlipButton;

import unnamed.ImageCaptureCallback;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;
import unnamed.FingerprintHelper;
import android.support.v4.os.CancellationSignal;

/**
 * 设置图案解锁
 */
public class SetLockPatternActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * 手势密码图示
     */
    private LockPatternSmallView smallLockView;
    private TextView lockDisplayText;
    private TextView repaintText;
    private LockPatternView lockPatternView;
    
    /**
     * True when the "isAccount" extra is set. It hides the skip button, so the only exits are back
     * (cancelled) or a confirmed pattern.
     */
    private boolean fromAccount;
    
    /**
     * Whether the next completed drawing is the first one. It becomes false only after an accepted
     * first drawing, and becomes true again only through the repaint button.
     */
    boolean isDrawingFirst = true;
    /**
     * Holds the accepted first drawing. It stays null until then, is cleared by repaint, and is
     * the value saved on a match.
     */
    private String firstPattern;
    
    //设置指纹
    private UserPrefs userSettings;
    private SlipButton fingerPrintSlipButton;
    /**
     * Non-null only while a fingerprint authentication started from the switch is still pending.
     * The cancel paths and success set it back to null.
     */
    private CancellationSignal cancellationSignal;
    private MessageDialog fingerPrintDialog;
    /**
     * Set to true only by a successful scan. It is held in memory and written to settings only
     * when the pattern is confirmed, while switching off writes "false" at once.
     */
    private boolean fingerPrintEnabled;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lockpattern_activity);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        userSettings = UserPrefs.getInstance(this);
        fromAccount = getIntent().getBooleanExtra("isAccount", false);
    }

    @Override
    public void initView() {
    	
    	if(fromAccount){
    		findViewById(R.id.jump_over).setVisibility(View.GONE);
    	}else{
	        findViewById(R.id.jump_over).setVisibility(View.VISIBLE);
	        findViewById(R.id.jump_over).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	cancelSetting();
	            }
	        });
    	}

        if (!TextUtils.isEmpty(getIntent().getStringExtra("isSetLock"))) {
            findViewById(R.id.text_lockpattern).setVisibility(View.GONE);
        }
        lockDisplayText = (TextView)findViewById(R.id.text_display_lockpattern);
        lockDisplayText.setText(getString(R.string.draw_paint));
        lockDisplayText.setTextColor(0xfff8b62c);
        repaintText = (TextView)findViewById(R.id.lock_repaint);
        repaintText.setOnClickListener(this);
        repaintText.setVisibility(View.INVISIBLE);
        smallLockView = (LockPatternSmallView)findViewById(R.id.lock_small_view);
        lockPatternView = (LockPatternView)findViewById(R.id.hnLockview);
        // The result code of each completed drawing is sent to uiHandler as msg.what, so the
        // prompt changes happen in the handler rather than in the listener.
        lockPatternView.setOnCompleteListener(new LockPatternView.CompleteListener() {
            @Override
            public void onComplete(String password) {
                Message msg = new Message();
                msg.what = checkPattern(password);
                uiHandler.sendMessage(msg);
                // Requests a redraw so that the reset or error state set in checkPattern becomes
                // visible.
                lockPatternView.postInvalidate();
            }
        });
        setupFingerPrint();
    }
    
    private void cancelSetting(){
    	GAMethod.gaEvent(getBaseActivity(), "App_Cancel_Motion_Launch");
        // Skipping still ends without a cancel result: it calls sendNotify when isEntryBound()
        // holds, and otherwise replies RESULT_OK with an empty Intent.
        returnResult();
    }
    
    private void returnResult(){
        if (isEntryBound()) {
            sendNotify();
        } else {
            returnResult(new Intent(), Activity.RESULT_OK);
        }
    }
    
    private void setupFingerPrint(){
    	 final FingerprintHelper fingerPrintManager = FingerprintHelper.from(this);    
         if (!fingerPrintManager.isSupported()) { // 系统不支持指纹识别
             findViewById(R.id.set_finger_print).setVisibility(View.INVISIBLE);
         }
         else{       	 
	         findViewById(R.id.set_finger_print).setVisibility(View.VISIBLE);
	         
	         fingerPrintSlipButton = (SlipButton) findViewById(R.id.finger_print_slip_btn);
	         // The setting is stored as the string "true" or "false", which matches what uiHandler
	         // writes with String.valueOf.
	         if(TextUtils.equals(userSettings.getFingerprint(), "true")){
	             fingerPrintSlipButton.setCurrentStatus(true);
	         }
	         else{
	             fingerPrintSlipButton.setCurrentStatus(false);
	         }
	         fingerPrintSlipButton.setOnChangedListener(new com.valnolor.wcf.widget.SlipButton.OnChangedListener() {           

				@Override
	            public void onChanged(boolean checkState) {
					if (checkState) {
			            // isKeyguardSecure needs API 16. On older systems the fingerprint row is
			            // hidden instead.
			            if (Build.VERSION.SDK_INT >= 16) {
			                //判断是否开启了锁屏密码
			                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			                // The checks run in order: a secure lock screen first, then enrolled
			                // fingerprints. Either failure shows a message and flips the switch
			                // back off.
			                if (!keyguardManager.isKeyguardSecure()) {
			                    showMessageDialog(getString(R.string.finger_print_not_open));       
			                    fingerPrintSlipButton.setCurrentStatus(false);
			                }
			                else if(!fingerPrintManager.hasEnrolledFingerprints()){// 系统没有指纹
			                	showMessageDialog(getString(R.string.finger_print_no_print));
			                	fingerPrintSlipButton.setCurrentStatus(false);
			                }
			                else{
			                    // Results arrive on fingerPrintHandler. Keeping the new
			                    // CancellationSignal in the field lets the dialog's cancel button
			                    // and the back key stop the scan.
			                    ImageCaptureCallback fingerPrintLoginCallback = new ImageCaptureCallback(fingerPrintHandler);
			                    cancellationSignal = new CancellationSignal();
			                    fingerPrintManager.authenticate(null, 0, cancellationSignal, fingerPrintLoginCallback, null);
			                    showFingerPrintDialog();
			                }
			            }
			            else {
			                findViewById(R.id.set_finger_print).setVisibility(View.INVISIBLE);
			            }
					} 
					else {
						// Turning the switch off is persisted immediately, whereas turning it on
						// waits for the pattern to be confirmed.
						fingerPrintEnabled = false;
						userSettings.setFingerprint("false");
						userSettings.commit();
					}
				}
			});
        }      
    }
    
    /**
     * Receives the scan outcome codes from ImageCaptureCallback. Only 103 changes state; after
     * 101, 102 or 104 the switch and dialog stay as they are until the user cancels.
     */
    private Handler fingerPrintHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101:
                    ImageCaptureCallback.showDeviceError(msg.arg1);
                    break;
                case 102:
                    ImageCaptureCallback.showImageError(msg.arg1);
                    break;
                case 103:
                	GAMethod.gaEvent(getBaseActivity(), "APP_Open_Finger_Print");
                	showToast("开启指纹解锁成功");
                    // Authentication is over, so the signal is dropped without cancelling it.
                    if (cancellationSignal != null) {
                        cancellationSignal = null;
                    }

                    if (fingerPrintDialog != null) {
                        fingerPrintDialog.dismiss();
                    }
                    fingerPrintEnabled = true;                  
                    break;
                // A mismatch keeps the signal and leaves the dialog open.
                case 104:
                	showToast("指纹不匹配");
                    break;
            }
        }
    };
    
    //底部提示框
    private void showFingerPrintDialog(){       
        // A new dialog is created for each attempt and kept in the field so that the handler can
        // dismiss it on success.
        fingerPrintDialog = new MessageDialog(this);
        fingerPrintDialog.setOkText(getString(R.string.cancel));
        fingerPrintDialog.setTitle("");
        fingerPrintDialog.setBottomMessage(getString(R.string.please_finger_print));
        fingerPrintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerPrintDialog.setShowImage(true);
        fingerPrintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // The OK button, labelled cancel, stops the pending scan, closes the dialog and
                // turns the switch back off, since fingerprint unlock was not enabled.
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                }
                fingerPrintSlipButton.setCurrentStatus(false);
            }

            @Override
            public void CancelClick() {              
            }
        });
        
        fingerPrintDialog.show();
        // The title view is hidden only after show(), once the dialog's content exists.
        fingerPrintDialog.findViewById(R.id.dialogTitle).setVisibility(
                View.GONE);
        fingerPrintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (cancellationSignal != null) {
                        cancellationSignal.cancel();
                        cancellationSignal = null;
                    }
                    
                    if (fingerPrintDialog != null) {
                        fingerPrintDialog.dismiss();
                    }
                    fingerPrintSlipButton.setCurrentStatus(false);
                    // Returning false leaves the back key unconsumed, so the dialog still handles
                    // it after the cleanup above.
                    return false;
                } else {
                    return false;
                }
            }
        });
    }
    
    /**
     * Shows a one-button message with the title hidden. It is used when a fingerprint precondition
     * fails.
     */
    private void showMessageDialog(String message) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getString(R.string.sure));
        dialog.setTitle("");
        dialog.setBottomMessage(message);
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 验证手势图案
     */
    private int checkPattern(String pattern) {
        // Result codes read by uiHandler: 0 for a first drawing that is too short, 1 for an
        // accepted first drawing, 3 for a mismatch and 4 for a match.
        int result = 0;
        int length = pattern.length();
        if (isDrawingFirst) {
            lockPatternView.reset();
            // The first drawing must be at least seven characters long. For example, a
            // six-character string keeps isDrawingFirst true and returns 0.
            if (length >= 7) {
                isDrawingFirst = false;
                firstPattern = pattern;
                result = 1;
            }
        } else {
            // The second drawing is compared with the ids the view reports. A mismatch keeps
            // isDrawingFirst false, so the next drawing is compared with the same first pattern
            // again.
            if (!firstPattern.equals(lockPatternView.getPatternIds())) {
                lockPatternView.showErrorAndReset();
                result = 3;
            } else {
                result = 4;
            }
        }
        
        return result;
    }
    
    /**
     * 启动震动和抖动的组合效果
     *
     * @param view 动画的view组件
     */
    public void shake_and_vibrate(View view) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(shake);
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {30, 30, 30, 30};   // 停止 开启 停止 开启
        // A repeat index of -1 plays the timing pattern once without looping.
        vibrator.vibrate(pattern, -1);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_repaint:
                // Returns to the first-drawing state. The repaint button only becomes visible
                // after a first pattern has been accepted.
                firstPattern = null;
                if (null != smallLockView) {
                    smallLockView.clearPattern();
                }
                isDrawingFirst = true;
                repaintText.setVisibility(View.INVISIBLE);
                lockDisplayText.setText(getString(R.string.draw_paint));
                lockDisplayText.setTextColor(0xfff8b62c);
                break;
        }
    }

    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    lockDisplayText.setText(getString(R.string.less_four_redraw));
                    lockDisplayText.setTextColor(0xffea1c36);
                    shake_and_vibrate(lockDisplayText);
                    break;
                case 1:
                    lockDisplayText.setText(getString(R.string.draw_again));
                    lockDisplayText.setTextColor(0xfff8b62c);
                    // The small preview shows the accepted first pattern while the user draws it
                    // again.
                    if (null != smallLockView && null != firstPattern) {
                        smallLockView.selectPattern(firstPattern);
                    }
                    repaintText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    lockDisplayText.setText(getString(R.string.not_equal_redraw));
                    lockDisplayText.setTextColor(0xffea1c36);
                    shake_and_vibrate(lockDisplayText);
                    break;
                case 4:
                	// All settings go into one commit before finish(), so a switch that was turned
                	// on but never confirmed by a scan is saved as "false".
                	userSettings.setLeaveNum(5);
                	GAMethod.gaEvent(getBaseActivity(), "App_Setting_Motion_Launch_Succeed");
                    PasswordEncryptor.setLockEnabled(firstPattern, "1");
                    userSettings.setFingerprint(String.valueOf(fingerPrintEnabled));  
                    userSettings.commit();
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * This screen handles no network replies.
     */
    @Override
    public void netFinishOk(String type, BaseRes response,
			String requestCode, boolean is_from_sp) {
    }
    
    @Override
    public void onBackPressed() {
    	// Back reports RESULT_CANCELED, unlike the skip button, which ends through returnResult.
    	setResult(Activity.RESULT_CANCELED);
    	finish();
    }
}
