/*
 * Signs a user in by phone number, either with an SMS dynamic code or with a pay password, and
 * sends new or incomplete accounts to registration and real-name screens. A login attempt runs as
 * a chain: onLogin validates input and starts a version check. Its response reaches
 * handleVersionCheck through netFinishOk, and requestLoginCheck then asks either for a salt
 * (pay-password mode) or for code validation (dynamic-code mode). The result handlers save the
 * user info and branch to real-name identification, registration, external authorization or
 * onLoginSuccess. Sending SMS codes shares a countdown in App.msgTime ticked by countdownTask,
 * plus a persisted sendCount that adds an image captcha after two sends. Screens started for a
 * result report back through onActivityResult by request code.
 */
package com.valnolor.wcf.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.WtxAuthActivity;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.model.MemberSignSilence;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.base.LoginBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.LoginRes;
import com.valnolor.wcf.login.model.SavePushMsgToken;
import com.valnolor.wcf.login.model.SendSmsCode;
import com.valnolor.wcf.login.model.ValidateLogin;
import com.valnolor.wcf.login.model.VerifyWtxAddressLogin;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.cydarex.android.passport.auth.AuthUtil;

import unnamed.AppConfigCache;
import unnamed.AppUtils;
import unnamed.CaptchaHelper;
import unnamed.DisplayUtils;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;
import unnamed.RequestHelper;
import unnamed.UserPrefs;
import unnamed.Validators;

/**
 * Network responses arrive through callBack, which handles SMS-code and device-token responses
 * itself and hands every other operation to the base class. The base class then routes successes
 * into netFinishOk.
 */
public class RegisterAndLoginActivity extends LoginBaseActivity implements RequestHelper.RequestCallback{

    private CEditText phoneText; // 手机号
    private CEditText pwdText; // 密码/动态口令
    private Button loginBtn; // 登录
    private TextView changeLoginText; // 切换登录方式
    private TextView loginDesc; // 登录描述信息
    private CustomKeyboard keyboard; // 自定义切换键盘
    private CEditText captchaText; // 图形验证码
    /**
     * Compared case-insensitively with the user's entry in showCaptchaDialog. It is replaced
     * whenever the captcha image is tapped, so the image and this value stay in step.
     */
    private String captchaCode; // 图形验证码的验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up its views by id.
        // initView must run before initData, which configures those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_login);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_LOGIN_REGISTER);
        initView();
        initData();
    }

    @Override
    public void initView() {
        phoneText = (CEditText) findViewById(R.id.phone_text);
        pwdText = (CEditText) findViewById(R.id.pwd_text);
        loginBtn = (Button) findViewById(R.id.login_btn);
        changeLoginText = (TextView) findViewById(R.id.change_login_text);
        changeLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLoginMode(); // 切换登录模式
            }
        });
        loginDesc = (TextView) findViewById(R.id.login_desc);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
    }

    /**
     * Order matters: initPhoneField sets the get-code button to its active colour, and
     * resumeCountdown runs after it so a running countdown can turn the button grey again.
     * sendCount is loaded first so the first get-code tap already sees the persisted count.
     */
    @Override
    public void initData() {
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        userPrefs.putSessionItem("", "");
        userPrefs.commit();
        // The count survives reopening this screen. It returns to zero only after a successful
        // dynamic-code login in onValidateLoginResult.
        sendCount = AppConfigCache.getInstance(this).getErrorCount(); // 从本地取出发送次数
        initTitle();
        initPhoneField();
        initPwdField();
        resumeCountdown();
        prefillPhone();
    }

    /**
     * A "phoneNum" intent extra takes priority over the stored mobile. When either is present, the
     * cursor moves to the end of the number and focus goes to the password field.
     */
    private void prefillPhone() {
        // first from intent
        String prefillPhone = getIntent().getStringExtra("phoneNum");
        if (TextUtils.isEmpty(prefillPhone)) {
            // then from user prefs
            prefillPhone = UserPrefs.getInstance(this).getMobile();
        }
        if (!TextUtils.isEmpty(prefillPhone)) {
            phoneText.getEditText().setText(prefillPhone);
            phoneText.getEditText().setSelection(phoneText.getEditText().length());
            pwdText.getEditText().requestFocus();
        }
    }

    /**
     * App.msgTime is a static field, so a countdown started on an earlier instance of this screen
     * carries on here. countdownTask decrements before it displays anything: resuming at 30 shows
     * 29, and resuming at 0 drops to -1 and restores the get-code label at once.
     */
    private void resumeCountdown() {
        if (App.msgTime >= 0) {
            phoneText.rightBtn.setTextColor(Color.parseColor("#999999"));
            countdownTask.run();
        }
    }

    private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * The phone field's right button acts as the get-code button. A tap does something only in
     * dynamic-code mode, with no countdown running (msgTime below 0) and no send request waiting
     * for its reply.
     */
    private void initPhoneField() {
        phoneText.setLineVisible(View.GONE);
        phoneText.rightBtn.setBackgroundDrawable(null);
        phoneText.rightBtn.setTextColor(Color.parseColor("#4AA7D8"));
        phoneText.rightBtn.setTextSize(15);
        phoneText.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!payPwdLogin) {
                    // get sms code
                    if ((App.msgTime < 0) && !sending) {
                        // 需要图形验证码
                        if (sendCount >= 2) {
                            showCaptchaDialog();
                        } else {
                            requestSmsCode();
                        }
                    }
                }
            }
        });

        // The custom keyboard's left key is labelled as "next" and moves focus from the phone
        // field to the password field.
        keyboard = addKeyboard(this, phoneText, getString(R.string.next_item), "phoneNum");
        keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            @Override
            public void onLeftText(String text) {
                pwdText.requestFocus();
            }
        });
        phoneText.addTextWatcher(new LoginInputWatcher());
    }

    /**
     * Set just before an SMS request goes out and cleared when its response reaches callBack, so
     * repeated taps cannot send overlapping requests.
     */
    private boolean sending;

    /**
     * The count is raised and persisted before the server answers, so sends that later fail still
     * count toward the captcha threshold. The button shows a sending state until callBack replaces
     * it.
     */
    private void requestSmsCode() {
        if (!Validators.isPhoneNumber(getPhone())) {
            showToast(getString(R.string.input_phone_error));
            return;
        }
        sending = true;
        sendCount++;
        saveSendCount();
        phoneText.rightBtn.setText("发送中");
        phoneText.rightBtn.setTextColor(Color.parseColor("#999999"));
        SendSmsCode.sendSmsCode(this, "11", getPhone(), null);
    }

    /**
     * For example, "138 0000 0000" becomes "13800000000". Every length and format check in this
     * class uses this stripped form.
     */
    private String getPhone() {
        // remove spaces
        return phoneText.getText().replaceAll(" ", "");
    }

    private void initPwdField() {
        pwdText.setLineVisible(View.GONE);
        pwdText.addTextWatcher(new LoginInputWatcher());
        pwdText.setFocusChange(new CEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(pwdText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // The warning appears only when something has been typed and it is not a valid
                    // number. Focusing the password field with an empty phone field stays silent.
                    if (!Validators.isPhoneNumber(getPhone()) && getPhone().length() > 0) {
                        showToast(getString(R.string.input_phone_error));
                    }
                }
            }
        });
        pwdText.setImeAction(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
        pwdText.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The DONE action is consumed (true is returned) even when only the empty-password
                // toast is shown, so the keyboard does not apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (pwdText.getEditText().length() == 0) {
                        showToast(getString(R.string.pwd_cant_null));
                    } else {
                        onLogin();
                    }
                    result = true;//do complete
                }
                return result;
            }
        });
    }

    /**
     * One instance is attached to each field, so editing either one re-evaluates whether the login
     * button is enabled.
     */
    class LoginInputWatcher implements TextWatcher {
        private LoginInputWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the posted countdown ticks
     * run there and can update views. Pending ticks are removed in onDestroy.
     */
    Handler handler = new Handler();

    /**
     * Send sms code count down timer
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            App.msgTime--;
            if (App.msgTime < 0) {
                phoneText.rightBtn.setTextColor(Color.parseColor("#4AA7D8"));
                phoneText.rightBtn.setText(getString(R.string.get_the_dynamic_password));
                return;
            }
            phoneText.rightBtn.setText(App.msgTime + "秒后重新获取");
            handler.postDelayed(this, 1000);
            // A countdown resumed from an earlier screen also sets smsSent, so dynamic-code login
            // is allowed after a code sent before this screen opened.
            if (!smsSent) {
                smsSent = true;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued ticks so countdownTask does not touch this screen's views after it is
        // destroyed. App.msgTime keeps its last value and is picked up by resumeCountdown on the
        // next instance.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 验证码发送成功信号
     */
    private boolean smsSent;

    /**
     * For SMS-code responses, sending is cleared. A successful head code starts a fresh 60-second
     * countdown and returns without calling the base handler, while a failure restores the button
     * and falls through to it. Device-token responses are dropped. Other operations go to the base
     * callBack with cancel passed as true whatever the argument was.
     */
    @Override
    public void callBack(String operationType, Object reqObj, int statusCode, String rawContent, boolean cancel) {
        try {
            if (RequestInfo.SEND_SMS_CODE.getOperationType().equals(operationType)) {
                sending = false;
                // call back of sms
                if (((BaseRes) reqObj).head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    App.msgTime = 60;
                    phoneText.rightBtn.setTextColor(Color.parseColor("#999999"));
                    smsSent = true;
                    countdownTask.run();
                    return;
                } else {
                    phoneText.rightBtn.setTextColor(Color.parseColor("#4AA7D8"));
                    phoneText.rightBtn.setText(getString(R.string.get_the_dynamic_password));
                }
            } else if (RequestInfo.SAVE_DEVICE_TOKEN.getOperationType().equals(operationType)) {
                // call back of getui
                return;
            }

            super.callBack(operationType, reqObj, statusCode, rawContent, true);

        } catch (Exception e) {
            netErr(operationType, 2, null, rawContent, cancel);
            LogUtils.logInfo("Net Exception : ", RegisterAndLoginActivity.this.getClass().getName());
            e.printStackTrace();
            if (RequestInfo.SEND_SMS_CODE.getOperationType().equals(operationType)) {
                // get sms code error
                phoneText.rightBtn.setTextColor(Color.parseColor("#4AA7D8"));
                phoneText.rightBtn.setText(getString(R.string.get_the_dynamic_password));
            }
        } finally {
            // The finally block runs even after the early returns above, so onNetCompleted is
            // reached for every operation.
            onNetCompleted(operationType, rawContent);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msgCode, boolean update) {
        // A salt is requested only in pay-password mode. It is combined with the phone number and
        // the entered password for the mobile login request. The button is re-enabled here because
        // onLogin disabled it.
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // for pay pwd login
            LoginRes.mobileLogin(this, getPhone(), pwdText.getText(), ((GetSalt) res.body).salt, "");
            // 可点击
            loginBtn.setEnabled(true);
            loginBtn.setTextColor(Color.WHITE);
        } else if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)) {
            // 版本检查
            handleVersionCheck((VersionCheckRes) res.body);
        } else if (RequestInfo.MOBILE_LOGIN.getOperationType().equals(operationType)) {
            hideLoading();
            // 密码登录
            onLoginResult(res);
            GAMethod.gaEvent(this,"App_Login_Index");
        } else if (RequestInfo.VALIDATE_LOGIN.getOperationType().equals(operationType)) {
            hideLoading();
            // 动态口令登录
            onValidateLoginResult(res);
            GAMethod.gaEvent(this,"App_Login_Index");
        } else if (RequestInfo.MemberSignSilence.getOperationType().equals(operationType)) {
            // 结果只记录日志
            if (TextUtils.equals("1", ((MemberSignSilence) res.body).success)) {
                LogUtils.logInfo(TAG, "MemberSignSilence: pythia 授权登录成功");
            } else {
                LogUtils.logError(TAG, "MemberSignSilence: pythia 授权登录失败");
            }
        } else if (RequestInfo.VerifyWtxAddressLogin.getOperationType().equals(operationType)) {
            hideLoading();
            // 微通授权地址登录
            onVerifyWtxResult(res);
        }
    }

    /**
     * An errorCode of "1" resets App.msgTime to 0, so the next resumeCountdown ends at once. It
     * then forwards the bind id and saves the member, mobile and real name (empty without bind
     * info) with the server time. A "1" in yesNo continues to onLoginSuccess; anything else,
     * including missing bind info, goes to real-name identification. Any other code shows the
     * server message, or a default failure text when it is empty.
     */
    private void onVerifyWtxResult(BaseRes res) {
        VerifyWtxAddressLogin body = (VerifyWtxAddressLogin) res.body;

        if ("1".equals(body.checkResult.errorCode)) {
            // success
            App.msgTime = 0; // 重置按钮
            forwardToEntry(body.bindUid);
            PasswordEncryptor.saveUserInfo(body.memberId,
                    body.mobile,
                    body.identityCardBindInfo == null ? "" : body.identityCardBindInfo.realName,
                    "-1",
                    "0",
                    res.head.serverTime);
            // yesNo stays null when there is no bind info. TextUtils.equals treats null as unequal
            // to "1" without throwing.
            String yesNo = body.identityCardBindInfo == null ? null : body.identityCardBindInfo.yesNo;
            if (body.identityCardBindInfo != null && TextUtils.equals("1", yesNo)) {
                onLoginSuccess();
            } else {
                startRealNameIdentification();
            }
        } else {
            // show error msg
            showNoteDialog(TextUtils.isEmpty(body.checkResult.errorMsg)
                    ? "登录失败" : body.checkResult.errorMsg);
        }
    }

    /**
     * Set only on the new-user path in onValidateLoginResult. onLoginSuccess then shows the
     * gesture-unlock offer instead of going straight on.
     */
    private boolean fromRegister;

    /**
     * Success also sets sendCount back to zero and persists it, so the next SMS send needs no
     * captcha. hasRegister "1" is handled like a normal login, "2" opens the complete-registration
     * screen (request 1082), and any other value marks fromRegister and opens password setup
     * (request 1080).
     */
    private void onValidateLoginResult(BaseRes reqObj) {
        ValidateLogin body = (ValidateLogin) reqObj.body;

        if ("1".equals(body.checkResult.errorCode)) {
            // success
            App.msgTime = 0; // 重置按钮

            sendCount = 0; // 重置发送次数
            saveSendCount();

            if (TextUtils.equals(body.hasRegister, "1")) {
                // 已注册
                PasswordEncryptor.saveUserInfo(body.memberId,
                        body.mobile,
                        body.identityCardBindInfo == null ? "" : body.identityCardBindInfo.realName,
                        "-1",
                        "0",
                        reqObj.head.serverTime);
                String yesNo = body.identityCardBindInfo == null ? null : body.identityCardBindInfo.yesNo;
                if (body.identityCardBindInfo != null && TextUtils.equals("1", yesNo)) {
                    onLoginSuccess();
                } else {
                    startRealNameIdentification();
                }
            } else if (TextUtils.equals(body.hasRegister, "2")) {
                // 完善注册信息
                Intent intent = new Intent(RegisterAndLoginActivity.this, CompleteRegisterActivity.class);
                intent.putExtra("mobile", body.mobile);
                intent.putExtra("realName",
                        body.identityCardBindInfo == null ? "" : body.identityCardBindInfo.realName);
                startActivityForResult(intent,
                        1082);
            } else {
                // 注册
                fromRegister = true;
                startActivityForResult(new Intent(this, RegisterSetPwdActivity.class)
                        , 1080);
            }
        } else if ("11".equals(body.checkResult.errorCode)) {
            salt = body.salt;
            startWtxAuth();
        } else {
            showToast(body.checkResult.errorMsg);
        }
    }

    /**
     * If a specific external app package is installed, authorization is handed to AuthUtil with
     * request code 1092 and the current salt, and the result returns through onActivityResult.
     * Otherwise a WtxAuthActivity is shown and no result is awaited.
     */
    private void startWtxAuth() {
        if (isPackageInstalled(this, "io.wexchain.wtx")) {
            // 安装了微通应用
            AuthUtil.INSTANCE.tryAuth(this, 1092, "com.example.finapp", "示例理财", salt);
        } else {
            // 未安装
            startActivity(new Intent(getBaseActivity(), WtxAuthActivity.class));
        }
    }

    /**
     * Looks the package up with getApplicationInfo, and a NameNotFoundException means not
     * installed. An empty name returns false without a lookup. The flag also matches packages
     * removed with their data kept.
     */
    public boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                ApplicationInfo info = packageManager.
                        getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                LogUtils.logDebug(TAG, info.toString());
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logDebug(TAG, e.toString());
            }
        }
        return installed;
    }

    /**
     * The result comes back under GlobalConstant.REAL_NAME, and onActivityResult continues to
     * onLoginSuccess whatever the result code is.
     */
    private void startRealNameIdentification() {
        Intent intent = new Intent(this, RealNameIdentificationActivity.class);
        intent.putExtra("isInputPwd", true);
        startActivityForResult(intent, GlobalConstant.REAL_NAME);
    }

    /**
     * Registers the push client id with the server as a device token; callBack ignores the
     * response.
     */
    private void onLoginSuccess() {
        GAMethod.gaEvent(this,"App_Login_Index");
        SavePushMsgToken.saveDeviceToken(this, "push", PushManager.getInstance().getClientid(this));
        if (fromRegister) {
            showGestureSetupDialog();
        } else {
            proceedToMain();
        }
    }

    /**
     * A bound entry is notified through sendNotify. Otherwise the screen returns RESULT_OK to its
     * caller.
     */
    private void proceedToMain() {
        if (isEntryBound()) {
            sendNotify();
        } else {
            returnResult(new Intent(), RESULT_OK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues the login even when identification was cancelled, because resultCode is not
        // checked here.
        if (requestCode == GlobalConstant.REAL_NAME) {
            // 实名认证返回
            onLoginSuccess();
        } else if (requestCode == 1080) {
            // 注册
            if (resultCode == RESULT_OK) {
                // goto real name
                startRealNameIdentification();
            } else {
                // Cancelled password setup ends this screen as cancelled and clears the session
                // created by the dynamic-code login.
                returnResult(new Intent(), RESULT_CANCELED);
                UserPrefs.getInstance(this).clearSession();
            }
        } else if (requestCode == 1082) {
            UserPrefs prefs = UserPrefs.getInstance(this);
            if (resultCode == RESULT_OK) {
                onLoginSuccess();
            } else {
                prefs.clearSession();
            }
        } else if (requestCode == 1092) {
            // No returned intent means the authorizing app sent back nothing to verify.
            if (data != null) {
                handleWtxAuthUri(data.getData());
            } else {
                showToast("微通行授权失败");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both the "signature" and "address" query parameters are needed. Together with the salt
     * stored from the earlier "11" response they form the verification request, whose reply is
     * handled in onVerifyWtxResult.
     */
    private void handleWtxAuthUri(Uri uri) {
        if (uri != null) {
            LogUtils.logDebug("AUTHTEST", "auth uri received");
            String sign = uri.getQueryParameter("signature");
            String address = uri.getQueryParameter("address");
            if (sign != null && address != null) {
                LogUtils.logDebug(TAG, "sign received");
                showToast("已授权");
                showLoading();
                VerifyWtxAddressLogin.verifyWtxAddressLogin(this, address, salt, sign, "");
            } else {
                LogUtils.logDebug(TAG, "sign/address is null");
                showToast("微通行授权失败");
            }
        } else {
            LogUtils.logDebug(TAG, "uri is null");
            showToast("微通行授权失败");
        }
    }

    /**
     * Handles the pay-password login reply. "1" follows the same success path as the other logins,
     * and "3" shows a dialog whose OK clears the password for another try. "11" starts external
     * authorization with the returned salt, and other codes show the server message.
     */
    private void onLoginResult(BaseRes reqObj) {
        LoginRes body = (LoginRes) reqObj.body;
        if ("1".equals(body.checkResult.errorCode)) {
            // success
            App.msgTime = 0;
            forwardToEntry(body.bindUid);

            PasswordEncryptor.saveUserInfo(body.memberId,
                    body.mobile,
                    body.identityCardBindInfo == null ? "" : body.identityCardBindInfo.realName,
                    "-1",
                    "0",
                    reqObj.head.serverTime);
            String yesNo = body.identityCardBindInfo == null ? null : body.identityCardBindInfo.yesNo;
            if (body.identityCardBindInfo != null && TextUtils.equals("1", yesNo)) {
                onLoginSuccess();
            } else {
                startRealNameIdentification();
            }
        } else if ("3".equals(body.checkResult.errorCode)) {
            showErrorDialog(body.checkResult.errorMsg);
        } else if ("11".equals(body.checkResult.errorCode)) {
            salt = body.salt;
            startWtxAuth();
        } else {
            // show error msg
            showNoteDialog(body.checkResult.errorMsg);
        }
    }

    /**
     * Asks whether to set up gesture/fingerprint unlock
     */
    private void showGestureSetupDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getString(R.string.card_code_wait));
        dialog.setCancelText(getString(R.string.card_code_back));
        dialog.setBottomMessage("是否开启手势/指纹解锁");
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                GAMethod.gaEvent(getBaseActivity(), "APP_Setting_Motion_Launch");
                Intent i = new Intent();
                i.setClass(RegisterAndLoginActivity.this, SetLockPatternActivity.class);
                i.putExtra("isSetLock", "true");
                startActivity(i);
                RegisterAndLoginActivity.this.finish();
            }

            @Override
            public void CancelClick() {
                GAMethod.gaEvent(getBaseActivity(), "App_Cancel_Motion_Launch");
                proceedToMain();
            }
        });
        dialog.show();
        View handle = dialog.findViewById(R.id.dialogTitle);
        handle.setVisibility(View.GONE);
    }

    /**
     * On OK, the password is cleared and focused and the soft keyboard is forced open, so the user
     * can retype at once.
     */
    private void showErrorDialog(String errorMsg) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getString(R.string.sure));
        dialog.setBottomMessage(errorMsg);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                pwdText.setText("");
                pwdText.getEditText().requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
        View handle = dialog.findViewById(R.id.dialogTitle);
        handle.setVisibility(View.GONE);
    }

    /**
     * False at start, so the screen opens in dynamic-code mode. Only toggleLoginMode changes it.
     */
    private boolean payPwdLogin;

    /**
     * Runs only after the version check allows the login. Pay-password mode first fetches a salt,
     * which netFinishOk uses for the actual login.
     */
    private void requestLoginCheck() {
        showLoading("");
        if (payPwdLogin) {
            GetSalt.getSalt(RegisterAndLoginActivity.this, "");
        } else {
            ValidateLogin.validateLogin(this, pwdText.getText(), null);
        }
    }

    /**
     * Builds a fresh input field and image inside the dialog's message area and hides its other
     * message parts. A correct entry, compared case-insensitively ("aB3k" matches "AB3K"), leads
     * to requestSmsCode, which still checks the phone number.
     */
    private void showCaptchaDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getString(R.string.sure));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setTitle(getString(R.string.please_enter_code));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                if (captchaText != null) {
                    String inputCode = captchaText.getText();
                    String actualCode = captchaCode;
                    if (TextUtils.equals(actualCode.toLowerCase(), inputCode.toLowerCase())) {
                        // success
                        requestSmsCode();
                    } else {
                        // error
                        showToast("验证码错误");
                    }
                }
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }

        });
        dialog.show();
        dialog.findViewById(R.id.topMsg).setVisibility(View.GONE);
        dialog.findViewById(R.id.bottomMsg).setVisibility(View.GONE);
        dialog.findViewById(R.id.dialogImg).setVisibility(View.GONE);

        RelativeLayout messageLayout = dialog.getMessageLayout();

        // 输入框
        captchaText = new CEditText(this, null);
        int padding = DisplayUtils.dpToPx(15);
        captchaText.setPadding(padding, 0, padding, 0);
        messageLayout.addView(captchaText);

        // 验证码
        captchaCode = CaptchaHelper.getInstance().generateCode();

        // 验证码图片
        Bitmap generatedBitmap = CaptchaHelper.getInstance()
                .createBitmap(captchaCode);
        Drawable draw = new BitmapDrawable(null, generatedBitmap);

        captchaText.rightBtn.setBackgroundDrawable(draw);
        captchaText.rightBtn.setVisibility(View.VISIBLE);
        int imgPad = DisplayUtils.dpToPx(40);
        captchaText.rightBtn.setPadding(imgPad, padding, imgPad, padding);

        captchaText.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新生成验证码
                captchaCode = CaptchaHelper.getInstance().generateCode();
                // 重新生成图片
                Bitmap generatedBitmap = CaptchaHelper.getInstance()
                        .createBitmap(captchaCode);
                Drawable draw = new BitmapDrawable(null, generatedBitmap);
                captchaText.rightBtn.setBackgroundDrawable(draw);
            }

        });
        hideLoading();
    }

    /**
     * A null body continues the login. && binds tighter than ||, so type "2" always opens the
     * update screen, while type "1" does so only when the newest version differs. Type "1" with an
     * unchanged version continues the login. Opening the update screen stops the login chain.
     */
    private void handleVersionCheck(VersionCheckRes body) {
        if (body == null) {
            requestLoginCheck();
        } else if ("1".equals(body.type) &&
                AppUtils.hasChanged(this, PayGlobalInfo.checkString(body.newestVersion))
                || "2".equals(body.type)) {
            hideLoading();
            Intent intent = new Intent(this, SoftwareUpdateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("body", body);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            requestLoginCheck();
        }
    }

    /**
     * Request network for login
     */
    private void onLogin() {
        // Pay-password mode skips the sent-code check, because no SMS code is used there.
        if (!payPwdLogin) {
            if (!smsSent) {
                showToast("请先发送验证码");
                return;
            }
        }
        if (!Validators.isPhoneNumber(getPhone())) {
            showToast(getString(R.string.input_phone_error));
            return;
        }
        loginBtn.setEnabled(false);
        loginBtn.setTextColor(Color.parseColor("#FFE5B0"));
        showLoading(""); //正在登录
        VersionCheckRes.getVersionCheck(RegisterAndLoginActivity.this);

    }

    /**
     * Clears the password field on each switch. Pay-password mode allows up to 20 masked
     * characters and hides the get-code button and description. Dynamic-code mode allows 6 digits
     * and shows them again.
     */
    private void toggleLoginMode() {
        pwdText.getEditText().setText("");
        payPwdLogin = !payPwdLogin;
        if (payPwdLogin) {
            changeLoginText.setText(getString(R.string.dynamic_pwd_login));
            pwdText.setLength(20);
            pwdText.setHit(getString(R.string.input_pay_pwd));
            pwdText.setInputType("textPassword");
            phoneText.setRightBtnVisibility(View.GONE);
            loginDesc.setVisibility(View.INVISIBLE);
        } else {
            changeLoginText.setText(getString(R.string.pay_pwd_login));
            pwdText.setLength(6);
            pwdText.setHit(getString(R.string.input_dynamic_pwd));
            pwdText.setInputType("number");
            phoneText.setRightBtnVisibility(View.VISIBLE);
            loginDesc.setVisibility(View.VISIBLE);
        }
    }

    //Salt
    private String salt;

    /**
     * Enabled only for a password of at least 6 characters and a stripped phone of at least 11
     * digits. For example, a 6-digit code with an 11-digit number enables it, while 5 digits keep
     * it disabled.
     */
    private void updateLoginButtonState() {
        if (pwdText.getText().length() > 5 && getPhone().length() > 10) {
            loginBtn.setEnabled(true);
            loginBtn.setTextColor(Color.WHITE);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setTextColor(Color.parseColor("#FFE5B0"));
        }
    }

    /**
     * Without a bound or locked entry, the screen returns as cancelled; otherwise sendNotify
     * handles leaving.
     */
    private void handleBack() {
        if (!isEntryBound() && !isEntryLocked()) {
            returnResult(new Intent(), RESULT_CANCELED);
        } else {
            sendNotify();
        }
    }

    /**
     * Back first closes the custom keyboard if it is visible, and only a second press leaves the
     * screen. Back is always consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboard.getVisibility() == View.VISIBLE) {
                keyboard.setVisibility(View.GONE);
            } else {
                handleBack();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Number of SMS sends counted toward the captcha threshold in initPhoneField. It is loaded in
     * initData and saved by saveSendCount.
     */
    private int sendCount;

    /**
     * commit is needed after setErrorCount for the value to be stored, so it can be read back in
     * initData.
     */
    private void saveSendCount() {
        AppConfigCache cache = AppConfigCache.getInstance(this);
        cache.setErrorCount(sendCount);
        cache.commit();
    }
}
