/*
 * Collects a payment password, fetches a salt, sends the salted and encrypted password with the
 * trade parameters, and opens a result screen based on the server reply. onCreate reads the
 * launching intent's extras into fields, builds the views, then wires the listeners. checkPwd
 * starts the two-step network exchange. netFinishOk first receives the GET_SALT reply and sends
 * the trade request, then receives the TRADE_PROCESS reply and opens a success, price-change or
 * failure screen. Those screens are started with GlobalConstant.ROLL_OUT, and onActivityResult
 * passes their result up to this screen's caller before finishing.
 */
package com.valnolor.wcf.finances.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.NetThreadPool;
import com.valnolor.wcf.finances.jsb.SellGoldPriceChangeConfirmActivity;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.PasswordEncryptor;
import unnamed.RedeemSuccessResult;

public class ValnoLorChannelOutCheckPwdActivity extends BaseActivity {

    //主布局
    private RelativeLayout rootLayout;
    //键盘高度
    private int keyHeight = 0;
    /**
     * Panel that the layout listener moves to the bottom while the keyboard is up and back to the
     * centre when it closes.
     */
    private RelativeLayout allContent;
    /**
     * 确认按钮
     */
    private Button okBtn;
    /**
     * 密码
     */
    private CEditText pwdInput;
    /**
     * Trade fields copied from the intent extras. They stay null when an extra is absent and are
     * forwarded unchanged in the trade request or the price-change intent.
     */
    private String categoryId;//交易品种
    private String paymentMethod;//支付方式
    private String tradeType;//交易方式
    private String productId;//产品ID
    private String amount;//金额
    private String fundCode;//基金代码
    private String orderNo; //订单号
    private String bankcardId;//银行卡ID
    private String withDrawType;//取现类型
    private String goldPrice;//金价
    private String applygrams;//克数
    private String factorage;//手续费
    /**
     * Both names are only passed on to the result and price-change screens.
     */
    private String successName;
    private String failName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surrender_check_pwd_activity);

        // Order matters: initView assigns pwdInput, okBtn and rootLayout, and initEvent
        // dereferences them.
        initData();
        initView();
        initEvent();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        categoryId = getIntent().getStringExtra("categoryId");
        paymentMethod = getIntent().getStringExtra("paymentMethod");
        tradeType = getIntent().getStringExtra("tradeType");
        productId = getIntent().getStringExtra("productId");
        amount = getIntent().getStringExtra("amount");
        fundCode = getIntent().getStringExtra("fundCode");
        orderNo = getIntent().getStringExtra("orderNo");
        bankcardId = getIntent().getStringExtra("bankcardId");
        withDrawType = getIntent().getStringExtra("withDrawType");
        goldPrice = getIntent().getStringExtra("goldPrice");
        applygrams = getIntent().getStringExtra("applygrams");
        factorage = getIntent().getStringExtra("factorage");
        successName = getIntent().getStringExtra("successName");
        failName = getIntent().getStringExtra("failName");
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        okBtn = (Button) findViewById(R.id.okBtnPwd);
        okBtn.setText(getResources().getString(R.string.sure));
        // Starts disabled; btnEnable enables it once the trimmed input is longer than five
        // characters.
        okBtn.setEnabled(false);

        TextView payMethod = ((TextView) findViewById(R.id.payMethodLabel));
        payMethod.setText(R.string.input_pay_password_note);

        pwdInput = (CEditText) findViewById(R.id.pwdInput);
        // Passes a length of 6 and the action label 完成 to the widget.
        pwdInput.setLengthAndActionLabel(6, "完成");
        // Every edit re-runs btnEnable, so the button state always follows the current text.
        pwdInput.addTextChangedListener(new WatchEditText());
        pwdInput.getEditText().requestFocus();

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        allContent = (RelativeLayout) findViewById(R.id.allContent);
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.allContent);
        layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pay_activity_open));


        pwdInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                // Both the keyboard's Done and Go actions submit. Returning true consumes the
                // action; any other action is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    checkPwd();
                    flag = true;
                }
                return flag;
            }
        });
        // 关闭
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives the default cancelled
                // result.
                finish();
            }
        });

        findViewById(R.id.okBtnPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPwd();
            }
        });
        //设置布局变化监听
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                 @Override
                                                 public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                     // The zero checks skip layout passes where either
                                                     // bottom is 0, such as the first pass. If the root
                                                     // shrinks by more than keyHeight (e.g. oldBottom
                                                     // 1920, bottom 1100, difference 820 > 640), the
                                                     // panel is aligned to the parent's bottom.
                                                     if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                                                         RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                                                         rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                         allContent.setLayoutParams(rl);
                                                     } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                                                         RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                                                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                                                         rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                         allContent.setLayoutParams(rl);
                                                     }
                                                 }
                                             }

        );
    }

    private void checkPwd() {
        // Empty input shows a toast, input of one to five characters does nothing, and six or more
        // characters starts the salt request. The salt reply arrives in netFinishOk.
        if ("".equals(pwdInput.getText().toString())) {
            showToast("支付密码不能为空");
        } else if(pwdInput.getText().toString().length() >= 6){
            // The TRADE_PROCESS branch of netFinishOk calls hideLoading; the GET_SALT branch does
            // not.
            showLoading("");
            //请求盐值去校验用户密码
            GetSalt.getSalt(this, null);
        }
    }

    /**
     * 监听输入变化
     */
    class WatchEditText implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the enabled state and text colour after each change to the text.
            btnEnable();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including when returning from the result dialogs' screens and
        // child activities.
        super.onResume();
        //弹出键盘
        openInput();
    }

    /**
     * 弹出键盘
     */
    private void openInput() {
        // The 200 ms wait runs on a pool thread so the UI thread is not blocked. The keyboard call
        // is posted back with runOnUiThread because views must be touched on the UI thread.
        NetThreadPool.instance().thPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openSoftInput(pwdInput.getEditText());
                        }
                    });

                } catch (Exception e) {
                    // If the sleep is interrupted, the error is logged and the keyboard is not
                    // opened.
                    LogUtils.logError("ValnoLorChannelOutCheckPwdActivity", e.toString());
                }
            }
        });
    }


    /**
     * 数据回调
     *
     * @param operationType 接口标识
     * @param response      基础实体对象
     * @param errorMsg      错误提示
     */
    @Override
    public void netFinishOk(String operationType, BaseRes response, String errorMsg, boolean isSave) {
        // The first stage of the exchange: only a success code continues to the trade request, and
        // any other code is not handled here.
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {

            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The map values may be null when the matching extra was missing from the intent.
                map.put("productId", productId);//产品ID，必填
                map.put("amount", amount);//金额，必填
                map.put("fundCode", fundCode);//基金编码
                map.put("orderNo", orderNo);//订单号，必填
                map.put("bankcardId", bankcardId);//银行卡ID，必填
                map.put("withDrawType", withDrawType);//取现类型
                map.put("factorage", factorage);//手续费，必填
                map.put("goldPrice", goldPrice);//金价
                map.put("applygrams", applygrams);//克数
                // The salt comes from the GET_SALT reply body. Only the encrypted password goes
                // into the map.
                map.put("payPwd", PasswordEncryptor.encrypt(pwdInput.getText(), ((GetSalt) response.body).salt));
                // categoryId, tradeType and paymentMethod go as separate arguments. The reply
                // returns to netFinishOk tagged as TRADE_PROCESS.
                TradeProcess.tradeProcess(this, categoryId, tradeType, paymentMethod, map);

            }

        } else if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationType)) {
            hideLoading();
            TradeProcess.TradeResult tradeResult = ((TradeProcess) response.body).tradeResult;
            CheckResult checkResult = ((TradeProcess) response.body).checkResult;
            // A checkResult with any code other than "1" stops the flow here: "2" shows the lock
            // dialog, "3" shows the wrong-password dialog, and any other code shows its message as
            // a toast. A null checkResult or code "1" moves on to orderStatus.
            if (checkResult != null
                    &&
                    !"1".equals(checkResult.errorCode)) {
                if ("2".equals(checkResult.errorCode)) {
                    pwdLockNote(checkResult.errorMsg);
                } else if ("3".equals(checkResult.errorCode)) {
                    pwdErrNote(checkResult.errorMsg);
                } else
                    showToast(checkResult.errorMsg);
            } else if (tradeResult.orderStatus.equals("1")) {  //交易成功

                //进入取现成功页面
                Intent intent = new Intent(this, RollOutResultActivity.class);
                intent.putExtra("isSucceed", true);//是否成功
                intent.putExtra("successName", successName);//成功名称

                // A default list is built only when the server sent none. Row one holds the title,
                // amount and status, and row two holds the arrival time and its description.
                if (tradeResult.successInfo == null) {
                    //交易成功列表项
                    tradeResult.successInfo = new ArrayList<RollOutSuccessInfo>();
                    //交易成功列表项1
                    RollOutSuccessInfo info = new RollOutSuccessInfo();
                    info.text1 = tradeResult.titleMsg;
                    info.text2 = tradeResult.amount;
                    info.linkText = tradeResult.status;
                    tradeResult.successInfo.add(info);

                    //交易成功列表项2
                    RollOutSuccessInfo info2 = new RollOutSuccessInfo();
                    info2.text1 = tradeResult.arriveTime;
                    info2.text2 = tradeResult.arriveDesc;
                    tradeResult.successInfo.add(info2);

                    // Compares the fully qualified class name string, so a third "常见问题" link row
                    // is added only for that success type.
                    if (successName.equals(RedeemSuccessResult.class.getName())) {
                        //交易成功列表项3
                        RollOutSuccessInfo info3 = new RollOutSuccessInfo();
                        info3.linkText = "常见问题";
                        tradeResult.successInfo.add(info3);
                    }
                }

                intent.putExtra("successInfo", tradeResult.successInfo);
                // hint is read from this screen's own launching intent and forwarded only when it
                // is non-empty.
                String hint = getIntent().getStringExtra("hint");
                if (!TextUtils.isEmpty(hint)) {
                    intent.putExtra("hint", hint);
                }
                // The result from this screen comes back through onActivityResult, which passes it
                // on to the caller and finishes this screen.
                startActivityForResult(intent, GlobalConstant.ROLL_OUT);
            } else if (tradeResult.orderStatus.equals("3")) {
                //进入金价变动确认界面
                Intent intent = new Intent(this, SellGoldPriceChangeConfirmActivity.class);
                // The price, weight and amount come from the server reply. The remaining trade
                // parameters are this screen's own values, so the confirm screen can resubmit the
                // trade.
                intent.putExtra("newPrice", tradeResult.newPrice);// 新金价
                intent.putExtra("oldPrice", tradeResult.oldPrice);// 旧金价
                intent.putExtra("applygrams", tradeResult.applygrams);//新申请克重
                intent.putExtra("amount", tradeResult.amount);//新申请金额
                intent.putExtra("categoryId", categoryId);// 交易品种
                intent.putExtra("tradeType", tradeType);// 交易类型
                intent.putExtra("paymentMethod", paymentMethod);// 支付方式
                intent.putExtra("factorage", factorage);// 手续费
                intent.putExtra("successName", successName);//成功名称
                intent.putExtra("failName", failName);//失败名称
                startActivityForResult(intent, GlobalConstant.ROLL_OUT);
            } else {

                //失败信息
                if (tradeResult.failInfo == null) {
                    RollOutFailInfo info = new RollOutFailInfo();
                    info.errorTitle = tradeResult.titleMsg;

                    //失败原因，为空则使用默认值
                    if (tradeResult.failReason != null && !"".equals(tradeResult.failReason)) {
                        info.isReason = 1;
                        try {
                            // The reason is split at the first ':' and the newlines. For
                            // "原因:\nA\nB", text1 is "原因", text2 is "A" (between the first and last
                            // '\n') and text3 is "B". With no ':', no '\n' or only one '\n',
                            // substring throws and the catch puts the whole reason into text1.
                            info.text1 = tradeResult.failReason.substring(0, tradeResult.failReason.indexOf(":"));
                            info.text2 = tradeResult.failReason.substring(tradeResult.failReason.indexOf("\n") + 1, tradeResult.failReason.lastIndexOf("\n"));
                            info.text3 = tradeResult.failReason.substring(tradeResult.failReason.lastIndexOf("\n") + 1, tradeResult.failReason.length());
                        } catch (Exception e) {
                            //整个作为一个说明
                            info.text1 = tradeResult.failReason;
                        }
                    } else {
                        // isReason 0 marks the fixed fallback text used when the server gives no
                        // reason.
                        info.isReason = 0;
                        info.text1 = "可能原因";
                        info.text2 = "网络异常";
                        info.text3 = "服务器异常";
                    }

                    tradeResult.failInfo = info;
                }

                //进入取现失败页面
                Intent intent = new Intent(this, RollOutResultActivity.class);
                intent.putExtra("isSucceed", false);//是否成功
                intent.putExtra("failName", failName);//失败名称
                intent.putExtra("failInfo", tradeResult.failInfo);
                String hint = getIntent().getStringExtra("hint");
                if (!TextUtils.isEmpty(hint)) {
                    intent.putExtra("hint", hint);
                }
                startActivityForResult(intent, GlobalConstant.ROLL_OUT);
            }
        }
    }

    /**
     * 密码错误的弹框
     */
    private void pwdErrNote(String str) {
        // Pressing OK clears the wrong password and reopens the keyboard so the user can retry.
        MessageDialog md = new MessageDialog(this);
        md.setBottomMessage((CharSequence) str);
        md.setOkText(getString(R.string.dialog_sure));
        md.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                pwdInput.setText("");
                //弹出键盘
                openInput();
            }

            @Override
            public void CancelClick() {

            }
        });
        md.show();
        // Hides the title view so that only the message is visible.
        md.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 支付密码被锁
     */
    private void pwdLockNote(String str) {
        // The lock dialog has no button listener, so the input is not cleared and the keyboard is
        // not reopened.
        MessageDialog md = new MessageDialog(this);
        md.setBottomMessage((CharSequence) str);
        md.setOkText("确定");
        md.show();
    }

    /**
     * 设置支付按钮可否点击
     */
    private void btnEnable() {
        // Counts characters after trimming. For example, "12345 " trims to 5 characters and keeps
        // the button disabled, while checkPwd measures the untrimmed text.
        if (pwdInput.getText().trim().length() > 5) {
            okBtn.setEnabled(true);
            // White text marks the enabled state and #DDDDDD grey the disabled state.
            okBtn.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            okBtn.setEnabled(false);
            okBtn.setTextColor(getResources().getColor(R.color.color_DDDDDD));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1007 only clears the password and keeps this screen open. ROLL_OUT hands
        // resultCode and data to this screen's caller and closes it. Any other code is ignored.
        if (requestCode == 1007) {
            pwdInput.setText("");
            return;
        } else if (GlobalConstant.ROLL_OUT == requestCode) {
            setResult(resultCode, data);
            finish();
            return;
        }
    }
}
