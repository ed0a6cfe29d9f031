/*
 * Collects a trade password for an appointment order and then submits either a new order or a
 * cancellation of an existing one. Pressing OK first fetches a salt. When the salt arrives in
 * netFinishOk, the typed password is encrypted with it, and the apply or cancel request is sent
 * with the order fields read in initData, depending on the cancel flag. Replies that carry a
 * checkResult show a dialog or a toast; other replies open JsbMakeAppointmentResultActivity with
 * the outcome. A layout listener moves the bottom panel to the screen bottom while the soft
 * keyboard is up and centers it again when the keyboard closes.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.NetThreadPool;
import com.valnolor.wcf.finances.jsb.model.Apply4BookGoldInfo;
import com.valnolor.wcf.finances.jsb.model.Cancel4BookGoldInfo;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;

/**
 * 预约交易密码确认页，用于提交或取消委托
 */
public class JsbMakeAppointmentPayActivity extends BaseActivity {
    private CEditText passwordInput;//密码输入框
    private RelativeLayout rootLayout;//根目录
    private RelativeLayout allContent;//底部布局
    /**
     * Set in initEvent to a third of the display height. A change in the root layout's bottom edge
     * larger than this counts as the keyboard opening or closing.
     */
    private int keyboardThreshold = 0;//判断键盘弹起阀值

    private String bookPrice;//委托价格
    private String operateType;//交易类型
    private String buyType;//购买类型
    private String bookCount;//委托数量
    private boolean sellAll;//是否全卖出
    private String bookId;//取消的委托id

    /**
     * Read from the launch extra "cancle". Only the value "cancle" selects the cancel path; any
     * other value, or null, submits a new order.
     */
    private String cancelFlag;//判断是新申请还是取消委托

    private String cancelResult;//取消时返回结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsb_make_appointment_pay);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // The animation and the keyboard request start before the fields below are assigned.
        // delayOpenSoftInput reads passwordInput only when its task runs on the UI thread, 200 ms
        // later.
        RelativeLayout content = (RelativeLayout) findViewById(R.id.allContent);
        content.startAnimation(loadOpenAnimation());
        delayOpenSoftInput();
        passwordInput = (CEditText) findViewById(R.id.ct_input_pw);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        allContent = (RelativeLayout) findViewById(R.id.allContent);

    }

    @Override
    public void initData() {
        super.initData();
        bookPrice = getIntent().getStringExtra("bookPrice");
        operateType = getIntent().getStringExtra("operateType");
        buyType = getIntent().getStringExtra("buyType");
        bookCount = getIntent().getStringExtra("bookCount");
        bookId = getIntent().getStringExtra("bookId");
        sellAll = getIntent().getBooleanExtra("sellAll", false);
        cancelFlag = getIntent().getStringExtra("cancle");
    }


    @Override
    public void initEvent() {
        super.initEvent();
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The OK button is enabled once the input holds at least six characters: with five
                // it stays disabled, with six it becomes enabled.
                if (passwordInput.getText().length() >= 6) {
                    findViewById(R.id.btn_ok).setEnabled(true);
                } else {
                    findViewById(R.id.btn_ok).setEnabled(false);
                }
            }
        });

        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight()
                / 3;

        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {

                // Example with a 1920 px display, so the threshold is 640: if the bottom drops
                // from 1800 to 1000 (800 > 640), the panel is pinned to the bottom above the
                // keyboard; if the bottom rises back by more than 640, the panel is centered. A
                // zero bottom, as on the first layout, is ignored.
                if (oldBottom != 0 && bottom != 0
                        && (oldBottom - bottom > keyboardThreshold)) {

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    allContent.setLayoutParams(params);

                } else if (oldBottom != 0 && bottom != 0
                        && (bottom - oldBottom > keyboardThreshold)) {

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    allContent.setLayoutParams(params);
                }
            }
        });
    }


    @Override
    public void request() {
        super.request();

    }

    @Override
    public void netFinishOk(String netType, BaseRes res, String jsonRes,
                            boolean netResult) {
        hideLoading();
        // Second step after btnOk: the salt reply triggers the actual request, which encrypts the
        // current input with the returned salt.
        if (RequestInfo.GET_SALT.getOperationType().equals(netType)) {
            if (!"cancle".equals(cancelFlag)) {
                Apply4BookGoldInfo.getApply4BookGoldInfo(this, bookPrice, operateType, buyType, bookCount,
                        sellAll, PasswordEncryptor.encrypt(passwordInput.getText(), ((GetSalt) res.body).salt));
            } else {
                Cancel4BookGoldInfo.cancel4BookGoldInfo(this, bookId, PasswordEncryptor.encrypt(passwordInput.getText(), ((GetSalt) res.body).salt));
            }
        } else if (RequestInfo.APPLY_4_BOOK_GOLD.getOperationType().equals(netType)) {
            // A null body ends handling with no message; the loading indicator was already hidden
            // above.
            if (res.body == null) {
                return;
            }
            // A present checkResult means the request was refused. Error code "2" shows a plain
            // dialog, "3" shows the error dialog that lets the user retype the password, and any
            // other code shows a toast.
            if (((Apply4BookGoldInfo) res.body).checkResult != null) {
                if ("2".equals(((Apply4BookGoldInfo) res.body).checkResult.errorCode)) {
                    showMessageDialog(((Apply4BookGoldInfo) res.body).checkResult.errorMsg);
                } else if ("3".equals(((Apply4BookGoldInfo) res.body).checkResult.errorCode)) {
                    showErrorDialog(((Apply4BookGoldInfo) res.body).checkResult.errorMsg);
                }else
                    showToast(((Apply4BookGoldInfo) res.body).checkResult.errorMsg);
            } else {
                Intent intent = new Intent(this, JsbMakeAppointmentResultActivity.class);
                intent.putExtra("bookResult", ((Apply4BookGoldInfo) res.body).bookResult);
                intent.putExtra("createTime", ((Apply4BookGoldInfo) res.body).createTime);
                intent.putExtra("failReason", ((Apply4BookGoldInfo) res.body).failReason);
                intent.putExtra("operateType", operateType);
                startActivity(intent);
            }
        } else if (RequestInfo.CANCEL_4_BOOK_GOLD.getOperationType().equals(netType)) {
            if (res.body == null) {
                return;
            }
            if (((Cancel4BookGoldInfo) res.body).checkResult != null) {
                if ("2".equals(((Cancel4BookGoldInfo) res.body).checkResult.errorCode)) {
                    showMessageDialog(((Cancel4BookGoldInfo) res.body).checkResult.errorMsg);
                } else if ("3".equals(((Cancel4BookGoldInfo) res.body).checkResult.errorCode)) {
                    showErrorDialog(((Cancel4BookGoldInfo) res.body).checkResult.errorMsg);
                }else
                    showToast(((Cancel4BookGoldInfo) res.body).checkResult.errorMsg);
            } else {
                // The cancel path reuses the result screen's keys: it passes closeTime as
                // createTime and also forwards the cancel flag.
                cancelResult = ((Cancel4BookGoldInfo) res.body).cancelResult;
                Intent intent = new Intent(this, JsbMakeAppointmentResultActivity.class);
                intent.putExtra("bookResult", ((Cancel4BookGoldInfo) res.body).cancelResult);
                intent.putExtra("createTime", ((Cancel4BookGoldInfo) res.body).closeTime);
                intent.putExtra("failReason", ((Cancel4BookGoldInfo) res.body).failReason);
                intent.putExtra("operateType", operateType);
                intent.putExtra("cancle", cancelFlag);
                startActivity(intent);
            }
        }
    }

    /**
     * OK clears the password and reopens the keyboard for another attempt. The title is hidden
     * only after show, once the dialog's views exist.
     */
    private void showErrorDialog(String msg) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setBottomMessage((CharSequence) msg);
        dialog.setOkText(getString(R.string.dialog_sure));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                passwordInput.setText("");
                delayOpenSoftInput();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private Animation loadOpenAnimation() {
        Animation openAnimation = AnimationUtils.loadAnimation(this, R.anim.pay_activity_open);
        return openAnimation;
    }

    private void showMessageDialog(String msg) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setBottomMessage((CharSequence) msg);
        dialog.setOkText("确定");
        dialog.show();
    }

    /**
     * Waits 200 ms on a pool thread, then opens the keyboard on the UI thread. If the sleep
     * throws, the keyboard is not opened.
     */
    private void delayOpenSoftInput() {
        NetThreadPool.instance().thPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    JsbMakeAppointmentPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openSoftInput(passwordInput.getEditText());
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 先获取盐值，在回调中提交或取消委托
     *
     * @param view
     */
    public void btnOk(View view) {
        showLoading("");
        GetSalt.getSalt(this, null);
    }

    public void onClose(View v) {
        finish();
    }

}
