/*
 * Shows membership services handed over by the launching screen and lets the user switch the
 * auto-rebalance privilege on or off. onCreate binds the layout. initView then looks up the views,
 * and initData fills them from two serialized VipService intent extras and wires up the switch and
 * the protocol link. A switch change sends a MemberPrivilegeChange request with this activity as
 * callback. netFinishOk or netErr then either confirm the change with setResult or flip the switch
 * back so it matches the server's answer.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberPrivilegeChange;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.SlipButton;

import unnamed.LinkTextHelper;

/**
 * 会员服务显示界面
 */
public class VipActivity extends BaseActivity {
    private TextView purchaseAmountTitle;
    private TextView purchaseAmountValue;
    private TextView autoRebalanceTitle;
    private SlipButton autoRebalanceSwitch;
    private TextView autoRebalanceProtocol;

    /**
     * Holds the last setting sent, "1" for on and "0" for off. It is overwritten on each toggle
     * before the request goes out.
     */
    private String autoBalanceSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());

        // initView must run before initData, because initData writes into the views that initView
        // looks up; in the other order those fields would still be null.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        purchaseAmountTitle = (TextView) findViewById(R.id.tv_tv_purchase_amount_title);
        purchaseAmountValue = (TextView) findViewById(R.id.tv_tv_purchase_amount_value);
        autoRebalanceTitle = (TextView) findViewById(R.id.tv_auto_rebalance_title);
        autoRebalanceSwitch = (SlipButton) findViewById(R.id.sb_auto_rebalance);
        autoRebalanceProtocol = (TextView) findViewById(R.id.tv_auto_rebalance_protocol);
    }

    @Override
    protected void initData() {
        // Either extra may be missing. Each block below is skipped on null, so the layout's own
        // text and switch state stay in place.
        final MemberMyMain.VipService purchaseLimit =
                (MemberMyMain.VipService) getIntent().getSerializableExtra("purchaseLimit");
        final MemberMyMain.VipService autoBalance = (MemberMyMain.VipService) getIntent().getSerializableExtra
                ("autoBalance");

        if (purchaseLimit != null) {
            purchaseAmountTitle.setText(purchaseLimit.title);
            purchaseAmountValue.setText(purchaseLimit.text);
        }

        if (autoBalance != null) {
            autoRebalanceTitle.setText(autoBalance.title);
            // Only the exact string "1" turns the switch on; any other value, including null,
            // leaves it as the layout set it. The initial state is applied before the listener
            // below is attached, so no listener is in place for it.
            if (TextUtils.equals("1", autoBalance.value)) {
                autoRebalanceSwitch.applyStatus(true, false);
            }

            autoRebalanceSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean isChecked) {
                    // The service's name is sent as the request's type, which tells the request
                    // which privilege the switch stands for.
                    requestAutoRebalanceChange(isChecked, autoBalance.name);
                }
            });

            // Without an extension, the protocol text keeps its layout default and gets no click
            // handler.
            if (autoBalance.extension != null) {
                autoRebalanceProtocol.setText(autoBalance.extension.protocolName);
                autoRebalanceProtocol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkTextHelper.openUrl(getBaseActivity(), autoBalance.extension.protocol);
                    }
                });
            }
        }
    }

    private void requestAutoRebalanceChange(boolean isChecked, String type) {
        autoBalanceSetting = isChecked ? "1" : "0";//1：开启，0：关闭
        // The request passes an empty tag and showProgress false and uses showLoading for feedback
        // instead. The reply arrives in netFinishOk or netErr.
        showLoading();
        MemberPrivilegeChange.request(this, type, autoBalanceSetting, "", false);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes object, String tag, boolean isCache) {
        // Loading is hidden for every successful reply, before the operation type is checked.
        hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberPrivilegeChange.getOperationType())) {
            MemberPrivilegeChange memberPrivilegeChange = (MemberPrivilegeChange) object.body;
            // A null body leaves the switch in its new position, with no revert.
            if (memberPrivilegeChange != null) {
                // Success "1" keeps the switch where the user left it and sets RESULT_OK for the
                // caller. Any other value flips it back: the user turns it on (isChecked true),
                // the server answers "0", and applyStatus(false, false) turns it off again.
                if (TextUtils.equals("1", memberPrivilegeChange.success)) {
                    if (!TextUtils.isEmpty(memberPrivilegeChange.msg)) {
                        showToast(memberPrivilegeChange.msg);
                    }
                    setResult(RESULT_OK);
                } else {
                    autoRebalanceSwitch.applyStatus(!autoRebalanceSwitch.isChecked(), false);
                }
            }
        }
    }

    @Override
    public void netErr(String operationType, int error, String errMsg, String tag, boolean isCache) {
        // A failed privilege change flips the switch back, the same as a rejected reply. Every
        // call, of any operation type, is then passed on to the base handler.
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberPrivilegeChange.getOperationType())) {
            autoRebalanceSwitch.applyStatus(!autoRebalanceSwitch.isChecked(), false);
        }

        super.netErr(operationType, error, errMsg, tag, isCache);
    }
}
