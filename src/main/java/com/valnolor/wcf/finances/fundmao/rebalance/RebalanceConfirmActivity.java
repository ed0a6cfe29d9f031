/*
 * Shows a portfolio rebalance summary for the code in the "poCode" extra, authenticates the user
 * by fingerprint or trade password, and submits the rebalance order. A summary request fills the
 * fund list and fee line. Confirming either starts fingerprint listening through
 * FingerprintHelper, whose ImageCaptureCallback posts results to handler, or opens passwordDialog.
 * Both paths request a salt via MemberSrvSalt, and the salt response encrypts a password or member
 * id and sends TradePortfolioAdjustDo. The boolean flags hold state across dialogs and callbacks,
 * and the UserPrefs entries for rebalancing with fingerprint and declining it persist the user's
 * choice. A successful order opens RebalanceResultActivity with request code 1003.
 */
package com.valnolor.wcf.finances.fundmao.rebalance;

import android.app.KeyguardManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.os.CancellationSignal;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSrvSalt;
import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustDo;
import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustSummary;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.ImageCaptureCallback;
import unnamed.DecimalUtils;
import unnamed.LogUtils;
import unnamed.QueryEncryptor;
import unnamed.SpanUtils;
import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.FinanceJsonCache;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.RebalanceConfirmComponent;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;
import unnamed.FingerprintHelper;

public class RebalanceConfirmActivity extends BaseActivity {

    /**
     * Null until the summary response arrives; onConfirm and the adapter's bindItem both depend on
     * it being set.
     */
    private TradePortfolioAdjustSummary summary;
    private String poCode;
    private TextView feeText;
    private BaseRecyclerAdapter fundAdapter;
    private CTitle titleBar;
    private CRecyclerView fundList;
    private Button guideButton;
    private Button confirmButton;
    private PasswordDialog passwordDialog;
    private MessageDialog fingerprintDialog;

    /**
     * Set when a salt request starts from the password dialog and cleared by every order response
     * and by netErr. It stops a second tap from sending a duplicate order.
     */
    private boolean submitting;

    // 标记指纹认证是否曾失败
    private boolean fingerprintFailed;

    // 标记是否通过指纹认证下单
    private boolean fingerprintEnabling;

    // 标记指纹认证是否提供入口输入密码
    private boolean usePasswordFallback;

    // 标记指纹认证是否处在等待认证的阶段
    private boolean awaitingFingerprint;

    /**
     * Non-null only while fingerprint listening may be active. Every path that stops listening
     * cancels it and nulls it, so a later check sees no stale signal.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: initView assigns titleBar, which initData uses,
        // and initData reads poCode, which request sends.
        super.onCreate(savedInstanceState);
        // 开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        feeText = (TextView) findViewById(R.id.tv_fee);
        fundList = (CRecyclerView) findViewById(R.id.cv);
        guideButton = (Button) findViewById(R.id.btn_guide);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // The two spans colour fixed character ranges, 19 to 21 and 26 to 30, of the fee_desc
        // string, so they must change whenever that string's text changes.
        TextView feeDescText = (TextView) findViewById(R.id.tv_fee_desc);
        SpannableString span = new SpannableString(getString(R.string.fee_desc));
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 19, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 26, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeDescText.setText(span);
        updateFingerprintVisibility();
        initAdapter();
        initPasswordDialog();
    }

    /**
     * Leaves tv_fingerprint visible only when fingerprint hardware exists and rebalancing with
     * fingerprint is not yet enabled. Otherwise it hides the hint and anchors tv_reminder below
     * btn_guide. No branch makes the hint visible again, so once hidden it stays hidden for this
     * activity.
     */
    private void updateFingerprintVisibility() {
        if (FingerprintHelper.getInstance(this).isHardwareDetected() && !UserPrefs.getInstance(getBaseActivity()).getRebalanceWithFingerprint()) {
            // 保留“开启指纹”提示文字
        } else {
            // 隐藏“开启指纹”提示文字
            findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    ((TextView)findViewById(R.id.tv_reminder)).getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.btn_guide);
        }
    }

    private void initPasswordDialog() {
        // 密码输入弹窗
        passwordDialog = new PasswordDialog(RebalanceConfirmActivity.this) {
            @Override
            public void show() {
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }

                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }

                super.show();
            }
        };
        passwordDialog.setBackPressEnabled(true);
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(String str) {
                // The typed value is not used here. The salt response branch of netFinishOk reads
                // it from getPwdInput, and clearing fingerprintEnabling makes that branch choose
                // the password path.
                if (!submitting) {
                    submitting = true;
                    fingerprintEnabling = false;
                    showLoading();
                    MemberSrvSalt.request(RebalanceConfirmActivity.this, "", false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        titleBar.setCenterText(getString(R.string.rebalancing) + "  " + getIntent().getStringExtra("poName"));
        poCode = getIntent().getStringExtra("poCode");
    }

    private void initAdapter() {
        // bindItem dereferences summary, which is safe only because setItemCount is called after
        // the summary arrives. Until then the count stays at its initial value.
        fundAdapter = new BaseRecyclerAdapter(RebalanceConfirmActivity.this, R.layout.rv_item_rebalance_confirm_fund_list) {

            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                TradePortfolioAdjustSummary.ShareChangeList list = summary.shareChangeList.get(position);
                // Formats the percentages and writes them back into the model item before binding,
                // so the bound object carries display text.
                list.prePercent = DecimalUtils.formatPercent(list.prePercent);
                list.endPercent = DecimalUtils.formatPercent(list.endPercent);
                holder.getBinding().setVariable(20, list);
            }
        };
        fundList.setAdapter(fundAdapter);
    }

    @Override
    public void request() {
        // Loading stays visible until the summary branch of netFinishOk hides it.
        showLoading();
        TradePortfolioAdjustSummary.request(this, poCode, "", true);
    }

    @Override
    public void callBack(String operationType, Object operationResponse, int serverCode, String resultMessage, boolean cached) {
        // Order responses skip the base callBack and go straight to netFinishOk, so every such
        // response reaches the head.code checks there. Other operation types go through the base
        // class.
        try {
            // 下单请求直接交由 netFinishOk 处理
            if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustDo.getOperationType())) {
                netFinishOk(operationType, (BaseRes) operationResponse, resultMessage, cached);
            } else {
                super.callBack(operationType, operationResponse, serverCode, resultMessage, cached);
            }

        } catch (Exception e) {
            // Any exception while handling a response is routed to netErr, which also clears
            // submitting so the user can confirm again. onNetCompleted in the finally block runs
            // on every path.
            e.printStackTrace();
            netErr(operationType, serverCode, "", resultMessage, cached);
        } finally {
            onNetCompleted(operationType, resultMessage);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes operationResponse, String resultMessage, boolean cached) {
        // 获取调仓确认信息
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType())) {
            hideLoading();
            // The summary is stored before the list count is set, because the adapter reads
            // summary.shareChangeList when it binds rows.
            summary = (TradePortfolioAdjustSummary) operationResponse.body;
            mViewDataBinding.setVariable(3, summary);
            findViewById(R.id.csv).setVisibility(View.VISIBLE);
            fundAdapter.setItemCount(summary.shareChangeList.size());
            // For example, a totalFee of 1.50 gives estimated_fee followed by 1.50 and then yuan,
            // joined with no separators.
            feeText.setText(getString(R.string.estimated_fee) + summary.totalFee + getString(R.string.yuan));

            if (FingerprintHelper.getInstance(this).isHardwareDetected()) {
                AppConfigCache cache = AppConfigCache.getInstance(this);
                // Shows the guide once per installation. The flag is saved before the popup is
                // shown, so a crash or exit while the guide is up does not show it again.
                if (!cache.isGuideFundMaoRebalanceFingerprint()) {
                    // 新手指引：开启生物识别
                    cache.setGuideFundMaoRebalanceFingerprint(true);
                    cache.commit2();
                    // Deferred to the view's message queue so the overlay is built after this
                    // callback has returned.
                    confirmButton.post(new Runnable() {
                        @Override
                        public void run() {
                            showGuidePopup();
                        }
                    });
                }
            }

        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            // 获取盐值后加密提交
            String payType;
            String targetString;
            // fingerprintEnabling picks the credential. On fingerprint success it is payType "2"
            // with the member id from FinanceJsonCache. On the password path it is payType "1"
            // with the typed password. Either value is encrypted with the fresh salt before the
            // order is sent.
            if (fingerprintEnabling) {
                payType = "2";
                targetString = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo().memberInfo.pythiaMemberId;
            } else {
                payType = "1";
                targetString = passwordDialog.getPwdInput().getText();
            }
            String rsaString = QueryEncryptor.buildEncryptedQuery(targetString, ((MemberSrvSalt) operationResponse.body).salt);
            TradePortfolioAdjustDo.request(this, poCode, rsaString, payType, "", false);

        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustDo.getOperationType())) {
            hideLoading();
            // Cleared before the code checks, so every outcome, including error dialogs, lets the
            // user submit again.
            submitting = false;
            // Codes 1800, 1300, 1301, 9000 and 9001 each open their own dialog. Any other code
            // that is not SUCCESS falls to netErr, and only SUCCESS opens the result page.
            if (operationResponse.head.code == 1800) {
                // 跳出弹框
                sessionTimeout("", operationResponse.head.msg);
            } else if (operationResponse.head.code == 1300) {
                // 跳出弹框
                passwordDialog.showErrorDialog(operationResponse.head.msg);
            } else if (operationResponse.head.code == 1301) {
                // 跳出弹框
                passwordDialog.showAlertDialog(operationResponse.head.msg);
            } else if (operationResponse.head.code == 9001 || operationResponse.head.code == 9000) {
                // 跳出弹框
                showErrorDialog(operationResponse.head.msg);
            } else if (operationResponse.head.code != NetworkResultInfo.SUCCESS.getValue()) {
                netErr(operationType, operationResponse.head.code, operationResponse.head.msg, resultMessage, cached);
            } else {
                // 跳转到结果页
                TradePortfolioAdjustDo adjustDo = (TradePortfolioAdjustDo) operationResponse.body;
                Bundle bundle = new Bundle();
                bundle.putString("hint", getIntent().getStringExtra("hint"));
                bundle.putSerializable(TradePortfolioAdjustDo.class.getSimpleName(),adjustDo);
                // Request code 1003 ties this launch to the result handling in onActivityResult.
                launchActivity(getBaseActivity(),RebalanceResultActivity.class,bundle, 1003);
            }
        }
    }

    @Override
    public void netErr(String operationType, int resultCode, String errorMsg, String tag, boolean showDialog) {
        // 请求失败（如取盐失败）后允许再次确认密码
        submitting = false;
        super.netErr(operationType, resultCode, errorMsg, tag, showDialog);
    }

    /**
     * Highlights guideButton with overlay alpha 150, highlight style 2 and a 3 dp corner. Touches
     * outside the highlight are not passed through, and the overlay offsets for the status bar.
     */
    public void showGuidePopup() {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder.setTargetView(guideButton)
                .setAlpha(150)
                .setHighlightStyle(2)
                .setHighlightCorner(DisplayUtils.dpToPx(3.0F))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setGuideListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new RebalanceConfirmComponent());
        final GuideOverlay overlay = builder.create();
        overlay.setAdjustForStatusBar(true);
        overlay.show(this);
    }

    /**
     * 错误提示弹框
     */
    private void showErrorDialog(String body) {
        MessageDialog msgDialog = new MessageDialog(getBaseActivity());
        msgDialog.setBottomMessage(body);
        msgDialog.setOkText("知道了");
        msgDialog.setBackCancelable(false);
        msgDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                bundle.putString("index", "0");
                launchActivity(getBaseActivity(), MyActivity.class,bundle,1004);
                finish();
            }

            @Override
            public void CancelClick() {

            }
        });
        msgDialog.show();
        // The title view is looked up only after show, once the dialog content exists, and is
        // hidden for a message-only look.
        msgDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From the result page, RESULT_OK is passed on to this activity's caller before closing,
        // while result code 1004 closes without setting a result. Other codes keep this screen
        // open.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
            else if (resultCode == 1004) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing until the summary has loaded.
     */
    public void onConfirm(View view) {
        // 确认信息尚未加载
        if (summary == null) {
            return;
        }

        UserPrefs userPrefs = UserPrefs.getInstance(getBaseActivity());
        // Uses fingerprint only when hardware exists and the user has not declined it. Not yet
        // enabled leads to the enable dialog, already enabled starts verification with a password
        // fallback, and declined or no hardware goes straight to the password dialog.
        if (FingerprintHelper.getInstance(this).isHardwareDetected() && !userPrefs.getCancelRebalanceWithFingerprint()) {
            if (!userPrefs.getRebalanceWithFingerprint()) {
                // 提示用户进行开启指纹操作
                showFingerprintEnableDialog();

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 使用指纹进行认证
                FingerprintHelper fingerprintManager = FingerprintHelper.getInstance(getBaseActivity());
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // Listening starts only if the device has a secure lock screen and at least one
                // enrolled fingerprint. Otherwise a notice explains why, and no dialog for
                // entering a credential is opened.
                if (!keyguardManager.isKeyguardSecure()) {
                    // Android device is not secure
                    showNoticeDialog(getString(R.string.finger_print_not_open));

                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // User hasn't fingerprint
                    showNoticeDialog(getString(R.string.finger_print_no_print));

                } else {
                    // Start listening for authentication events
                    ImageCaptureCallback callback = new ImageCaptureCallback(handler);
                    // A fresh signal per attempt, kept in the field so dialog buttons,
                    // passwordDialog.show and onDestroy can stop this listening.
                    cancellationSignal = new CancellationSignal();
                    fingerprintManager.authenticate(null, 0,
                            cancellationSignal, callback, null);
                    // Sets usePasswordFallback, so a later error message from the sensor opens the
                    // password dialog instead of leaving the user stranded.
                    showFingerprintPasswordDialog();
                }
            }

        } else {
            passwordDialog.show();
            passwordDialog.setDescVisible(false);
        }
    }

    /**
     * Offers to turn on fingerprint for rebalancing. The highlighted phrase inside
     * open_finger_service is drawn in the given colour at 20 sp.
     */
    private void showFingerprintEnableDialog() {
        fingerprintDialog = new MessageDialog(RebalanceConfirmActivity.this);
        fingerprintDialog.setOkText(getString(R.string.start_use));
        fingerprintDialog.setCancelText(getString(R.string.cancel));
        fingerprintDialog.setTitle("");

        String content = getString(R.string.open_finger_service);
        String colorStr = "开启指纹服务";
        int colorId = Color.parseColor("#23252D");
        SpannableString spanString = SpanUtils.highlightColorAndSize(content, colorStr, colorId, DisplayUtils.spToPx(20.0F));
        fingerprintDialog.setBottomMessage(spanString);
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // Marks the enable flow, so a sensor error in handler shows the device error
                // message once.
                awaitingFingerprint = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 使用指纹进行认证
                    FingerprintHelper fingerprintManager = FingerprintHelper.getInstance(getBaseActivity());
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    if (!keyguardManager.isKeyguardSecure()) {
                        // Android device is not secure
                        showNoticeDialog(getString(R.string.finger_print_not_open));

                    } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                        // User hasn't fingerprint
                        showNoticeDialog(getString(R.string.finger_print_no_print));

                    } else {
                        // Start listening for authentication events
                        ImageCaptureCallback callback = new ImageCaptureCallback(handler);
                        cancellationSignal = new CancellationSignal();
                        fingerprintManager.authenticate(null, 0,
                                cancellationSignal, callback, null);
                        // The verify dialog here has no password button, unlike the one opened
                        // from onConfirm.
                        showFingerprintVerifyDialog();
                    }
                }
            }

            @Override
            public void CancelClick() {
                // Declining is persisted, so later confirmations in onConfirm go straight to the
                // password dialog.
                UserPrefs prefs = UserPrefs.getInstance(getBaseActivity());
                prefs.setCancelRebalanceWithFingerprint(true);
                prefs.commit2();
            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void showNoticeDialog(String message) {
        MessageDialog noticeDialog = new MessageDialog(RebalanceConfirmActivity.this);
        noticeDialog.setOkText(getString(R.string.sure));
        noticeDialog.setTitle("");
        noticeDialog.setBottomMessage(message);

        noticeDialog.show();
        noticeDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Its only button, labelled cancel, turns fingerprint off and records the decline in
     * UserPrefs. It also stops listening and closes the dialog.
     */
    private void showFingerprintVerifyDialog() {
        fingerprintDialog = new MessageDialog(RebalanceConfirmActivity.this);
        fingerprintDialog.setOkText(getString(R.string.cancel));
        fingerprintDialog.setTitle("");
        fingerprintDialog.setBottomMessage(getString(R.string.please_finger_print));
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            // Only the Ok callback is wired to a button here, since no cancel text is set.
            @Override
            public void OkClick() {
                UserPrefs prefs = UserPrefs.getInstance(getBaseActivity());
                prefs.setRebalanceWithFingerprint(false);
                prefs.setCancelRebalanceWithFingerprint(true);
                prefs.commit2();
                updateFingerprintVisibility();

                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
            }

            @Override
            public void CancelClick() {
                if (cancellationSignal != null) {
                    // Cancel fingerprint listening
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 指纹认证弹框，提供“使用密码”按钮，点击后弹出密码输入框。
     */
    private void showFingerprintPasswordDialog() {
        // 标记当前弹框提供密码输入入口
        usePasswordFallback = true;

        fingerprintDialog = new MessageDialog(RebalanceConfirmActivity.this);
        fingerprintDialog.setCancelText(getString(R.string.cancel));
        fingerprintDialog.setOkText(getString(R.string.use_pwd));
        fingerprintDialog.setTitle("");
        fingerprintDialog.setBottomMessage(getString(R.string.please_finger_print));
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // Stops listening before passwordDialog.show. show also cancels and dismisses the
                // fingerprint dialog, so both reach the same state.
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                passwordDialog.show();
                passwordDialog.setDescVisible(false);
            }

            @Override
            public void CancelClick() {
                if (cancellationSignal != null) {
                    // Cancel fingerprint listening
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }


    /**
     * 当指纹识别曾经失败过，需要弹出指纹重试弹框
     */
    private void showFingerprintRetryDialog() {
        fingerprintDialog = new MessageDialog(RebalanceConfirmActivity.this);
        fingerprintDialog.setOkText(getString(R.string.cancel));
        fingerprintDialog.setTitle("");
        fingerprintDialog.setBottomMessage(getString(R.string.try_again_finger_verify));
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                UserPrefs prefs = UserPrefs.getInstance(getBaseActivity());
                prefs.setRebalanceWithFingerprint(false);
                prefs.setCancelRebalanceWithFingerprint(true);
                prefs.commit2();
                updateFingerprintVisibility();

                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
            }

            @Override
            public void CancelClick() {
                // Do nothing
            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 弹出指纹重试弹框，提供“使用密码”按钮。
     */
    private void showFingerprintRetryPasswordDialog() {
        fingerprintDialog = new MessageDialog(RebalanceConfirmActivity.this);
        fingerprintDialog.setCancelText(getString(R.string.cancel));
        fingerprintDialog.setOkText(getString(R.string.use_pwd));
        fingerprintDialog.setTitle("");
        fingerprintDialog.setBottomMessage(getString(R.string.try_again_finger_verify));
        fingerprintDialog.setImageRes(R.drawable.icon_fingerprint);
        fingerprintDialog.setShowImage(true);
        fingerprintDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                passwordDialog.show();
                passwordDialog.setDescVisible(false);
            }

            @Override
            public void CancelClick() {
                if (cancellationSignal != null) {
                    // Cancel fingerprint listening
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
                if (fingerprintDialog != null) {
                    fingerprintDialog.dismiss();
                    fingerprintDialog = null;
                }
            }
        });
        fingerprintDialog.show();
        fingerprintDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 指纹识别处理
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // 错误码
                case 101:
                    // Listening has ended on this code, so the open dialog is dropped. If an
                    // earlier failure or the password-offering dialog marked the attempt, the
                    // flags reset and the password dialog opens instead.
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                        fingerprintDialog = null;
                    }
                    if (awaitingFingerprint) {
                        ImageCaptureCallback.showDeviceError(msg.arg1);
                        awaitingFingerprint = false;
                    }
                    if (fingerprintFailed || usePasswordFallback) {
                        fingerprintFailed = false;
                        usePasswordFallback = false;
                        passwordDialog.show();
                        passwordDialog.setDescVisible(false);
                    }
                    LogUtils.logInfo("FingerCallBack", "FingerCallBack.MSG_ERROR: 101");

                    break;

                // 图像错误
                case 102:
                    // The current dialog stays open and listening continues, so the user can
                    // simply try again.
                    ImageCaptureCallback.showImageError(msg.arg1);
                    break;

                // 认证失败
                case 104:
                    // Swaps the open dialog for the matching retry variant, without cancelling the
                    // signal. Setting fingerprintFailed makes a later error in case 101 fall back
                    // to the password dialog.
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                        fingerprintDialog = null;
                    }
                    if (UserPrefs.getInstance(getBaseActivity()).getRebalanceWithFingerprint()) {
                        showFingerprintRetryPasswordDialog();
                    } else {
                        // 显示底部是否开启指纹界面
                        showFingerprintRetryDialog();
                    }
                    fingerprintFailed = true;
                    awaitingFingerprint = true;
                    LogUtils.logInfo("FingerCallBack", "FingerCallBack.MSG_FAILED: 104");
                    break;

                // 认证成功
                case 103:
                    GAMethod.gaEvent(getBaseActivity(), "APP_Open_Finger_Print");

                    // Set before the salt request, so the salt branch of netFinishOk submits with
                    // payType "2" and the member id.
                    fingerprintEnabling = true;
                    showLoading();
                    MemberSrvSalt.request(RebalanceConfirmActivity.this, "", false);

                    // A successful match also enables fingerprint for future rebalances and clears
                    // any earlier decline.
                    UserPrefs userPrefs = UserPrefs.getInstance(getBaseActivity());
                    userPrefs.setRebalanceWithFingerprint(true);
                    userPrefs.setCancelRebalanceWithFingerprint(false);
                    userPrefs.commit2();
                    updateFingerprintVisibility();

                    if (cancellationSignal != null) {
                        // Listening has already ended with this match, so the reference is dropped
                        // without cancel. The dialog is dismissed, but the field keeps its
                        // reference.
                        cancellationSignal = null;
                    }
                    if (fingerprintDialog != null) {
                        fingerprintDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Takes a View so it can serve as a click handler, and opens the same enable dialog that
     * onConfirm uses.
     */
    public void onEnabledFingerprint(View view) {
        showFingerprintEnableDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending fingerprint listening so no result arrives for a destroyed activity.
        // Clearing handler drops the activity's reference to it.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        handler = null;
    }
}
