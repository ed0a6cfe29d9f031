/*
 * Builds the "my wealth" settings tab: it inflates the layout, shows either a login prompt or the
 * member's avatar, mobile number, real name and risk level, and routes menu taps to other
 * activities. Member info and risk level are fetched through RequestHelper, and the replies arrive
 * in callBack. callBack first handles session timeout, shutdown and forced-update replies, then
 * passes successful replies to handleResponse, which dispatches by operation type. The fields
 * memberInfo and riskLevel, together with loginContainer's visibility, decide which menu taps do
 * anything. The hosting context must be a BaseActivity, because getBaseActivity casts it.
 */
package com.valnolor.wcf.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.insurance.MyInsuranceOrderListActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentResultActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.bankcard.BankCardListActivity;
import com.valnolor.wcf.my.model.GetMemberCreditInfo;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;

import unnamed.AppConfigCache;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.MyInsuranceComponent;
import unnamed.MyRiskComponent;
import unnamed.RequestHelper;
import unnamed.UserPrefs;
import unnamed.ViewComponent;

public class TabMyWealthSettingsView extends FrameLayout implements
        RequestHelper.RequestCallback, View.OnClickListener {
    private TextView mobileText;
    private TextView realNameText;
    private TextView riskText;
    private RelativeLayout loginContainer;

    /**
     * Stays null until a risk-level reply arrives. While it is null, gotoRiskAssessment only shows
     * a toast.
     */
    private GetMemberRiskLevelNew riskLevel;
    private ImageView headImage;
    /**
     * Created lazily on the first forced-update reply and reused afterwards.
     */
    private MessageDialog updateDialog;

    /**
     * Filled from FinanceJsonCache or from a member-info reply. The menu items other than login
     * act only while this is non-null and a current user is stored.
     */
    private MemberInfo memberInfo;

    /**
     * Inflates with attachToRoot true, so this FrameLayout becomes the layout's parent. It then
     * fires a member-info request at once, without the risk request that getMemberInfo also sends.
     */
    public TabMyWealthSettingsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.wealth_setting_activity,
                this, true);
        initViews();
        MemberInfo.getMemberInfo(this, "1", "");
    }

    /**
     * The risk-assessment row gets no click listener here. handleResponse attaches one only after
     * the first risk-level reply.
     */
    private void initViews() {

        loginContainer = (RelativeLayout) findViewById(R.id.account_login_container);

        headImage = (ImageView) findViewById(R.id.accountHeadImg);
        findViewById(R.id.headSculpture).setOnClickListener(this);
        mobileText = (TextView) findViewById(R.id.accountName);
        realNameText = (TextView) findViewById(R.id.fullName);
        riskText = (TextView) findViewById(R.id.riskAssessmentTextRight);
        findViewById(R.id.tradeRecordLayout).setOnClickListener(this);
        findViewById(R.id.myCardLayout).setOnClickListener(this);
        findViewById(R.id.couponLayout).setOnClickListener(this);
        findViewById(R.id.insuranceLayout).setOnClickListener(this);
        findViewById(R.id.discoverLayout).setOnClickListener(this);
        findViewById(R.id.creditScoreLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        headImage.setImageBitmap(getDefaultHeadImgBitmap());
        realNameText.setText(getContext().getString(R.string.account_default));

    }

    public void refreshAccount() {
        refreshLoginState();

        // Guides are shown only to a logged-in user, because showGuide marks them as seen on first
        // call.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity()).getCurrent())) {
            showGuide();
        }
    }

    public void refreshLoginState() {
        // An empty current user means logged out. Otherwise the cached member info, if any, is
        // shown at once while fresh member and risk requests go out, and the replies later
        // overwrite the display.
        if (UserPrefs.getInstance(getContext()).getCurrent().equals("")) {

            showLoggedOutState();

        } else {
            memberInfo = FinanceJsonCache.getInstance(getContext())
                    .getMemberInfo();
            getMemberInfo();
            if (memberInfo != null) {
                getBaseActivity().hideLoading();
                setData(memberInfo);
            }
            loginContainer.setVisibility(GONE);
        }
        // Runs on both paths so the menu's clickability follows the login container's final
        // visibility.
        updateMenuClickable();
    }

    /**
     * Menu rows are clickable only while the login prompt is hidden. When logged out they are
     * disabled as a group, and onClick also ignores them.
     */
    private void updateMenuClickable() {
        if (loginContainer.getVisibility() != VISIBLE) {
            findViewById(R.id.tradeRecordLayout).setClickable(true);
            findViewById(R.id.myCardLayout).setClickable(true);
            findViewById(R.id.couponLayout).setClickable(true);
            findViewById(R.id.insuranceLayout).setClickable(true);
            findViewById(R.id.discoverLayout).setClickable(true);
            findViewById(R.id.creditScoreLayout).setClickable(true);
            findViewById(R.id.aboutLayout).setClickable(true);
            findViewById(R.id.riskAssessmentLayout).setClickable(true);
        } else {
            findViewById(R.id.tradeRecordLayout).setClickable(false);
            findViewById(R.id.myCardLayout).setClickable(false);
            findViewById(R.id.couponLayout).setClickable(false);
            findViewById(R.id.insuranceLayout).setClickable(false);
            findViewById(R.id.discoverLayout).setClickable(false);
            findViewById(R.id.creditScoreLayout).setClickable(false);
            findViewById(R.id.aboutLayout).setClickable(false);
            findViewById(R.id.riskAssessmentLayout).setClickable(false);
        }
    }

    /**
     * Sends two independent requests. Their replies come back separately through callBack and are
     * told apart by operation type.
     */
    public void getMemberInfo() {
        MemberInfo.getMemberInfo(this, "1", "");
        getRiskInfo();
    }

    public void getRiskInfo() {
        GetMemberRiskLevelNew.request(this, "", true);
    }

    /**
     * Resets every field setData fills, plus the risk text, so no earlier user's data stays on
     * screen.
     */
    private void showLoggedOutState() {
        loginContainer.setVisibility(View.VISIBLE);
        headImage.setImageBitmap(getDefaultHeadImgBitmap());
        realNameText.setText(getContext().getString(R.string.account_default));
        mobileText.setText("");
        riskText.setText("未测评");
    }

    /**
     * The corner radius is the bitmap width / 20 (integer division), passed through
     * DisplayUtils.dpToPx. For a 160-px-wide bitmap that is dpToPx(8), and the stroke is
     * dpToPx(1.5f).
     */
    private Bitmap getDefaultHeadImgBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_head_80);
        return makeRoundBitmap(bitmap, DisplayUtils.dpToPx(
                bitmap.getWidth() / 20),
                DisplayUtils.dpToPx(1.5f));
    }

    /**
     * Uses the same radius and stroke rule as the default avatar, so downloaded and default heads
     * look alike.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap) {
        return makeRoundBitmap(bitmap, DisplayUtils.dpToPx(
                bitmap.getWidth() / 20),
                DisplayUtils.dpToPx(1.5f));
    }

    /**
     * Draws an inset rounded rectangle, then draws the source with SRC_IN so only pixels inside
     * that shape survive. A white stroke follows the same rectangle. The inset is half the stroke
     * width, integer-divided: a stroke of 3 gives an inset of 1, which keeps the border inside the
     * output bounds.
     */
    private Bitmap makeRoundBitmap(Bitmap bitmap, int roundPx,
                                   int strokeWidth) {
        // ARGB_4444 keeps an alpha channel, so the corners outside the rounded rectangle stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(strokeWidth / 2, strokeWidth / 2,
                bitmap.getWidth() - strokeWidth / 2, bitmap.getHeight()
                - strokeWidth / 2);
        final RectF rectF = new RectF(rect);

        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // 白色描边
        final Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(rectF, roundPx, roundPx, borderPaint);
        return output;
    }

    /**
     * A non-zero netStatus is passed straight to netErr with no server message. Any exception
     * while reading the reply, such as a failed cast, is reported as netErr with status 2.
     */
    @Override
    public void callBack(String operationType, Object result, int netStatus,
                         String exceptionMsg, boolean requestType) {
        try {
            if (netStatus == 0) {
                // The version-check branch is taken only when exceptionMsg is non-empty as well.
                // Without it, a version-check reply goes through the general chain below.
                BaseRes body = (BaseRes) result;
                // 版本检查结果
                if (RequestInfo.VERSION_CHECK.getOperationType().equals(
                        operationType)
                        && !TextUtils.isEmpty(exceptionMsg)) {
                    getBaseActivity().hideLoading();
                    if (body.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                        gotoSoftwareUpdate(body);
                    } else if (body.head.paramErrList != null
                            && body.head.paramErrList.size() > 0
                            && body.head.paramErrList.get(0) != null) {
                        getBaseActivity().netErr(operationType, netStatus,
                                body.head.paramErrList.get(0).errMsg,
                                exceptionMsg, requestType);
                    } else {
                        getBaseActivity().netErr(operationType, netStatus,
                                body.head.msg, exceptionMsg, requestType);
                    }
                } else {
                    // The checks run in this order: session timeout, shutdown, forced update, then
                    // success or error. A forced value therefore stops any reply body from
                    // reaching handleResponse.
                    if (body.head.code == NetworkResultInfo.SESSION_TIMEOUT
                            .getValue()) {
                        getBaseActivity().hideLoading();
                        getBaseActivity().sessionTimeout(null, body.head.msg);
                    } else if (body.head.code == NetworkResultInfo.SHUTDOWN
                            .getValue()) {
                        getBaseActivity().hideLoading();
                        getBaseActivity().showShutdownDialog(body.head.msg);
                    } else if (!TextUtils.isEmpty(body.head.forced)) {
                        // The forced value becomes the version-check type if the user accepts the
                        // update. Any loading shown for the request is hidden first.
                        getBaseActivity().hideLoading();
                        showUpdateDialog(body.head.forced);
                    } else {
                        if (body.head.code == NetworkResultInfo.SUCCESS
                                .getValue()) {
                            handleResponse(operationType, body, exceptionMsg);
                        } else if (body.head.paramErrList != null
                                && body.head.paramErrList.size() > 0
                                && body.head.paramErrList.get(0) != null) {
                            getBaseActivity().netErr(operationType, netStatus,
                                    body.head.paramErrList.get(0).errMsg,
                                    exceptionMsg, requestType);
                        } else {
                            getBaseActivity().netErr(operationType, netStatus,
                                    body.head.msg, exceptionMsg, requestType);
                        }
                    }
                }
            } else {
                getBaseActivity().netErr(operationType, netStatus, null,
                        exceptionMsg, requestType);
            }
        } catch (Exception e) {
            getBaseActivity().netErr(operationType, 2, null, exceptionMsg,
                    requestType);
            LogUtils.logInfo("Net Exception : ", getClass().getName());
            e.printStackTrace();
        }
    }

    /**
     * If the dialog is already showing, nothing is changed, so repeated forced replies do not
     * reset or stack it. Back presses cannot cancel it, so the user must press a button.
     */
    private void showUpdateDialog(final String type) {
        if (updateDialog == null) {
            updateDialog = new MessageDialog(getBaseActivity());
        }
        if (!updateDialog.isShowing()) {
            updateDialog.setBackCancelable(false);
            updateDialog.setOkText(getBaseActivity().getString(
                    R.string.update_immediately));
            updateDialog.setCancelText(getBaseActivity().getString(
                    R.string.cancel));
            updateDialog.setBottomMessage("请更新微财富后使用该功能");
            updateDialog.setButtonListener(new MessageDialog.ButtonListener() {
                @Override
                public void OkClick() {
                    updateDialog.dismiss();
                    getBaseActivity().showLoading("");
                    // Starts a version check with the forced type on the activity. The busy
                    // indicator shown just before is hidden in callBack's version-check branch.
                    VersionCheckRes.getVersionCheck(
                            getBaseActivity(), type);
                }

                @Override
                public void CancelClick() {
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
            // The title view is looked up after show(), once the dialog's content is in place.
            updateDialog.findViewById(R.id.dialogTitle).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Opens the update screen only for version types "0", "1" or "2". A null body or any other
     * type does nothing. The "100" type makes SoftwareUpdateActivity skip its newest-version tip
     * when the user declines.
     */
    private void gotoSoftwareUpdate(BaseRes body) {
        // 显示版本更新
        final VersionCheckRes bodys = (VersionCheckRes) body.body;
        if (bodys != null
                && ("0".equals(bodys.type) || "1".equals(bodys.type) || "2"
                .equals(bodys.type))) {
            Intent intent = new Intent(getBaseActivity(),
                    SoftwareUpdateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("body", bodys);
            bundle.putString("type", "100");
            intent.putExtras(bundle);
            getBaseActivity().startActivity(intent);
        }
    }

    /**
     * Hides the loading indicator for every reply, then branches on the operation type. Replies of
     * other types are ignored.
     */
    private void handleResponse(String operationType, BaseRes response,
                                String flag) {
        getBaseActivity().hideLoading();

        // The reply body replaces memberInfo and is written to FinanceJsonCache, so the next
        // refreshLoginState can show it before the network answers.
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operationType)) {
            loginContainer.setVisibility(GONE);

            memberInfo = (MemberInfo) response.body;

            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                setData(memberInfo);

                FinanceJsonCache cache = FinanceJsonCache
                        .getInstance(getContext());
                cache.setMemberInfo(memberInfo);
                cache.commit();
            } else {
                loginContainer.setVisibility(VISIBLE);
                headImage.setImageBitmap(getDefaultHeadImgBitmap());
                realNameText.setText(getContext().getString(
                        R.string.account_default));
                mobileText.setText("");
                getBaseActivity().showNoteDialog(response.head.msg);
            }
        } else if (RequestInfo.GetMemberRiskLevelNew.getOperationType().equals(
                operationType)) {
            riskLevel = (GetMemberRiskLevelNew) response.body;
            // Shows the level only when hasRiskLevel is "1". Otherwise it shows a prompt to take
            // the test, and it does the same for a null body.
            if (riskLevel != null
                    && TextUtils.equals("1", riskLevel.hasRiskLevel)) {
                riskText.setText(riskLevel.riskLevel);
            } else {
                riskText.setText("去测试");
            }
            // Attaching the listener here means the risk row stays inert until a risk reply has
            // arrived. After that, riskLevel is set for gotoRiskAssessment.
            findViewById(R.id.riskAssessmentLayout).setOnClickListener(this);

        } else if (RequestInfo.GET_MEMBER_CREDIT_INFO.getOperationType()
                .equals(operationType)) {
            final GetMemberCreditInfo result = (GetMemberCreditInfo) response.body;
            if (result != null) {
                // A bound credit account opens the returned URL in WebViewH5Activity with the
                // title's right button hidden. Otherwise CreditScoreActivity gets the same URL.
                if ("1".equals(result.isBindMiniCredit)) {
                    Intent intent = new Intent(getBaseActivity(),
                            WebViewH5Activity.class);
                    intent.putExtra("URL", result.miniCreditUrl);
                    intent.putExtra("isHideTitleRightBtn", true);
                    getBaseActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseActivity(),
                            CreditScoreActivity.class);
                    intent.putExtra("URL", result.miniCreditUrl);
                    getBaseActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * A null response leaves the screen unchanged. The mobile number is also saved to UserPrefs,
     * where the About entry reads it back.
     */
    private void setData(MemberInfo response) {

        if (response != null) {
            if (response.mobileBindInfo != null) {
                mobileText.setText(response.mobileBindInfo.mobile);
                UserPrefs sp = UserPrefs.getInstance(App.instance());
                sp.setMobile(response.mobileBindInfo.mobile);
                sp.commit();
            } else {
                mobileText.setText("");
            }

            // The real name is shown only when identityCardBindInfo.yesNo is "1". Otherwise the
            // default account label stays.
            if (response.identityCardBindInfo != null
                    && "1".equals(response.identityCardBindInfo.yesNo)) {
                realNameText.setText(response.identityCardBindInfo.realName);
            } else {
                realNameText.setText(getContext().getString(
                        R.string.account_default));
            }

            if (!TextUtils.isEmpty(response.headIcon)) {
                // The bitmap is requested in circle style and then re-rounded with the white
                // border. An empty headIcon falls back to the default avatar.
                ImageLoader
                        .with(headImage.getContext())
                        .load(response.headIcon)
                        .setLoadType(ImageLoader.STYLE_CIRCLE)
                        .loadBitmap(new ImageLoadCallback.ImageLoadListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                headImage
                                        .setImageBitmap(toRoundBitmap(bitmap));
                            }
                        });
            } else {
                headImage.setImageBitmap(getDefaultHeadImgBitmap());
            }

            updateMenuClickable();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_btn:
                // The login button is disabled for 1500 ms so that a double tap cannot launch
                // LoginEntryActivity twice.
                findViewById(R.id.login_btn).setClickable(false);

                Intent intent = new Intent(getContext(), LoginEntryActivity.class);
                getBaseActivity().startActivityForResult(intent, GlobalConstant.MYWEALTH_SETTINGS_LOGIN);
                // 防止重复点击登录按钮
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        findViewById(R.id.login_btn).setClickable(true);
                    }
                }, 1500);
                break;

        }

        // This is checked after the first switch, so taps on every other row do nothing while
        // logged out or before member info has loaded.
        if (memberInfo == null
                || UserPrefs.getInstance(getContext()).getCurrent()
                .equals("")) {
        } else {
            switch (v.getId()) {
                case R.id.couponLayout: // 我的优惠券
                    Intent intent2 = new Intent(getBaseActivity(),
                            MyCouponActivity.class);
                    getBaseActivity().startActivity(intent2);
                    break;
                case R.id.headSculpture: // 账户信息
                    GAMethod.gaEvent(getContext(), "App_Settings_Mainpage");
                    Intent intent = new Intent(getBaseActivity(),
                            MyAccountActivity.class);
                    // The identity-binding flag is forwarded only when it exists. The account
                    // screen is started for result with request code 1044.
                    if (memberInfo.identityCardBindInfo != null) {
                        intent.putExtra("yesNo", memberInfo.identityCardBindInfo.yesNo);
                    }
                    getBaseActivity().startActivityForResult(intent, 1044);
                    break;
                case R.id.tradeRecordLayout: // 交易记录
                    Intent intent3 = new Intent(getBaseActivity(),
                            TransactionRecordsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "settings_tradeRocord");
                    intent3.putExtras(bundle);
                    getBaseActivity().startActivity(intent3);
                    break;
                case R.id.insuranceLayout: // 我的保险
                    Intent intent4 = new Intent(getBaseActivity(),
                            MyInsuranceOrderListActivity.class);
                    getBaseActivity().startActivity(intent4);
                    break;
                case R.id.myCardLayout: // 我的银行卡
                    Intent intent5 = new Intent(getBaseActivity(),
                            BankCardListActivity.class);

                    getBaseActivity().startActivity(intent5);
                    break;
                case R.id.riskAssessmentLayout: // 风险测评
                    // Without a stored real name, the user goes to identity verification first.
                    // With one, the cached riskLevel decides which screen opens.
                    UserPrefs pref = UserPrefs.getInstance(getBaseActivity());
                    if (TextUtils.isEmpty(pref.getRealName())) {
                        gotoRealNameAuth();
                    } else {
                        gotoRiskAssessment();
                    }
                    break;
                case R.id.creditScoreLayout: // 信用积分
                    // With a real name, the credit info is fetched, and handleResponse opens the
                    // credit page when the reply arrives. Without one, identity verification
                    // starts with request code REAL_NAME.
                    if (!TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity())
                            .getRealName())) {
                        getBaseActivity().showLoading("");
                        GetMemberCreditInfo.getMemberCreditInfo(this);
                    } else {
                        Intent intent9 = new Intent(getBaseActivity(),
                                RealNameIdentificationActivity.class);
                        getBaseActivity().startActivityForResult(intent9, GlobalConstant.REAL_NAME);
                    }

                    break;
                case R.id.discoverLayout: // 发现
                    Intent intent6 = new Intent(getBaseActivity(),
                            DiscoverActivity.class);
                    getBaseActivity().startActivity(intent6);
                    break;
                case R.id.aboutLayout: // 关于
                    GAMethod.gaEvent(getBaseActivity(),
                            "App_Viewaboutwallet_Settings");
                    Intent intent8 = new Intent(getBaseActivity(),
                            AboutWcfActivity.class);
                    intent8.putExtra("phoneNum", UserPrefs.getInstance(getContext()).getMobile());
                    getBaseActivity().startActivity(intent8);
                    break;
            }
        }

    }

    /**
     * Someone who has a level sees the result screen with its level, description and number.
     * Anyone else gets the welcome screen with requestId "0".
     */
    public void gotoRiskAssessment() {

        if (riskLevel != null) {
            if (TextUtils
                    .equals("1", riskLevel.hasRiskLevel)) {
                Intent intent = new Intent(getBaseActivity(),
                        RiskAssessmentResultActivity.class);
                intent.putExtra("hasRiskLevel", riskLevel.hasRiskLevel);
                intent.putExtra("riskLevel", riskLevel.riskLevel);
                intent.putExtra("desc", riskLevel.desc);
                intent.putExtra("levelNumber", riskLevel.levelNumber);
                getBaseActivity().startActivity(intent);

            } else {
                Intent intent = new Intent(getBaseActivity(),
                        RiskAssessmentWelcomeActivity.class);
                intent.putExtra("requestId", "0");
                getBaseActivity().startActivity(intent);
            }
        } else {
            getBaseActivity().showToast("获取用户风险等级失败，请稍后再试");
        }
    }

    /**
     * 前往实名认证
     */
    private void gotoRealNameAuth() {
        Intent intent = new Intent();
        intent.setClass(getBaseActivity(), RealNameIdentificationActivity.class);
        // Uses REAL_NAME_RISK, a different request code from the credit-score path's REAL_NAME.
        getBaseActivity().startActivityForResult(intent, GlobalConstant.REAL_NAME_RISK);

    }

    /**
     * 首次进入时依次显示保险和风险测评的引导
     */
    private void showGuide() {
        // The seen flag is saved before anything is displayed, so the pair of guides appears at
        // most once, even if the view goes away before they show.
        AppConfigCache cache = AppConfigCache
                .getInstance(getBaseActivity());
        if (!cache.isGuideMyInsurance()) {
            cache.setGuideMyInsurance(true);
            cache.commit();

            final View anchor = findViewById(R.id.insuranceLayout);
            // The risk guide is built up front but only shown from the insurance guide's
            // onDismiss, so the two appear in sequence.
            final GuideOverlay riskGuide = buildGuideView(findViewById(R.id.riskAssessmentLayout),
                    new GuideViewBuilder.GuideListener() {

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShown() {
                        }
                    }, new MyRiskComponent());

            // The insurance guide is built and shown 300 ms later, posted on the insurance row
            // itself.
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideOverlay overlay = buildGuideView(anchor,
                            new GuideViewBuilder.GuideListener() {

                                @Override
                                public void onDismiss() {
                                    if (riskGuide != null) {
                                        riskGuide.show(getBaseActivity());
                                    }
                                }

                                @Override
                                public void onShown() {
                                }
                            }, new MyInsuranceComponent());
                    overlay.show(getBaseActivity());
                }
            }, 300);
        }
    }

    /**
     * Wraps the target view in an overlay shifted by -5 dp on both axes. The target itself is not
     * covered by the overlay, and touches outside do nothing. Location checking is turned on for
     * the returned overlay.
     */
    public GuideOverlay buildGuideView(View v,
                                       GuideViewBuilder.GuideListener listener,
                                       ViewComponent component) {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder.setTargetView(v).setAlpha(150)
                .setCorner(0)
                .setPadding(100)
                .setOffsetX(DisplayUtils.dpToPx(-5.0f))
                .setOffsetY(DisplayUtils.dpToPx(-5.0f)).setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setListener(listener);
        builder.addComponent(component);
        GuideOverlay overlay = builder.create();
        overlay.setCheckLocation(true);
        return overlay;
    }

}
