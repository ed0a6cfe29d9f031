/*
 * Collects a feedback text, keeps the send button and an empty-input hint in step with what is
 * typed, and submits the text through SendSuggestion with this activity as the network callback.
 * The keyboard send action and the send button both go through submitFeedback. That method rejects
 * blank text or text over 500 characters before it shows a wait dialog. The reply arrives in
 * netFinishOk, which hides the dialog. On success it disables the button, shows a thank-you toast
 * and closes the screen half a second later; any other result code shows the server message in a
 * note dialog.
 */
package com.valnolor.wcf.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CEditTextWatcher;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.CustomActionListener;
import com.valnolor.wcf.customview.SingletonToast;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private CTitle titleBar;
    private CEditText contentEditText;
    private TextView verifyTextView;
    private Button sendButton;

    private String feedbackContent;
    public String feedbackText;
    /**
     * Starts false, and updateSendButton changes the button only while it is false.
     */
    private Boolean sent = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);

        initView();
        // Toggles the soft keyboard on entry so it comes up for the field that initView has
        // focused.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void initView() {

        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setLeftBtnClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentEditText = (CEditText) findViewById(R.id.feedback_content);
        verifyTextView = (TextView) findViewById(R.id.verify_feedback);
        sendButton = (Button) findViewById(R.id.feedback_send);

        contentEditText.requestFocus();
        contentEditText.setEditTextSingleLine(false);

        contentEditText.setIme(EditorInfo.IME_ACTION_SEND, "发送");
        contentEditText.setActionListener(new CustomActionListener() {

            @Override
            public void onActionCallback(int actionId) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // After a keyboard submit the IME action becomes DONE, so a later press of the
                    // action key no longer matches IME_ACTION_SEND and does not send again.
                    submitFeedback();
                    contentEditText.setIme(EditorInfo.IME_ACTION_DONE, "完成");
                }
            }
        });
        contentEditText.setHorizontalScrollBarEnabled(false);
        contentEditText.addWatcher(new CEditTextWatcher(499) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty here because of the trim, so "   " disables
                // the button; the hint's visibility is left to the edit listener below.
                if (s.toString().trim().equals("")) {
                    updateSendButton(false);
                }
                else {
                    verifyTextView.setVisibility(View.GONE);
                    updateSendButton(true);
                }
            }
        });

        contentEditText.setOnEditListener(new CEditText.OnEditListener() {

            @Override
            public void onEdit(boolean focus, String input) {
                // Shows the hint whenever the reported input is exactly empty, whatever the focus.
                // Untrimmed whitespace counts as non-empty in this check.
                if ((focus || !focus) && "".equals(input)) {

                    verifyTextView.setVisibility(View.VISIBLE);
                }
                else {
                    verifyTextView.setVisibility(View.GONE);
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before submitting, so the toast or dialog that follows is not
                // covered by it.
                if (inputMM.isActive()) {
                    inputMM.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }
                submitFeedback();
            }
        });


    }

    private void submitFeedback() {
        // Trimmed before every check and before sending: "  abc " is submitted as "abc".
        String content = contentEditText.getText().toString().trim();
        if (content.equals("")) {
            SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), "请输入反馈意见", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Counts characters of the trimmed text, so 500 characters are sent and 501 are
            // refused with a toast.
            if (content.length() > 500) {
                SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), "已超过字数限制", Toast.LENGTH_SHORT)
                        .show();
            } else {
                showWaitDialog("");
                // Passes this activity as the callback, so the reply comes back through
                // netFinishOk.
                SendSuggestion.sendSuggestion(content ,this);
            }
        }
    }

    /**
     * Enabling applies the white text style, while disabling changes only the text colour.
     */
    private void updateSendButton(boolean enable) {
        if (!sent) {
            if (enable) {
                sendButton.setEnabled(true);
                sendButton.setTextAppearance(getApplicationContext(), R.style.font_white_16);
            } else {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
            }
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String requestParam) {
        // BaseActivity callbacks are shared by every request, so only the suggestion reply is
        // handled here.
        if (RequestInfo.SEND_SUGGESTION.getOperationType().equals(operationType)) {
            hideWaitDialog();

            SendSuggestion sendSuggestion = (SendSuggestion)res;
            if (sendSuggestion.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // Disables the button so the same text cannot be sent again during the delay
                // before finish.
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
                SingletonToast.getInstance().makeText(this, "已收录，感谢你的反馈", Toast.LENGTH_SHORT).show();
                // A Handler created here posts to this thread's looper, and finish runs 500 ms
                // later so the toast can be seen first.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        FeedbackActivity.this.finish();
                    }

                }, 500);
            }
            else {
                showNoteDialog(null, sendSuggestion.head.msg);
            }
        }
    }
}
