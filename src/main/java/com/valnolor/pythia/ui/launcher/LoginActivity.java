/*
 * Runs the sign-in screen. initViews wires the animated header, the phone and password inputs, the
 * login-problem link and a LoginHelper, and prefills the phone field with the first remembered
 * user name. Pressing login checks the phone field and first requests the upgrade configuration.
 * The static accessors expose the password field, its visibility flag, the phone number and the
 * reset dialog to listener classes built with this activity. The helper is released in onDestroy.
 */
package com.valnolor.pythia.ui.launcher;

import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.launcher.MemberSignIn;
import com.valnolor.pythia.bean.launcher.MemberSrvSalt;
import com.valnolor.pythia.bean.launcher.SupportConfUpgrade;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CEditText;
import com.valnolor.wcf.R;

import java.util.ArrayList;

import unnamed.AccountInfoHolder;
import unnamed.ConfirmDialog;
import unnamed.ImageLoader;
import unnamed.LoginHelper;
import unnamed.LoginHelperListener;
import unnamed.LoginProblemListener;
import unnamed.PasswordEncryptor;
import unnamed.PwdActionListener;
import unnamed.PwdFocusChangeListener;
import unnamed.PwdVisibleClickListener;
import unnamed.ResetPwdListener;

/**
 * 登录
 */
public class LoginActivity extends BaseActivityPythia {

    /**
     * Whether the password shows as plain text; it is read and written through the static getter
     * and setter.
     */
    private boolean pwdVisible;
    private CEditText pwdEdit;
    private CEditText phoneEdit;
    private Button loginButton;
    private ImageView animView;

    private int attempts = 0;
    private long lastBackPressTime;
    private LoginHelper helper;
    private boolean upgradeShown;

    /**
     * Exposes the inherited tag field under this name.
     */
    public static String getBaseString(LoginActivity activity) {
        return activity.tag;
    }

    public static ImageView getAnimView(LoginActivity activity) {
        return activity.animView;
    }

    public static void callShowResetPwdDialog(LoginActivity activity) {
        activity.showResetPwdDialog();
    }

    public static boolean getPwdVisible(LoginActivity activity) {
        return activity.pwdVisible;
    }

    /**
     * Returns the stored value, so a caller can set it and use it in one expression.
     */
    public static boolean setPwdVisible(LoginActivity activity, boolean pwdVisible) {
        activity.pwdVisible = pwdVisible;
        return pwdVisible;
    }

    public static CEditText getPwdEdit(LoginActivity activity) {
        return activity.pwdEdit;
    }

    public static String getPhoneNumberOf(LoginActivity activity) {
        return activity.getPhoneNumber();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initViews() {
        animView = (ImageView) findViewById(R.id.iv_anim);
        pwdEdit = (CEditText) findViewById(R.id.et_pwd);
        phoneEdit = (CEditText) findViewById(R.id.et_phone);
        loginButton = (Button) findViewById(R.id.btn_login);
        findViewById(R.id.tv_login_problem).setOnClickListener(new LoginProblemListener(this));
        initAnim();
        initInputs();
        initPwdInput();
    }

    private void showResetPwdDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // An acknowledgement dialog: no cancel text is set, and ResetPwdListener handles the
        // button clicks.
        confirmDialog.setMessage((CharSequence) "请至示例理财重置密码");
        confirmDialog.setConfirmText("知道了");
        confirmDialog.setButtonClickListener(new ResetPwdListener(this, confirmDialog));
        confirmDialog.show();
        confirmDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void initAnim() {
        // Loads the local GIF resource with Glide's SOURCE disk strategy, which caches the
        // undecoded source data instead of transformed results, then center-crops it into
        // animView.
        ImageLoader.with(this).load(Integer.valueOf(R.mipmap.gif_login)).asGif().centerCrop().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(animView);
    }

    private void initInputs() {
        ArrayList<String> userNames = AccountInfoHolder.getUserNames();
        // If names are saved, the first fills the phone field and focus moves to the password.
        // With null or an empty list, the phone field gets focus.
        if (userNames != null && userNames.size() > 0) {
            phoneEdit.setText(userNames.get(0));
            pwdEdit.getEditText().requestFocus();
        } else {
            phoneEdit.getEditText().requestFocus();
        }
        // The phone field's right image button is shown right away, whatever the field holds.
        phoneEdit.rightImageBtn.setVisibility(View.VISIBLE);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher());
        helper = new LoginHelper(this);
        helper.setListener(new LoginHelperListener(this));
    }

    @Override
    protected void onDestroy() {
        // helper is created in initInputs, so this requires that initViews ran before the activity
        // is destroyed.
        helper.release();
        super.onDestroy();
    }

    private void initPwdInput() {
        // The field starts masked; its right image button is wired to PwdVisibleClickListener.
        pwdEdit.setInputType("textPassword");
        pwdEdit.setRightImageBtnClick(new PwdVisibleClickListener(this));
        pwdEdit.addTextChangedListener(new PasswordTextWatcher());
        pwdEdit.setFocusChange(new PwdFocusChangeListener(this));
        // IME action 6 is EditorInfo.IME_ACTION_DONE, labelled with the complete string; pressing
        // it goes to PwdActionListener.
        pwdEdit.setImeAction(6, getString(R.string.complete));
        pwdEdit.setActionListener(new PwdActionListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void onLogin(View view) {
        // Only an empty phone field stops the login here. A non-empty one shows loading and
        // first requests the upgrade config with the version string resource.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast("请输入示例理财注册手机号");
            return;
        }
        showLoading();
        SupportConfUpgrade.request(this, getString(R.string.version), "");
    }

    @Override
    public void initEvents2Placeholder() {
    }
}
