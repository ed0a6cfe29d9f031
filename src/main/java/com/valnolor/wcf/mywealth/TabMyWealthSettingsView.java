/*
 * Builds the "my wealth" settings tab: the account's avatar, phone number and real name, or a
 * login/register panel when no user is stored. updatePage checks the current user in UserPrefs. It
 * shows locally cached member info at once, or else sends a member-info request. callBack routes
 * the reply through netFinishOk to setData, which fills the page, and the reply is saved locally.
 * The host context must be a BaseActivity, because wait dialogs, error reports and navigation all
 * go through getHostActivity's cast. Avatars arrive through a Handler fed by HeadImageLoader and
 * are clipped to a white-bordered rounded square by createCircleImage.
 */
package com.valnolor.wcf.mywealth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.bankcard.CardListActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.my.DiscoverActivity;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.safety.AboutWcfActivity;
import com.valnolor.wcf.my.MyCouponActivity;
import com.valnolor.wcf.safety.SafetySetupActivity;
import com.valnolor.wcf.safety.mode.AboutWcf;
import com.valnolor.wcf.safety.mode.MemberInfo;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CallbackHolder;
import unnamed.HeadImageLoader;

public class TabMyWealthSettingsView extends FrameLayout implements View.OnClickListener, CallbackHolder.NetCallback {

    private CTitle title;
    private NoNetView noNetView;
    private RelativeLayout headSculpture, mLoginContainer;

    private boolean SET_PASSWORD = true;

    private TextView accountName, fullName;

    ImageView accountHeadImg;

    /**
     * Both binding fields are copied from the latest member info by setData; the phone number
     * shown comes from mobileBindInfo.
     */
    private MemberInfo.IdentityCardBindInfo identityCardBindInfo;

    private MemberInfo.MobileBindInfo mobileBindInfo;

    /**
     * Inflates the layout with this view as the attached root, so init can find every child view
     * by id right away.
     */
    public TabMyWealthSettingsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mywealth_setting_activity, this, true);
        init();
    }

    /**
     * Wires every tappable row and both login/register buttons to onClick, and shows the default
     * avatar and name until member data arrives.
     */
    private void init() {
        mLoginContainer = (RelativeLayout) findViewById(R.id.account_login_container);

        accountHeadImg = (ImageView) findViewById(R.id.accountHeadImg);
        headSculpture = (RelativeLayout) findViewById(R.id.headSculpture);
        headSculpture.setOnClickListener(this);
        accountName = (TextView) findViewById(R.id.accountName);
        fullName = (TextView) findViewById(R.id.fullName);
        findViewById(R.id.tradeRecordLayout).setOnClickListener(this);
        findViewById(R.id.myCardLayout).setOnClickListener(this);
        findViewById(R.id.safetySetupLayout).setOnClickListener(this);
        findViewById(R.id.couponLayout).setOnClickListener(this);
        findViewById(R.id.discoverLayout).setOnClickListener(this);
        findViewById(R.id.aboutLayout).setOnClickListener(this);
        findViewById(R.id.safety_sign_out_lyout).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);

        accountHeadImg.setImageBitmap(getDefaultHeadImgBitmap());
        fullName.setText(getContext().getString(R.string.account_default));
    }

    /**
     * Delegates to updatePage, so each call redraws the tab from the stored user and the cached
     * member info.
     */
    public void onResume() {
        updatePage();
    }

    /**
     * An empty current user means logged out and shows the login panel with defaults; the stored
     * value must be non-null for equals to work. Otherwise locally stored member info is used
     * directly, and only when none exists is the wait dialog shown and a request sent, whose reply
     * reaches callBack.
     */
    public void updatePage() {
        String current = UserPrefs.get(getContext()).getCurrent();
        if (current.equals("")) {
            setDetailPage();
        } else {
            mMemberInfo = MemberInfo.getLocalData();
            if (mMemberInfo == null) {
                getHostActivity().showWaitDialog("");
                getMemberInfo();
            } else {
                // Hides any wait dialog still showing from an earlier request before filling the
                // page from the cache.
                getHostActivity().hideWaitDialog();
                setData(mMemberInfo);
            }
            // For a stored user the login panel stays hidden even while the member-info request is
            // still in flight.
            mLoginContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Works in two passes: the login and register buttons respond for anyone, while every other
     * row needs loaded member info with a body and a stored user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn://注册
                // The button is disabled before the screen starts and re-enabled 1500 ms later
                // through postDelayed, so a quick second tap cannot open a second register screen.
                findViewById(R.id.register_btn).setClickable(false);
                GAMethod.gaEvent(getHostActivity(), "App_clickzhuce");
                Intent forResult = new Intent(getHostActivity(), RegisterActivity.class);
                forResult.putExtra("flowId", "1");
                forResult.putExtra("isRegister", "1");
                getHostActivity().startActivity(forResult);
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.register_btn).setClickable(true);
                    }
                }, 1500l);
                break;
            case R.id.login_btn:
                findViewById(R.id.login_btn).setClickable(false);
                Intent intent = new Intent(getContext(), LoginEntryActivity.class);
                // The login result is delivered to the host activity's onActivityResult under
                // MYWEALTH_SETTINGS_LOGIN, not to this view.
                getHostActivity().startActivityForResult(intent, GlobalConstant.MYWEALTH_SETTINGS_LOGIN);
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.login_btn).setClickable(true);
                    }
                }, 1500l);
                break;
            default:
                break;
        }
        // Login and register clicks also reach this check; whether it returns or not, the second
        // switch has no case for them, so nothing more happens.
        if (mMemberInfo == null
                || mMemberInfo.body == null
                || UserPrefs.get(getContext()).getCurrent().equals("")) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.headSculpture:
                intent = new Intent(getHostActivity(), MyAccountActivity.class);
                // Request code 1044 sends the account screen's result back to the host activity.
                getHostActivity().startActivityForResult(intent, 1044);
                break;

            case R.id.couponLayout:
                intent = new Intent(getHostActivity(), MyCouponActivity.class);
                getHostActivity().startActivity(intent);
                break;

            case R.id.tradeRecordLayout:
                intent = new Intent(getHostActivity(), TransactionRecordsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "settings_tradeRocord");
                intent.putExtras(bundle);
                getHostActivity().startActivity(intent);
                break;

            case R.id.myCardLayout:
                intent = new Intent(getHostActivity(), CardListActivity.class);
                getHostActivity().startActivity(intent);
                break;

            case R.id.safetySetupLayout:
                GAMethod.gaEvent(getContext(), "App_Settings_Mainpage");
                intent = new Intent(getHostActivity(), SafetySetupActivity.class);
                // Passes the identity-card binding's yesNo flag, or null when the member has no
                // such binding.
                intent.putExtra("yesNo", mMemberInfo.body.identityCardBindInfo == null ? null : mMemberInfo.body.identityCardBindInfo.yesNo);
                getHostActivity().startActivity(intent);
                break;

            case R.id.discoverLayout:
                intent = new Intent(getHostActivity(), DiscoverActivity.class);
                getHostActivity().startActivity(intent);
                break;

            case R.id.aboutLayout:
                GAMethod.gaEvent(getHostActivity(), "App_Viewaboutwallet_Settings");
                intent = new Intent(getHostActivity(), AboutWcfActivity.class);
                getHostActivity().startActivity(intent);
                break;

            case R.id.safety_sign_out_lyout:
                String current = UserPrefs.get(getContext()).getCurrent();
                if (!current.equals("")) {
                    GAMethod.gaEvent(getHostActivity(), "App_Logout_Profile");
                    final CDialog dialog = new CDialog(getHostActivity());
                    dialog.setMsg("确认退出当前账号？");
                    dialog.setBtnOkTxt("确认");
                    dialog.setBtnCancelTxt("取消");
                    dialog.textAboveVisible(true);
                    // OK logs out through getLogout; Cancel dismisses the dialog.
                    dialog.setClickDialogListener(new CDialog.ClickDialog() {
                        @Override
                        public void OkClick() {
                            getLogout();
                        }

                        @Override
                        public void CancelClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Hides the dialog's title after show, leaving only the message and the two
                    // buttons.
                    dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Latest member info, from local storage or the network; null until one is available.
     * getLogout does not clear it, but onClick's empty-user check then blocks the member rows.
     */
    private MemberInfo mMemberInfo;

    /**
     * Sends the member-info request with this view as the callback; netFinishOk picks out the
     * reply by its operation type.
     */
    public void getMemberInfo() {
        MemberInfo.getMemberInfo(this, "1", "");
    }

    /**
     * Restores the logged-out look: login panel shown, default avatar and name, empty account
     * line.
     */
    private void setDetailPage() {
        mLoginContainer.setVisibility(View.VISIBLE);

        accountHeadImg.setImageBitmap(getDefaultHeadImgBitmap());
        fullName.setText(getContext().getString(R.string.account_default));
        accountName.setText("");
    }

    /**
     * Decodes the bundled default head on each call and rounds it. The corner radius is the width
     * divided by 20 with integer division, then converted by dip2px; for example, an 80 px wide
     * image gives 4, and a 90 px one also gives 4. The border is dip2px(1.5f) wide.
     */
    final Bitmap getDefaultHeadImgBitmap() {
        Bitmap defaultHead = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_80);
        return createCircleImage(defaultHead, App.instance().dip2px(defaultHead.getWidth() / 20), App.instance().dip2px(1.5f));
    }

    /**
     * Same rounding as the default head, applied to a loaded avatar; bm must be non-null.
     */
    final Bitmap getHeadImgBitmap(Bitmap bm) {
        return createCircleImage(bm, App.instance().dip2px(bm.getWidth() / 20), App.instance().dip2px(1.5f));
    }

    /**
     * Fills a rounded rectangle inset by half the border width and draws the source over it with
     * SRC_IN, so only pixels inside that shape survive. It then strokes a white border of width
     * bit along the same outline. With a 100x100 source and bit 3, bit / 2 is 1, so the shape
     * spans 1 to 99 on both axes. ARGB_4444 stores four bits per channel.
     */
    private Bitmap createCircleImage(Bitmap source, int pixels, int bit) {

        Bitmap target = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(target);
        // Starting fully transparent keeps everything outside the rounded shape clear after the
        // SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0); // 透明
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        Rect rect = new Rect(bit / 2, bit / 2, source.getWidth() - bit / 2, source.getHeight() - bit / 2);
        RectF rectF = new RectF(rect);// 创建RectF对象
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // canvas将矩形区域修改为圆角矩形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination use the same rect, so the image is clipped by the inset but not
        // scaled.
        canvas.drawBitmap(source, rect, rect, paint);
        Paint paintBit = new Paint();// 设置绘笔对象
        paintBit.setAntiAlias(true);
        paintBit.setStyle(Paint.Style.STROKE);
        paintBit.setColor(0xffffffff);
        // The stroke is centred on the outline, so half the border covers the image edge and half
        // covers the inset margin.
        paintBit.setStrokeWidth(bit);
        canvas.drawRoundRect(rectF, pixels, pixels, paintBit);
        return target;
    }


    /**
     * Every reply first hides the wait dialog. A non-zero error is reported to the host with code
     * 1, and any exception while handling, such as a failed cast of response, with code 2. A head
     * code equal to the session-timeout value goes to sessionTimeout instead of netFinishOk.
     */
    @Override
    public void callBack(String operateType, Object response, int error, String tag) {
        try {
            getHostActivity().hideWaitDialog();
            if (error == 0) {
                BaseRes baseRes = (BaseRes) response;
                if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    getHostActivity().sessionTimeout(null,baseRes.head.msg);
                } else {
                    netFinishOk(operateType, baseRes, tag);
                }
            } else {
                getHostActivity().netErr(operateType, 1, null);
            }
        } catch (Exception e) {
            getHostActivity().netErr(operateType, 2, null);
        }
    }

    /**
     * Only member-info replies are acted on; other operation types pass through with no effect. On
     * success the page is filled and the data saved locally, so the next updatePage skips the
     * request. Any other code restores the logged-out look and shows the server's message.
     */
    private void netFinishOk(String operateType, BaseRes response, final String tag) {
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operateType)) {
            // The panel is hidden before the result code is checked and shown again below if the
            // code is not success.
            mLoginContainer.setVisibility(View.GONE);
            mMemberInfo = (MemberInfo) response;
            if (mMemberInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                setData(mMemberInfo);
                MemberInfo.saveMemberInfoData(mMemberInfo);

            } else {

                mLoginContainer.setVisibility(View.VISIBLE);

                accountHeadImg.setImageBitmap(getDefaultHeadImgBitmap());
                fullName.setText(getContext().getString(R.string.account_default));
                accountName.setText("");
                getHostActivity().showNoteDialog(mMemberInfo.head.msg);
            }
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this view,
     * so HeadImageLoader's messages are handled there and may touch the ImageView. MSG_LOADED
     * carries the Bitmap in obj; MSG_DEFAULT falls back to the default head; other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HeadImageLoader.MSG_LOADED) {
                accountHeadImg.setImageBitmap(getHeadImgBitmap((Bitmap) msg.obj));
            } else if (msg.what == HeadImageLoader.MSG_DEFAULT) {
                accountHeadImg.setImageBitmap(getDefaultHeadImgBitmap());
            }
        }
    };

    /**
     * Null info is ignored, but non-null info must have a body. A non-empty headIcon starts a load
     * whose result arrives via the handler; otherwise the default head is set at once. The phone
     * number shows only when an identity-card binding exists, and then mobileBindInfo must be
     * non-null. The real name shows only when that binding's yesNo is "1"; a binding with yesNo
     * "0" shows the number but the default name.
     */
    private void setData(MemberInfo mInfo) {
        if (mInfo != null) {
            identityCardBindInfo = mInfo.body.identityCardBindInfo;
            mobileBindInfo = mInfo.body.mobileBindInfo;
            if (mInfo.body.headIcon != null && !"".equals(mInfo.body.headIcon)) {
                new HeadImageLoader().load(handler, mInfo.body.headIcon);
            } else {
                accountHeadImg.setImageBitmap(getDefaultHeadImgBitmap());
            }
            if ("".equals(identityCardBindInfo) || identityCardBindInfo == null) {
                accountName.setText("");
            } else {
                accountName.setTypeface(TypefaceSingle.getInstance().arialTypeface());
                accountName.setText(mobileBindInfo.mobile);
            }
            if (identityCardBindInfo != null && "1".equals(identityCardBindInfo.yesNo)) {
                fullName.setText(identityCardBindInfo.realName);
            } else {
                fullName.setText(getContext().getString(R.string.account_default));
            }
        }
    }

    /**
     * Casts the view's context, so this view must be created with a BaseActivity; any other
     * context makes every caller here throw ClassCastException.
     */
    @Override
    public BaseActivity getHostActivity() {
        return (BaseActivity) getContext();
    }

    /**
     * Sends the logout request with this view as the callback. Without waiting for the reply, it
     * clears the stored current user and shows the logged-out page.
     */
    public void getLogout() {
        AboutWcf.getLogout(this);
        UserPrefs prefs = UserPrefs.get(getHostActivity());
        // An empty current user is what updatePage and onClick treat as logged out.
        prefs.setCurrent("");
        prefs.save();
        setDetailPage();
    }

}
