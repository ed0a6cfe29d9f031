/*
 * Lets the user set a password. It builds the title and a single-line password field whose watcher
 * enables next at more than 7 characters. Submitting through onNext or the static
 * callCheckAndSubmitPassword runs the Validators check. A failed check shows the validator's
 * message as a toast; a passed one shows a wait dialog and requests a salt through GetSalt. The
 * other static helpers let listener classes outside this class read and set the visibility flag,
 * and a back key opens a dialog asking whether to quit registration.
 */
package com.valnolor.wcf.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.GetSalt;

import unnamed.WeiboSetPwdTitleTextClickListener;
import unnamed.WeiboSetPwdTitleBtnClickListener;
import unnamed.PwdInputDelayedRunnable;
import unnamed.PwdRightImageClickListener;
import unnamed.PwdInputActionListener;
import unnamed.QuitRegisterDialogListener;
import unnamed.Validators;

public class WeiboSetPwdBaseActivity extends LoginBaseActivity {
    public CEditText pwdInput;
    /**
     * This field starts false, as the input is set to textPassword. It changes only through
     * setPasswordVisible.
     */
    private boolean passwordVisible = false;

    /**
     * Static accessors give code outside the class access to the private flag.
     */
    public static boolean isPasswordVisible(WeiboSetPwdBaseActivity activity) {
        return activity.passwordVisible;
    }

    /**
     * Stores the flag and returns the same value, so a caller can set it and use it in one
     * expression. It does not change the field's input type itself.
     */
    public static boolean setPasswordVisible(WeiboSetPwdBaseActivity activity, boolean visible) {
        activity.passwordVisible = visible;
        return visible;
    }

    public static void callCheckAndSubmitPassword(WeiboSetPwdBaseActivity activity) {
        activity.checkAndSubmitPassword();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reset_pwd_set_pwd_activity);

        initTitle();
        initPwdInput();
    }

    private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);

        View leftBtn = title.findViewById(R.id.leftBtn);
        // The left button is hidden, though its click listener is still set just below.
        leftBtn.setVisibility(View.GONE);
        title.setLeftTextClick(new WeiboSetPwdTitleTextClickListener(this));
        title.setLeftBtnClick(new WeiboSetPwdTitleBtnClickListener(this));
    }

    private void initPwdInput() {
        pwdInput = (CEditText) findViewById(R.id.pwdInput);
        // The runnable runs about 200 ms later from the field's message queue, after the setup
        // below has finished.
        pwdInput.postDelayed(new PwdInputDelayedRunnable(this), 200);

        pwdInput.addWatcher(new PasswordInputWatcher());
        pwdInput.setRightIamgeClick(new PwdRightImageClickListener(this));
        pwdInput.setEditTextSingleLine(true);
        // Starts as textPassword, matching the initial false of passwordVisible.
        pwdInput.setInputType("textPassword");
        // The IME action is Done with the complete label, and its events go to
        // PwdInputActionListener.
        pwdInput.setIme(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
        pwdInput.setActionListener(new PwdInputActionListener(this));
    }

    private void checkAndSubmitPassword() {
        String checkResult = Validators.checkPayPassword(pwdInput.getText());
        // Validators returns the string "true" on success. Any other result is itself the error
        // text shown in the toast.
        if ("true".equals(checkResult)) {
            showWaitDialog("");
            // The wait dialog stays up while the salt request runs.
            GetSalt.getSalt(this, null);
        } else {
            // 显示错误提示
            Toast toast = SingletonToast.getInstance().makeText(this, checkResult, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Same path as callCheckAndSubmitPassword, so the button and outside callers share one
     * validation.
     */
    public void onNext(View v) {
        checkAndSubmitPassword();
    }

    class PasswordInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Button btn = (Button) findViewById(R.id.nextBtn);
            // The button is enabled at 8 or more characters. Validators still makes the final
            // check on submit.
            if (pwdInput.getText().length() > 7) {
                btn.setEnabled(true);
                btn.setTextColor(Color.WHITE);
            } else {
                btn.setEnabled(false);
                btn.setTextColor(0xFFFFE5B0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A new quit-registration dialog is built on every back key event, including repeats. The
        // back event is then consumed and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CDialog cDialog = new CDialog(this);
            cDialog.setBtnOkTxt("放弃注册");
            cDialog.setBtnCancelTxt("继续注册");
            cDialog.setMsg("确认放弃注册微财富?");
            cDialog.setClickDialogListener(new QuitRegisterDialogListener(this, cDialog));

            cDialog.show();
            // The title is hidden and the bottom message centered only after show(), on the same
            // dialog the listener receives.
            cDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
            TextView bottomValue = (TextView) cDialog.findViewById(R.id.bottomMsg);
            bottomValue.setGravity(Gravity.CENTER);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
