/*
 * This is the first step of binding a bank card. On start it requests member info and shows the
 * verified real name as the card holder. A watcher reformats the card number into groups of four
 * separated by spaces. The next button strips the spaces, checks the length and sends a card check
 * request. Every response arrives in netFinishOk and is routed by its operation type. A passing
 * check opens CardBindingConfirmActivity, and the result it returns decides whether this screen
 * closes too.
 */
package com.valnolor.wcf.my.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.my.bankcard.model.CheckBankCard;
import com.valnolor.wcf.my.bankcard.model.GetBankLimitInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.MessageDialog;
import unnamed.Validators;

/**
 * 银行卡绑定
 */
public class CardBindingActivity extends BaseActivity {

    private TextView cardHolderText;
    private EditText cardNumberInput;
    private Button   nextButton;
    /**
     * Stays null until a GET_BANK_LIMIT_INFO response carries a non-null list. The quota tap uses
     * this null to choose between sending the request and showing the cached list straight away.
     */
    private List<GetBankLimitInfo.BankInfo> bankInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_binding);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up. request runs last, so its response finds cardHolderText already
        // set.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        cardHolderText = (TextView) findViewById(R.id.tv_card_holder_value);
        cardNumberInput = (EditText) findViewById(R.id.et_input_card);
        nextButton = (Button) findViewById(R.id.btn_next_step);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        cardNumberInput.addTextChangedListener(new CardNumberWatcher());
        CTitle title = (CTitle) findViewById(R.id.ct_title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiveUpDialog();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spaces added by CardNumberWatcher are removed before the length check and
                // before sending. For example, "6222 0201 2345" is checked and sent as the 12
                // characters "622202012345".
                if (Validators.isLengthInRange(cardNumberInput.getText().toString().replaceAll(" ",""))) {
                    showLoading("");
                    CheckBankCard.checkBankCard(getBaseActivity(), cardNumberInput.getText().toString().replace(" ",""), "");
                } else {
                    showToast(getString(R.string.card_format_error));
                }
            }
        });

        findViewById(R.id.tv_card_quota).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the list, and the response handler opens the dialog. Later
                // taps reuse the cached list without a request.
                if (bankInfoList == null) {
                    showLoading("");
                    GetBankLimitInfo.getBankLimitInfo(getBaseActivity());
                } else {
                    showBankLimitDialog();
                }
            }
        });
    }

    /**
     * 发送请求
     */
    @Override
    public void request() {
        super.request();
        showLoading("");
        MemberInfo.getMemberInfo(getBaseActivity(), "0", "");
    }


    @Override
    public void netFinishOk(String requestCode, BaseRes res, String msg, boolean isLocal) {
        // Loading is hidden for every response before dispatching. requestCode is compared against
        // each request's operation type string.
        hideLoading();
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(requestCode)) {
            // The real name is shown only when identity bind info exists and its yesNo is "1".
            // Otherwise the holder text keeps its layout value.
            if (res.body != null && ((MemberInfo) res.body).identityCardBindInfo != null
                    && TextUtils.equals(((MemberInfo) res.body).identityCardBindInfo.yesNo, "1")) {
                cardHolderText.setText(((MemberInfo) res.body).identityCardBindInfo.realName);
            }
        } else if (RequestInfo.CHECK_BANK_CARD.getOperationType().equals(requestCode)) {
            if (res.body != null && ((CheckBankCard) res.body).checkResult != null) {
                // Only errorCode "1" opens the confirm screen; any other code shows errorMsg. The
                // card number is passed exactly as displayed, spaces included. The CARD_BIND
                // request code links the result to onActivityResult.
                if (TextUtils.equals(((CheckBankCard) res.body).checkResult.errorCode, "1")) {
                    Intent intent = new Intent(getBaseActivity(), CardBindingConfirmActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankInfo", ((CheckBankCard) res.body).bankInfo);
                    intent.putExtra("cardNum", cardNumberInput.getText().toString());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, GlobalConstant.CARD_BIND);
                } else {
                    showToast(((CheckBankCard) res.body).checkResult.errorMsg);
                }
            }
        } else if (RequestInfo.GET_BANK_LIMIT_INFO.getOperationType().equals(requestCode)) {
            if (res.body != null && ((GetBankLimitInfo) res.body).bankInfo != null) {
                // The list is cached here, so later quota taps skip the network.
                bankInfoList = ((GetBankLimitInfo) res.body).bankInfo;
                showBankLimitDialog();
            }
        }
    }

    /**
     * 显示银行限额详情弹窗
     */
    private void showBankLimitDialog() {
        // The soft keyboard is closed first so it does not stay up over the dialog.
        closeSoftInput(cardNumberInput);
        BlurDialog dialog = new BlurDialog(this);
        dialog.setTextGravity(Gravity.LEFT);
        dialog.setTextMarginTop(DisplayUtils.dpToPx(150.0F));
        // 获取自定义界面
        View contentView = LayoutInflater.from(this).inflate(R.layout.cards_content_layout, null, false);
        ((LinearLayout) contentView).setPadding(DisplayUtils.dpToPx(40.0F), 0, DisplayUtils.dpToPx(40.0F), 0);
        TextView title = new TextView(this);
        title.setTextAppearance(getBaseActivity(), R.style.font_FFFFFF_15);
        title.setText(getString(R.string.card_support_and_limit));
        title.setPadding(0, DisplayUtils.dpToPx(60.0F), 0, DisplayUtils.dpToPx(20.0F));
        ((LinearLayout) contentView).addView(title);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.card_table_layout, null, false);
        linearLayout.setBackgroundResource(R.drawable.bg_stroke_white_1dp);
        ((LinearLayout) contentView).addView(linearLayout);

        // Runs size + 1 times. i = 0 builds the header row, and each i >= 1 builds a row from
        // bankInfoList.get(i - 1). A 1dp white divider goes before every row except the header.
        // With 3 banks this gives 4 rows and 3 dividers. Both callers reach here only with a
        // non-null list.
        for (int i = 0; i < bankInfoList.size() + 1; i++) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1.0F));
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.color_FFFFFF);
            if (i != 0) {
                linearLayout.addView(view);
            }
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_binding_card_list, null, false);
            if (i == 0) {
                ((TextView) inflate.findViewById(R.id.tv_card)).setText(getString(R.string.bank));
                ((TextView) inflate.findViewById(R.id.tv_limit)).setText(getString(R.string.limit_amount));
                ((TextView) inflate.findViewById(R.id.tv_day_add_up_limit)).setText(R.string.day_add_up_limit_amount);
                linearLayout.addView(inflate);
            } else {
                ((TextView) inflate.findViewById(R.id.tv_card)).setText(bankInfoList.get(i - 1).name);
                ((TextView) inflate.findViewById(R.id.tv_limit)).setText(bankInfoList.get(i - 1).value);
                ((TextView) inflate.findViewById(R.id.tv_day_add_up_limit)).setText(bankInfoList.get(i - 1).text);
                linearLayout.addView(inflate);
            }


        }

        dialog.setContent(contentView);

        // The dialog is attached over the root RelativeLayout of this activity's layout.
        dialog.showOn((RelativeLayout) findViewById(R.id.activity_card_binding));

    }

    @Override
    public void onBackPressed() {
        // Back uses the same confirmation as the title's left text, so the screen closes only on
        // the "是" button.
        showGiveUpDialog();
    }

    public void showGiveUpDialog() {
        MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitle(getString(R.string.bine_bank_card));
        messageDialog.setCancelText("否");
        messageDialog.setOkText("是");
        messageDialog.setBottomMessage(getString(R.string.giveup_card_bind_alert));
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                finish();
            }

            @Override
            public void CancelClick() {

            }
        });
        messageDialog.show();
        // The title view is looked up after show() and hidden, so the title set above is not
        // displayed.
        messageDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the confirm screen is passed on to this screen's caller, and this screen
        // closes. 1079 is the code the confirm screen sets when its exit dialog is accepted, so
        // this screen closes as well. Any other result leaves this screen open for editing.
        if (requestCode == GlobalConstant.CARD_BIND) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode);
                finish();
            } else if (resultCode == 1079) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 卡号输入框输入监听
     */
    class CardNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is left alone. afterTextChanged still disables the button.
            if (!TextUtils.isEmpty(s)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // A space is kept only at separator positions (i = 4, 9, 14 ...); every other
                    // character is kept if it is not a space. Whenever the builder length reaches
                    // a multiple of 5 and its last character is not a space, a space is inserted
                    // before that character. Typing "12345" builds "1234", then appends '5' to
                    // make "12345" (length 5), then inserts a space, giving "1234 5".
                    if ((i + 1) % 5 == 0 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if (sb.length() % 5 == 0 && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText fires this watcher again. This equality check ends the recursion once
                // the text is already formatted.
                if (!TextUtils.isEmpty(sb) && !sb.toString().equals(s.toString())) {
                    // The cursor starts just after the edited character. If the new text has a
                    // space at start, an insertion (before == 0) skips past it and a deletion
                    // steps back; otherwise a one-character deletion moves back one. Example:
                    // typing '5' after "1234" gives start = 4 and a space at index 4, so index
                    // becomes 6, the end of "1234 5".
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    cardNumberInput.setText(sb.toString());
                    cardNumberInput.setSelection(Math.min(index, sb.length()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text enables the button; the format is checked only on click.
            if (s.toString().length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

}
