/*
 * Collects an identity-card number and asks the server to validate it. The watcher enables the
 * next button at 15 or more characters, and onNext applies the same limit before showing a wait
 * dialog and sending the ValidateIdentityCard request. The reply comes back through netFinishOk,
 * which hides the dialog. It then calls the onIdentityVerified hook for subclasses, shows the
 * wrong-identity toast, or shows the server's message.
 */
package com.valnolor.wcf.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.ValidateIdentityCard;

import unnamed.VerifyIdTitleTextClickListener;
import unnamed.VerifyIdTitleBtnClickListener;

public class VerifyIdBaseActivity extends LoginBaseActivity {
    private CEditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_verify_identity_activity);
        initTitle();
        initIdInput();
    }

    /**
     * Protected so a subclass can replace the title setup.
     */
    protected void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterValue("填写身份证号");
        title.setLeftTextClick(new VerifyIdTitleTextClickListener(this));
        title.setLeftBtnClick(new VerifyIdTitleBtnClickListener(this));
    }

    private void initIdInput() {
        idInput = (CEditText) findViewById(R.id.idInput);
        idInput.setEditTextTypeface();
        // The keyboard gets "X" as the text of its extra key, and the keyboard it returns is not
        // kept.
        addKeyboard(this, idInput, "X", null);
        idInput.addWatcher(new IdInputWatcher());
    }

    public void onNext(View v) {
        // Same 15-character limit as updateNextButton. Shorter input only shows a toast and sends
        // no request.
        if (idInput.getText().length() < 15) {
            Toast toast = SingletonToast.getInstance().makeText(this, getString(R.string.wrong_identify), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            showWaitDialog("");
            ValidateIdentityCard.validateIdentityCard(this, idInput.getText(), "");
        }
    }

    class IdInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    }

    private void updateNextButton() {
        Button nextBtn = (Button) findViewById(R.id.nextBtn);
        if (idInput.getText().length() >= 15) {
            nextBtn.setEnabled(true);
            nextBtn.setTextColor(Color.WHITE);
        }else {
            nextBtn.setEnabled(false);
            nextBtn.setTextColor(0xFFFFE5B0);
        }
    }

    /**
     * Callback invoked after the identity card number is verified
     */
    protected void onIdentityVerified() {
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String param1) {
        // Only the identity-card validation reply is handled. Replies for other operation types
        // are ignored and leave any wait dialog up.
        if (RequestInfo.VALIDATE_IDENTIFY_CARD.getOperationType().equals(operationType)) {
            hideWaitDialog();
            BaseRes<ValidateIdentityCard> card;
            // Unchecked cast that relies on this operation type carrying a ValidateIdentityCard
            // body.
            card = (BaseRes<ValidateIdentityCard>) baseRes;
            if (card.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // A match is marked by yesNo equal to "1". Any other value, null included, gets
                // the same toast as too-short input.
                if ("1".equals(card.body.yesNo)) {
                    onIdentityVerified();
                } else {
                    Toast toast = SingletonToast.getInstance().makeText(this, getString(R.string.wrong_identify), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                // A non-success head code shows the server's own message instead of the local
                // wrong-identity text.
                showNoteDialog(card.head.msg);
            }
        }
    }

}
