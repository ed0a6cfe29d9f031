/*
 * Login screen that takes a phone number and a password. onLogin starts a chain of requests, each
 * sent from netFinishOk when the previous one answers: upgrade check, salt, sign-in with the
 * password encrypted using the salt, then account info. The last step either launches MainActivity
 * or returns RESULT_OK, and then finishes. An upgrade response can stop the chain and open
 * UpdateActivity instead. Text watchers enable the login button by input length, and a keyboard
 * listener hides the animation while the keyboard is shown.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSignIn;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSrvSalt;
import com.valnolor.wcf.finances.fundmao.launcher.model.SupportConfUpgrade;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CEditText;

import unnamed.KeyboardListener;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.QueryEncryptor;
import unnamed.Validators;

/**
 * 登录页
 */
@Deprecated
public class LoginActivity extends BaseActivity {
    private ImageView animView;
    private CEditText pwdEdit;
    private CEditText phoneEdit;
    private Button loginButton;

    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime;
    private boolean passwordVisible;
    /**
     * Set when the upgrade screen opens. An optional upgrade (type "1") is then shown only once
     * per activity instance, and the next login attempt goes straight on to the salt request.
     */
    private boolean upgradeShown;
    private KeyboardListener keyboardListener;
    private int tapCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        animView = (ImageView) findViewById(R.id.iv_anim);
        pwdEdit = (CEditText) findViewById(R.id.et_pwd);
        phoneEdit = (CEditText) findViewById(R.id.et_phone);
        loginButton = (Button) findViewById(R.id.btn_login);

        findViewById(R.id.tv_login_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetPwdDialog();
            }
        });

        setupPhoneInput();
        setupPwdInput();
    }

    private void showResetPwdDialog() {
        final MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        // The cast picks the CharSequence overload of setBottomMessage.
        messageDialog.setBottomMessage((CharSequence) "请至微财富重置密码");
        messageDialog.setOkText("知道了");
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                messageDialog.dismiss();
            }

            @Override
            public void CancelClick() {

            }
        });

        messageDialog.show();
        // Hides the dialog's title view so that only the message and the OK button are left.
        messageDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }
    /**
     * 手机号输入
     */
    private void setupPhoneInput() {
        // The phone field takes focus first, and its clear icon is always visible.
        phoneEdit.getEditText().requestFocus();
        phoneEdit.clearIcon.setVisibility(View.VISIBLE);
        phoneEdit.addTextWatcher(new PhoneTextWatcher());

        // The listener is registered here and released in onDestroy. The animation is hidden while
        // the keyboard is up, which leaves room for the fields.
        keyboardListener = new KeyboardListener(this);
        keyboardListener.setOnKeyboardChangeListener(new KeyboardListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                LogUtils.logInfo(TAG, "isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");

                if (isShow) {
                    animView.setVisibility(View.INVISIBLE);
                } else {
                    animView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        keyboardListener.unregister();
        super.onDestroy();
    }

    /**
     * 密码输入框
     */
    private void setupPwdInput() {
        pwdEdit.setInputType("textPassword");
        pwdEdit.setRightImageBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between a plain-text and a masked password field.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    pwdEdit.setInputType("visible_password");
                } else {
                    pwdEdit.setInputType("textPassword");
                }
            }
        });
        pwdEdit.addTextWatcher(new PwdTextWatcher());
        pwdEdit.setFocusChange(new CEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the keyboard. Gaining focus checks the phone number, but
                // warns only if one has been typed, so an empty field stays silent.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    if (!Validators.isPhoneNumber(getPhone())) {
                        if (getPhone().length() > 0)
                            showToast(getString(R.string.input_phone_error));
                    }
                }
            }
        });
        pwdEdit.setImeAction(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
        pwdEdit.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done with an empty password shows a toast, and otherwise logs in. onLogin
                // ignores its view argument, so null is fine. Returning true consumes the Done
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (pwdEdit.getEditText().length() == 0) {
                        showToast(getString(R.string.pwd_cant_null));
                    } else {
                        onLogin(null);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 点击登录
     */
    public void onLogin(View view) {
        if(TextUtils.isEmpty(phoneEdit.getText())) {
            showToast("请输入微财富注册手机号");

        } else {
            showLoading();
            // The upgrade check always comes first; the salt and sign-in requests follow from
            // netFinishOk.
            SupportConfUpgrade.request(this, getString(R.string.version), "", false);
        }
    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String type, BaseRes result, String successMsg, boolean isSilent) {
        if (TextUtils.equals(type, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            //获取加密盐
            String salt = ((MemberSrvSalt) result.body).salt;
            // The password is encrypted with the salt the server just returned and sent along with
            // the phone number stripped of spaces. The loading view stays up through this step.
            String encryptedPassword = QueryEncryptor.buildEncryptedQuery(pwdEdit.getText(), salt);
            MemberSignIn.request(this, getPhone(), encryptedPassword, "", "", false);

        } else if (TextUtils.equals(type, RequestInfoPythia.MemberSignIn.getOperationType())) {
            //登录账号
            if (TextUtils.equals("1", ((MemberSignIn) result.body).success) || TextUtils.equals("true", ((MemberSignIn) result.body).success)) {
                MemberSrvAccountInfo.request(this, "", isSilent);
            } else {
                hideLoading();
                showToast(((MemberSignIn) result.body).content.msg);
            }

        } else if (TextUtils.equals(type, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            // The isLauncher extra chooses the exit path. Launched that way, it opens MainActivity
            // and forwards a non-empty "index" extra; otherwise it returns the intent it was
            // started with to the caller.
            if(getIntent().getBooleanExtra("isLauncher", false)) {
                String index = getIntent().getStringExtra("index");
                if (!TextUtils.isEmpty(index)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("index", index);
                    launchActivity(this, MainActivity.class, bundle);
                } else {
                    launchActivity(this, MainActivity.class);
                }
            } else {
                setResult(Activity.RESULT_OK, getIntent());
            }
            finish();

        } else if (TextUtils.equals(type, RequestInfoPythia.SupportConfUpgrade.getOperationType())) {
            SupportConfUpgrade supportConfUpgrade = (SupportConfUpgrade) result.body;

            if(supportConfUpgrade != null) {
                // Type "2" opens the upgrade screen every time, so sign-in never continues. Type
                // "1" opens it only the first time, and after that falls through to the salt
                // request. Any other type, or a null body, goes straight to the salt request.
                if (( TextUtils.equals("1", supportConfUpgrade.type) && !upgradeShown) ||
                        TextUtils.equals("2", supportConfUpgrade.type)) {
                    hideLoading();
                    upgradeShown = true;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SupportConfUpgrade", supportConfUpgrade);
                    launchActivity(this, UpdateActivity.class, bundle);

                } else {
                    MemberSrvSalt.request(this, "", false);
                }
            } else {
                MemberSrvSalt.request(this, "", false);
            }
        }
    }

    @Override
    public void netErr(String type, int errCode, String errorMsg, String returnCode, boolean isSilent) {
        // Loading is hidden on any error in the chain before the base class handles it.
        hideLoading();

        super.netErr(type, errCode, errorMsg, returnCode, isSilent);
    }

    private void updateLoginButton() {
        // The button is enabled only when the password has more than 5 characters and the phone,
        // with spaces removed, has more than 10. For example, 11 digits and a 6-character password
        // enable it.
        if (pwdEdit.getText().length() > 5 && getPhone().length() > 10) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private String getPhone() {
        // Spaces are removed, so "123 4567 8901" becomes "12345678901".
        return phoneEdit.getText().replaceAll(" ", "");
    }

    @Override
    public void onBackPressed() {
        // A press more than 10 s after the last toast shows the toast again and vibrates. The
        // pattern is 30 ms wait, 30 ms on, 30 ms wait, 30 ms on, and -1 means no repeat. A second
        // press within 10 s opens SplashActivity.
        if (System.currentTimeMillis() - lastBackTime > 10 * 1000) {
            showToast("再按一次，退出猫基金");
            lastBackTime = System.currentTimeMillis();

            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{30, 30, 30, 30}, -1);

        } else {
            launchActivity(this, SplashActivity.class);
        }
    }

    /**
     * Both watchers only re-check the login button after each edit, so the button follows
     * whichever field changed.
     */
    class PhoneTextWatcher implements TextWatcher {
        private PhoneTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

    class PwdTextWatcher implements TextWatcher {
        private PwdTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    }

}
