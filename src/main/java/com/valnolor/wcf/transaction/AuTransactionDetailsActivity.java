/*
 * Shows the details of one transaction. On creation it reads detailType, status and businessId
 * from the intent extras, shows a wait dialog and requests the detail; netFinishOk then fills the
 * text views and the status label, while netErr swaps in a retry view for errType 1. The status
 * from the reply is kept in statusNew and compared on back press with the status passed in, so the
 * caller learns through result code 100001 that the status changed.
 */
package com.valnolor.wcf.transaction;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.transaction.mode.GetTransactionDetail;
import com.valnolor.wcf.umeng.GAMethod;

/**
 * 交易记录详情ACTIVITY
 */
public class AuTransactionDetailsActivity extends BaseActivity {

    /**
     * Most of these are looked up once in init; to_earn_money_state is found later, in setStatus,
     * and stays null until the first successful reply.
     */
    private TextView transaction_name_id, transaction_target_id,
            goldPrice, transactionNumber, transactionType, transactionNoId,
            transactionSuccessTime, transactionNote, to_earn_money_state;
    private TextView transaction_money_id;
    String businessId;
    private LinearLayout view;
    String detailType;
    private NoNetView noNetView;
    /**
     * status is the value passed in by the caller; statusNew is the one returned by the server,
     * null until a successful reply arrives.
     */
    private String status;
    private String statusNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au_transaction_details);
        init();
    }

    private void init() {
        view = (LinearLayout) findViewById(R.id.framelayoutid);
        // The background image is tiled in both directions rather than stretched.
        BitmapDrawable background = createRepeaterImage(R.drawable.transaction_details_b);
        view.setBackgroundDrawable(background);

        transaction_name_id = (TextView) findViewById(R.id.transaction_name_id);
        transaction_money_id = (TextView) findViewById(R.id.transaction_money_id);
        transaction_target_id = (TextView) findViewById(R.id.transaction_target_id);
        goldPrice = (TextView) findViewById(R.id.transaction_gold_price_value);
        transactionNumber = (TextView) findViewById(R.id.transaction_number_value);
        transactionType = (TextView) findViewById(R.id.transaction_type_value);
        transactionNoId = (TextView) findViewById(R.id.transaction_no_id);
        transactionSuccessTime = (TextView) findViewById(R.id.transaction_success_time);
        transactionNote = (TextView) findViewById(R.id.transaction_note_id);
        // The wait dialog stays up until netFinishOk, or netErr with errType 1, hides it; other
        // errors go to the base class.
        showWaitDialog("");
        // getExtras must be non-null here, so whoever starts this activity has to pass the three
        // keys read below.
        Bundle bundle = getIntent().getExtras();
        detailType = bundle.getString("detailType");
        status = bundle.getString("status");
        businessId = bundle.getString("businessId");
        GetTransactionDetail.getTransactionDetail(this, detailType, businessId);
        GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");
    }

    /**
     * Reads to_earn_money_state, which is only assigned in setStatus, so this must run after
     * setStatus or it dereferences null.
     */
    private void ongoing(ImageView statusImg, TextView statusName) {
        to_earn_money_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.transaction_records_b));
        statusImg.setBackgroundResource(R.drawable.transaction_details_ongoing);
        statusImg.setVisibility(View.VISIBLE);
        statusName.setText("进行中");
        statusName.setTextColor(0xff999999);
    }

    /**
     * Maps the server status code to a Chinese label: SUCCESS is green, TO_PAY and PROCESSING use
     * status_blue, FAILURE and CLOSED keep the layout's colour, and an unknown code leaves the
     * label as it was.
     */
    private void setStatus(String status, String isCanCancel) {
        to_earn_money_state = (TextView) findViewById(R.id.to_earn_money_state);
        if (status.equals("SUCCESS")) {
            to_earn_money_state.setText("成功");
            to_earn_money_state.setTextColor(Color.rgb(110, 185, 43));
        } else if (status.equals("FAILURE")) {
            to_earn_money_state.setText("失败");
        } else if (status.equals("TO_PAY")) {
            to_earn_money_state.setText("等待付款");
            to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
        } else if (status.equals("PROCESSING")) {
            to_earn_money_state.setText("进行中");
            to_earn_money_state.setTextColor(getResources().getColor(R.color.status_blue));
        } else if (status.equals("CLOSED")) {
            to_earn_money_state.setText("已关闭");
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String errMsg) {
        hideWaitDialog();
        // A reply of any kind hides the retry view left by an earlier network error.
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(
                operationType)) {
            // Non-success codes leave every field as laid out, with only the wait dialog
            // dismissed.
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetTransactionDetail.Body body = ((GetTransactionDetail) res).body;
                transaction_name_id.setText(PayGlobalInfo
                        .checkString(body.transactionName));
                // When the checked amount is "--" the raw amount is shown unstyled; passing "--"
                // to profitLess would find no point and render it as "--.00".
                if (PayGlobalInfo
                        .checkString(PayGlobalInfo.checkString(body.amount)).equals("--")) {
                    transaction_money_id.setText(body.amount);
                } else {
                    transaction_money_id.setText(profitLess(PayGlobalInfo.checkString(body.amount)));
                }
                transaction_money_id.setTypeface(TypefaceSingle.getInstance().arialTypeface());
                transaction_target_id.setText(PayGlobalInfo
                        .checkString(body.merchantName));
                // These three values are set without checkString, so null values from the server
                // show as blank text.
                goldPrice.setText(body.portionAmount);
                transactionNumber.setText(body.number);
                transactionType.setText(body.typeName);
                transactionNoId.setText(PayGlobalInfo
                        .checkString(body.businessId));
                transactionNoId.setTypeface(TypefaceSingle.getInstance().arialTypeface());
                transactionSuccessTime.setText(PayGlobalInfo
                        .checkString(body.tradeTime));
                transactionSuccessTime.setTypeface(TypefaceSingle.getInstance().arialTypeface());
                transactionNote.setText(PayGlobalInfo
                        .checkString(body.comment));
                // statusNew is recorded here so onKeyDown can compare it with the status the
                // caller passed in.
                statusNew = PayGlobalInfo.checkString(body.status);
                setStatus(statusNew, body.isCanCancell);
            }
        }
    }

    /**
     * Creates a tiled repeated bitmapdrawable to use as a background for the
     * application.
     *
     * @return BitmapDrawable
     */
    BitmapDrawable createRepeaterImage(int res) {
        // Decodes the resource once and wraps it in a drawable that repeats it on both axes;
        // dithering softens colour banding on low-depth screens.
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(),
                res);
        BitmapDrawable repeater = new BitmapDrawable(originalBitmap);
        repeater.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        repeater.setDither(true);
        return repeater;
    }

    /**
     * Utility function to create a new tiled bitmap using the supplied image
     * and the required width
     *
     * @param width
     * @param original
     * @return Bitmap
     */
    public static Bitmap createRepeater(int width, Bitmap original) {
        // count is the ceiling of width over the tile width, so the strip is fully covered; for
        // width 250 and a 100-pixel tile, (250 + 99) / 100 = 3 copies are drawn at x 0, 100 and
        // 200, the last one clipped to 50 pixels.
        int count = (width + original.getWidth() - 1) / original.getWidth();
        // The result has the requested width and the tile's height; original must have a non-zero
        // width or the division above fails.
        Bitmap bitmap = Bitmap.createBitmap(width, original.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int idx = 0; idx < count; ++idx) {
            canvas.drawBitmap(original, idx * original.getWidth(), 0, null);
        }
        return bitmap;
    }

    /**
     * Splits an amount at its decimal point so the integer part draws at 40dp and the point and
     * decimals at 14dp; an amount with no point gets ".00" first, so "12" becomes "12.00" with
     * "12" large and ".00" small.
     */
    private SpannableString profitLess(String profit) {
        String p;
        if (profit.indexOf(".") == -1) {
            p = profit + ".00";
        } else {
            p = profit;
        }
        // Only the first point counts: "1.2.3" would size "1" large and ".2.3" small.
        int strlen = p.indexOf(".");
        SpannableString spannable = new SpannableString(p);
        spannable.setSpan(new AbsoluteSizeSpan(40, true), 0, strlen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(14, true), strlen, p.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void netErr(String operationType, int errType, String errMsg) {
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(
                operationType)) {
            // errType 1 shows the retry view, created once and reused afterwards; its refresh
            // click repeats the same request with the stored detailType and businessId.
            if (errType == 1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWaitDialog("");
                            GetTransactionDetail.getTransactionDetail(
                                    AuTransactionDetailsActivity.this, detailType, businessId);

                        }
                    });
                    noNetView.show(AuTransactionDetailsActivity.this);
                    hideWaitDialog();
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                    hideWaitDialog();
                }
            } else {
                // All other error types, and errors for other requests, fall through to the base
                // activity.
                super.netErr(operationType, errType, errMsg);
            }
        } else {
            super.netErr(operationType, errType, errMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Result 100001 is sent only when a reply arrived and its status differs from the one
            // passed in; otherwise the activity just closes with the default result.
            if (statusNew != null && !statusNew.equals(status)) {
                setResult(100001, null);
                finish();
            } else {
                finish();
            }
            return true;
        }
        // Repeated back events are consumed as well; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
