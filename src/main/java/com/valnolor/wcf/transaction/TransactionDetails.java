/*
 * Shows the detail of one transaction. On creation it reads the detail type, status and business
 * id from the launching intent's extras, shows a wait dialog and requests the detail from the
 * server. The reply arrives in netFinishOk, which fills the text views, shows or hides rows by
 * detail type (FUND, INSURANCE, AU_SUB), then calls setStatus to render the status label and, for
 * cancellable FUND entries, a cancel button. That button starts ItsValidationActivity for a
 * result, and returning from it re-requests the detail. A type-1 network error shows a retry view,
 * and back reports result code 100001 when the loaded status differs from the one passed in.
 */
package com.valnolor.wcf.transaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.transaction.mode.GetTransactionDetail;
import com.valnolor.wcf.umeng.GAMethod;

public class TransactionDetails extends BaseActivity {
    //交易名
    private TextView transaction_name_id;
    //交易金额
    private TextView transaction_money_id;
    //对方
    private TextView transaction_the_other_party_id;
    //服务费
    private TextView transaction_the_service_fee_id;
    //分类
    private TextView transaction_classification_id;
    //交易单号
    private TextView transaction_no_id;
    //创建时间
    private TextView transaction_time_id;
    //状态
    private TextView to_earn_money_state;
    //赚钱类理财状态
    private Button btn_earn_money_state;
    //备注
    private TextView transaction_note_id;
    //预计到账
    private TextView transaction_portionAmount_id;
    //父布局
    private LinearLayout view;

    /**
     * Business id taken from the loaded detail rather than from the intent; it is the id passed to
     * ItsValidationActivity by both cancel paths, so it stays null until the first successful
     * load.
     */
    String businessId;

    /**
     * Read once from the intent in init; it selects which extra rows are shown and is resent with
     * every detail request, including reloads and retries.
     */
    String detailType;

    /**
     * The launching intent's extras are kept so that reloads and the retry view can resend the
     * original businessId extra.
     */
    private Bundle bundle;

    /**
     * Status as passed in by the launching screen; onKeyDown compares it with statusNew to decide
     * whether to report a change back.
     */
    private String status;
    /**
     * Status from the most recent successful load; it stays null until then, which onKeyDown
     * treats as unchanged.
     */
    String statusNew;
    /**
     * Created lazily on the first type-1 network error and afterwards only shown again or hidden.
     */
    private NoNetView noNetView;
    /**
     * The layout must be set before init, because init looks up every view with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_details);
        init();
    }

    /**
     * The parameter status shadows the field of the same name, so every comparison below uses the
     * freshly loaded status, not the one from the intent; the two views are also looked up here,
     * so other methods that touch to_earn_money_state depend on this having run.
     */
    private void setStatus(final String status, String isCanCancell){
            to_earn_money_state = (TextView) findViewById(R.id.to_earn_money_state);
            btn_earn_money_state = (Button) findViewById(R.id.btn_earn_money_state);

            if("FUND".equals(detailType)){//赚钱类
                // For example isCanCancell "Y" shows the cancel frame and wires the button; any
                // other value hides the frame, while non-FUND types leave it as the layout set it.
                if(PayGlobalInfo.checkString(isCanCancell).equals("Y")){//撤单
                    findViewById(R.id.frameLayout_to_earn_money_state).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.transaction_details_ongoing_tx)).setText("基金撤单");
                    btn_earn_money_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request code 1043 is what makes onActivityResult reload the detail
                            // once the validation screen returns.
                            Intent intent = new Intent(TransactionDetails.this, ItsValidationActivity.class);
                            intent.putExtra("businessId", businessId);
                            intent.putExtra("status", statusNew);
                            startActivityForResult(intent, 1043);
                        }
                    });
                } else {
                    findViewById(R.id.frameLayout_to_earn_money_state).setVisibility(View.GONE);
                }
            }

            // A status that matches none of these branches leaves the label's text and colour
            // unchanged; only the success-type branches set green and the in-progress branches set
            // the blue status colour.
            if (status.equals("SUCCESS")) {//成功
                to_earn_money_state.setText("成功");
                to_earn_money_state.setTextColor(Color.rgb(110, 185, 43));
            } else if (status.equals("FAILURE")) {//失败
                to_earn_money_state.setText("失败");
            } else if (status.equals("TO_PAY")) {//等待付款
                to_earn_money_state.setText("等待付款");
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            } else if (status.equals("PROCESSING")) {//进行中
                to_earn_money_state.setText("进行中");
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            } else if (status.equals("CLOSED")) {//已关闭
                to_earn_money_state.setText("已关闭");
            } else if(status.equals("APPLY_PROC")) {//处理中
                to_earn_money_state.setText("处理中");
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            } else if(status.equals("ATONE_PROC")) {//处理中
                // ATONE_PROC shows a processing label only when cancelling is explicitly "N"; any
                // other value, including a missing one, shows the redemption-cancel wording.
                if(PayGlobalInfo.checkString(isCanCancell).equals("N")){
                    to_earn_money_state.setText("处理中");
                }else{
                    to_earn_money_state.setText("赎回撤单");
                }
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            } else if(status.equals("APPLY_CANCELL_PROC")){
                to_earn_money_state.setText("撤单中");
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            } else if(status.equals("ATONE_CANCELL_PROC")){
                to_earn_money_state.setText("撤单中");
                to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
            }else if(status.equals("CANCELL_SUCCESS")){
                to_earn_money_state.setText("已撤单");
                to_earn_money_state.setTextColor(Color.rgb(110, 185, 43));
            }else if(status.equals("CHECK_FAIL")){
                to_earn_money_state.setText("审核不通过");
            }else if(status.equals("CHECK_PROC")){
                to_earn_money_state.setText("已提交待审核");
            }else if(status.equals("CHECK_SUCCESS")){
                to_earn_money_state.setText("已审核通过");
            }
    }

    /**
     * Relies on to_earn_money_state, which is only assigned inside setStatus, so setStatus must
     * have run before this is called.
     */
    private void ongoing(ImageView img_loading, TextView text){
        to_earn_money_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.transaction_records_b));
        img_loading.setBackgroundResource(R.drawable.transaction_details_ongoing);//进行中加载loading
        img_loading.setVisibility(View.VISIBLE);
        text.setText("进行中");
        text.setTextColor(0xFF999999);
    }

    private void init() {
        view = (LinearLayout) findViewById(R.id.framelayoutid);
        // The background resource is tiled in both directions rather than stretched, see
        // createRepeater(int).
        view.setBackgroundDrawable(createRepeater(R.drawable.transaction_details_b));

        //交易名
        transaction_name_id = (TextView) findViewById(R.id.transaction_name_id);
        //交易金额
        transaction_money_id = (TextView) findViewById(R.id.transaction_money_id);
        //对方
        transaction_the_other_party_id = (TextView) findViewById(R.id.transaction_the_other_party_id);
        //服务费
        transaction_the_service_fee_id = (TextView) findViewById(R.id.transaction_the_service_fee_id);
        //分类
        transaction_classification_id = (TextView) findViewById(R.id.transaction_classification_id);
        //交易单号
        transaction_no_id = (TextView) findViewById(R.id.transaction_no_id);
        //创建时间
        transaction_time_id = (TextView) findViewById(R.id.transaction_time_id);
        //备注
        transaction_note_id = (TextView) findViewById(R.id.transaction_note_id);
        //预计到账
        transaction_portionAmount_id = (TextView) findViewById(R.id.transaction_portionAmount_id);

        // Assumes the launching intent carries extras; detailType and status may still be null if
        // those keys are absent.
        bundle = this.getIntent().getExtras();
        detailType = bundle.getString("detailType");
        status = bundle.getString("status");


        // FUND rows are shown before the request so they are visible while loading; netFinishOk
        // may still hide the expected-arrival row when that value is empty.
        if("FUND".equals(detailType)) {//赚钱类
            findViewById(R.id.service_fee).setVisibility(View.VISIBLE);
            findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.VISIBLE);
        }

        // The wait dialog stays up until netFinishOk or netErr hides it.
        showWaitDialog("");
        GetTransactionDetail.getTransactionDetail(this, detailType, bundle.getString("businessId"));
        GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");
    }

    /**
     * Runs for every finished request; the dialog and retry view are hidden first, but fields are
     * filled only when the operation is the detail request and the response head code equals the
     * success value.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes response, String endUrl) {
        hideWaitDialog();
        if(noNetView != null) noNetView.setVisibility(View.GONE);
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(operationType) && response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
            GetTransactionDetail.Body detail =((GetTransactionDetail) response).body;

            transaction_name_id.setText(PayGlobalInfo.checkString(detail.transactionName));//交易名

            //交易金额
            if(PayGlobalInfo.checkString(PayGlobalInfo.checkString(detail.amount)).equals("--")){
                transaction_money_id.setText(detail.amount);
            }else{
                // profitLess enlarges the integer part and shrinks the decimals, e.g. "12.50"
                // shows "12" at 40dip and ".50" at 14dip; the "--" placeholder is set as plain
                // text instead.
                transaction_money_id.setText(profitLess(PayGlobalInfo.checkString(detail.amount)));
            }
            transaction_money_id.setTypeface(TypefaceSingle.getInstance().arialTypeface());

            transaction_the_other_party_id.setText(PayGlobalInfo.checkString(detail.merchantName));//对方

            //服务费
            if(PayGlobalInfo.checkString(detail.fee).equals("") || PayGlobalInfo.checkString(detail.fee).equals("--")){
                // Both an empty fee and the "--" placeholder end up displayed as "--".
                transaction_the_service_fee_id.setText("--");
            }else{
                transaction_the_service_fee_id.setText(detail.fee);
            }

            transaction_classification_id.setText(PayGlobalInfo.checkString(detail.typeName));//分类
            transaction_classification_id.setTypeface(TypefaceSingle.getInstance().arialTypeface());

            transaction_no_id.setText(PayGlobalInfo.checkString(detail.businessId));//交易单号
            transaction_no_id.setTypeface(TypefaceSingle.getInstance().arialTypeface());
            businessId = PayGlobalInfo.checkString(detail.businessId);
            transaction_time_id.setText(PayGlobalInfo.checkString(detail.time));//创建时间
            transaction_time_id.setTypeface(TypefaceSingle.getInstance().arialTypeface());

            transaction_note_id.setText(PayGlobalInfo.checkString(detail.comment));//备注
            //预计到账
            if(PayGlobalInfo.checkString(detail.portionAmount).equals("")){
                // An empty expected-arrival value hides its whole row; any other value, the "--"
                // placeholder included, is shown as text.
                findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
            }else if(PayGlobalInfo.checkString(detail.portionAmount).equals("--")){
                transaction_portionAmount_id.setText(PayGlobalInfo.checkString(detail.portionAmount));
            }else{
                transaction_portionAmount_id.setText(detail.portionAmount);
            }

            // Insurance reuses the apply and extract rows for pay time and trade time and hides
            // the expected-arrival row even if FUND logic or the reply had shown it.
            if("INSURANCE".equals(detailType)){//保险
                findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
                findViewById(R.id.apply_id).setVisibility(View.VISIBLE);
                findViewById(R.id.extract_id).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.apply_pass_id)).setText(PayGlobalInfo.checkString(detail.payTime));
                ((TextView) findViewById(R.id.extract_success_id)).setText(PayGlobalInfo.checkString(detail.tradeTime));
            }
            // Gold entries relabel the shared rows and show quantity, address, kind and an
            // application-status label; the same status values also drive setStatus below.
            if("AU_SUB".equals(detailType)){//黄金
                findViewById(R.id.service_fee).setVisibility(View.GONE);
                findViewById(R.id.num_id).setVisibility(View.VISIBLE);
                findViewById(R.id.address).setVisibility(View.VISIBLE);
                findViewById(R.id.extract_kind).setVisibility(View.VISIBLE);
                //提取申请受理
                findViewById(R.id.apply_id).setVisibility(View.VISIBLE);
                //提取已完成
                findViewById(R.id.extract_id).setVisibility(View.VISIBLE);
                findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.transaction_type_name)).setText("类        型    ");
                ((TextView) findViewById(R.id.transaction_time_name)).setText("申请时间    ");
                ((TextView) findViewById(R.id.apply_pass_name)).setText("申请通过时间    ");
                ((TextView) findViewById(R.id.transaction_money)).setText("提取数量:");

                ((TextView) findViewById(R.id.address_info)).setText(PayGlobalInfo.checkString(detail.receiver));//提取地
                ((TextView) findViewById(R.id.transaction_num_id)).setText(PayGlobalInfo.checkString(detail.number));//交易数量
                ((TextView) findViewById(R.id.extract_kind__id)).setText(PayGlobalInfo.checkString(detail.subType));//提取种类
                //提取申请受理
                ((TextView) findViewById(R.id.apply_pass_id)).setText(PayGlobalInfo.checkString(detail.payTime));
                //提起已完成
                ((TextView) findViewById(R.id.extract_success_id)).setText(PayGlobalInfo.checkString(detail.tradeTime));
                //申请状态
                if("CHECK_FAIL".equals(PayGlobalInfo.checkString(detail.status))){
                    ((TextView) findViewById(R.id.new_status)).setText("审核不通过");
                }else if("CHECK_PROC".equals(PayGlobalInfo.checkString(detail.status))){
                    ((TextView) findViewById(R.id.new_status)).setText("已提交待审核");
                }else if("CHECK_SUCCESS".equals(PayGlobalInfo.checkString(detail
                        .status))){
                    ((TextView) findViewById(R.id.new_status)).setText("已审核通过");
                }
            }
            // Saved before setStatus so the cancel button and onKeyDown see the status of this
            // load, and set last so the label reflects the latest reply.
            statusNew = PayGlobalInfo.checkString(detail.status);
            setStatus(statusNew, detail.isCanCancell);
        }
    }

    /**
     * Decodes the resource and wraps it in a drawable that repeats on both axes, with dithering
     * enabled for smoother colour steps.
     */
    BitmapDrawable createRepeater(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);
        return bd;
    }
    /**
     * Builds a bitmap exactly width pixels wide and as tall as the source by drawing copies of the
     * source side by side; the source width must be non-zero or the count division throws.
     */
    public static Bitmap createRepeater(int width, Bitmap srcBit){
        // Ceiling division, e.g. width 250 with a 100-pixel source gives (250 + 99) / 100 = 3
        // copies.
        int count = (width + srcBit.getWidth() - 1) /srcBit.getWidth();

        Bitmap bitmap = Bitmap.createBitmap(width, srcBit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Copies land at x = 0, 100, 200 in that example, and the part of the last copy past 250
        // falls outside the bitmap.
        for (int idx = 0; idx < count; ++idx) {
            canvas.drawBitmap(srcBit, idx * srcBit.getWidth(), 0, null);
        }
        return bitmap;
    }

    /*
     * 金额整数部分大字号、小数部分小字号显示
     */
    private SpannableString profitLess(String str) {

        // The first dot splits the sizes; text without a dot gets ".00" appended, so "100" becomes
        // "100.00" with index 3.
        int index = str.indexOf(".");
        if (index == -1) {
            str = str + ".00";
            index = str.indexOf(".");
        }
        SpannableString ss = new SpannableString(str);
        // The size is in dip because of the true flag; the span covers characters 0 up to but not
        // including the dot.
        AbsoluteSizeSpan span40 = new AbsoluteSizeSpan(40, true);
        ss.setSpan(span40, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dot and everything after it, up to the end of the possibly extended string, use the
        // smaller size.
        AbsoluteSizeSpan span14 = new AbsoluteSizeSpan(14, true);
        ss.setSpan(span14, index, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * 赎回撤单
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // to_earn_money_state is only assigned in setStatus, so this relies on a detail having
        // loaded before the validation screen was opened.
        to_earn_money_state.setEnabled(true);
        //当前页面
        if(resultCode == RESULT_CANCELED) {
            to_earn_money_state.setEnabled(true);
        }else if (resultCode == 100001){
            setResult(resultCode, data);
            finish();
        }
        //撤单
        if(requestCode == 1043){
            showWaitDialog("");
            GetTransactionDetail.getTransactionDetail(this, detailType, bundle.getString("businessId"));
            GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the detail request with error type 1 is handled here; other error types and other
     * operations fall through to the base class handling.
     */
    @Override
     public void netErr(String operationType, int errType, String errDescription) {
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(operationType)){
            if(errType == 1){
                // The first such error builds the retry view and shows it on this activity; later
                // errors just make the same view visible again.
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    // Retrying re-sends the detail request with the intent's businessId;
                    // netFinishOk hides the retry view on the next finished request.
                    noNetView.setRefresh(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWaitDialog("");
                            GetTransactionDetail.getTransactionDetail(TransactionDetails.this, detailType, bundle.getString("businessId"));
                        }
                    });
                    noNetView.show(this);
                    hideWaitDialog();
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                    hideWaitDialog();
                }
            }else{
                super.netErr(operationType, errType, errDescription);
            }
        }else{
            super.netErr(operationType, errType, errDescription);
        }
    }


    //撤单确认对话框
    public void showDialogTwov(String orderType){
        // Confirmation dialog whose message inserts orderType, e.g. "确定要撤销此笔基金订单？" for "基金".
        CDialog cdialog = new CDialog(this);
        cdialog.setBtnOkTxt("确认");
        cdialog.setBtnCancelTxt("取消");
        cdialog.setTitle("提示");
        cdialog.setMsg("确定要撤销此笔" + orderType + "订单？");
        cdialog.setClickDialogListener(new CDialog.ClickDialog() {

            @Override
            public void OkClick() {
                Intent intent = new Intent(TransactionDetails.this, ItsValidationActivity.class);
                intent.putExtra("businessId", businessId);
                intent.putExtra("status", statusNew);
                // Uses request code 4, not 1043, so returning from this path does not trigger the
                // reload in onActivityResult.
                startActivityForResult(intent, 4);

            }

            @Override
            public void CancelClick() {

            }
        });
        cdialog.show();
    }

    /**
     * Only the first back press of a key-repeat sequence closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With no successful load, or an unchanged status, it closes without setting a result;
            // otherwise it reports 100001 with no data, the same code the validation screen passes
            // back.
            if(statusNew == null || statusNew.equals(status)){
                finish();
            }else{
                setResult(100001, null);
                finish();
            }
        }
        // Back key presses are consumed here, including repeated ones, which then do nothing.
        // Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
