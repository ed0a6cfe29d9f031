/*
 * Collects free-text feedback and sends it to the server. A text watcher keeps the send button
 * state and an encouragement hint in step with the trimmed length, and it rolls back any edit that
 * goes past 500 characters. The send button and the keyboard's send action both go through
 * submitFeedback, which checks the same limit. A successful reply disables the button and, half a
 * second later, returns to the about screen.
 */
package com.valnolor.wcf.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.model.SendSuggestion;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

public class FeedbackActivity extends BaseActivity {
    private CTitle titleBar;
    private CEditText contentEdit;
    private TextView verifyTip;
    private Button sendButton;
    String inputText;
    private String lastText;
    /**
     * While this is true, updateSendButton leaves the button untouched.
     */
    private Boolean submitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        initView();

        // Toggles the soft keyboard open on entry, after initView has focused the content field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 弹出软键盘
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

        contentEdit = (CEditText) findViewById(R.id.feedback_content);
        verifyTip = (TextView) findViewById(R.id.verify_feedback);
        sendButton = (Button) findViewById(R.id.feedback_send);
        contentEdit.requestFocus();
        contentEdit.setEditTextSingleLine(false);
        contentEdit.setImeAction(EditorInfo.IME_ACTION_SEND , "发送");
        contentEdit.setActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done, Next, Send and a hardware Enter (IME_NULL) hide the keyboard and submit.
                // Other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_NULL) {
                    // 隐藏软键盘
                    InputMethodManager in = (InputMethodManager) v.getContext()
                            .getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // 发送反馈信息
                    submitFeedback();
                    return true;
                }
                return false;
            }
        });
        contentEdit.setHorizontalScrollBarEnabled(false);
        contentEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Keeps the full text from before each change, so an over-limit edit can be rolled
                // back to it.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Lengths are taken from the trimmed text, so leading and trailing spaces never
                // count toward any band or the limit.
                inputText = contentEdit.getText().trim();
                int mLength = inputText.length();
                // 更新发送按钮颜色
                updateSendButton(mLength > 0);
                // Hint bands by trimmed length: 0 to 4 hidden, 5 to 7 feed_back_saymore, 8 to 12
                // feed_back_goon, 13 to 30 hidden, 31 to 500 feed_back_goodjob, and above 500
                // rejected. For example, 10 characters shows feed_back_goon.
                if (mLength <= 4 ) {
                    verifyTip.setVisibility(View.INVISIBLE);
                    return;
                }
                if (mLength <= 7 ) {
                    verifyTip.setVisibility(View.VISIBLE);
                    verifyTip.setText(R.string.feed_back_saymore);
                    return;
                }
                if (mLength <= 12) {
                    verifyTip.setVisibility(View.VISIBLE);
                    verifyTip.setText(R.string.feed_back_goon);
                    return;
                }
                if (mLength <= 30) {
                    verifyTip.setVisibility(View.INVISIBLE);
                    return;
                }
                if (mLength <= 500) {
                    verifyTip.setVisibility(View.VISIBLE);
                    verifyTip.setText(R.string.feed_back_goodjob);
                    return;
                }
                // Past 500 characters, the pre-edit text is restored and the cursor is put back:
                // clamped to 500 if it was beyond that, otherwise moved back by one. For example,
                // typing a 501st character at the end leaves the cursor at 501, which becomes 500,
                // the end of the restored text. The setText call re-enters this watcher with the
                // restored text.
                showToast("已超过字数限制");
                //显示出信息后，让输入框不能再输入
                int temp = contentEdit.getSelectionStart();
                if (temp > 500) {
                    temp = 500;
                } else {
                    temp--;
                }
                //已达到最大字数限制，恢复为修改前的内容
                contentEdit.setText(lastText);
                // Math.min keeps the cursor inside the restored text, which can be shorter than
                // temp.
                contentEdit.setSelection(Math.min(temp, contentEdit.getText().length()));
                return;
            }
        });

        // 输入框输入中
        contentEdit.setOnEditListener(new CEditText.OnEditListener() {
            @Override
            public void onEdit(boolean hasText) {
                // The button is also driven by the field's own edit listener, which passes whether
                // the field has text.
                updateSendButton(hasText);
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {
        // Rechecks the trimmed text: an empty or over-500 text only shows a toast, and anything
        // else shows loading and is sent.
        String eidtString = contentEdit.getText().toString().trim();
        if (eidtString.equals("")) {
            showToast("请输入反馈意见");
        } else if (eidtString.length() > 500) {
            showToast("已超过字数限制");
        } else {
            showLoading("");
            SendSuggestion.sendSuggestion(this, eidtString);
        }
    }

    /**
     * Enabled applies the font_FFFFFF_17 text appearance; disabled sets the color_DDDDDD text
     * color.
     */
    private void updateSendButton(boolean hasText){
        if (!submitting) {
            if (hasText) {
                sendButton.setEnabled(true);
                sendButton.setTextAppearance(getApplicationContext(), R.style.font_FFFFFF_17);
            } else {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.color_DDDDDD));
            }
        }
    }

    @Override
    public void netFinishOk(String flag, BaseRes result, String passback, boolean local) {
        // Only the suggestion reply is handled here, and loading is hidden before the result code
        // is checked.
        if (RequestInfo.SEND_SUGGESTION.getOperationType().equals(flag)) {
            hideLoading();
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // 发送成功
                sendButton.setEnabled(false);
                // Disabling the button blocks a second tap, but the text watcher enables it again
                // on the next edit.
                sendButton.setTextColor(getResources().getColor(R.color.color_DDDDDD));
                showToast("已收录，感谢你的反馈");

                // 延迟跳转
                Handler handler = new Handler();
                // After 500 ms, FLAG_ACTIVITY_CLEAR_TOP brings the about screen forward; if one is
                // already in the task, the activities stacked above it, this one included, are
                // closed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FeedbackActivity.this, AboutWcfActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }, 500);
            } else {
                // On failure, the server's message is shown in a dialog and the typed text is kept
                // for another try.
                showNoteDialog(null, result.head.msg);
            }
        }
    }
}
