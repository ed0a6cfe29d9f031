/*
 * Last step of the pay password reset inside a ResetPasswordContainer. A Next tap validates the
 * new password and requests a salt, then the reset is sent with that salt and the typed password.
 * netFinishOk chains the two responses and keeps one wait dialog up from the tap until the reset
 * answers. On success it finishes the host with RESULT_OK, and back asks through a dialog before
 * finishing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.GetSalt;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

/**
 * Pay password reset, last step: the new password is checked against the password rules, sent
 * with a fresh salt, and the reset screen closes with RESULT_OK.
 */
public class ResetPasswordInputFragment extends FragmentBase {
    private CEditText pwdInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_reset_pwd_input_fragment, container, false);
        ((CTitle) view.findViewById(R.id.reset_pwd_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        pwdInput = (CEditText) view.findViewById(R.id.reset_pwd_input);
        // The field is switched to password input so its characters are masked.
        pwdInput.setInputType("textPassword");
        final Button nextButton = (Button) view.findViewById(R.id.reset_pwd_next);
        nextButton.setEnabled(false);
        pwdInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                // Next is enabled only for 8 to 20 characters inclusive; 7 or 21 keep it off. The
                // full rules are checked on tap.
                nextButton.setEnabled(currentLength >= 8 && currentLength <= 20);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPayPassword returns the string "true" when the password passes and
                // otherwise a message, which is shown as a toast.
                String check = Validators.checkPayPassword(pwdInput.getText());
                if (!"true".equals(check)) {
                    host().showToast(check);
                    return;
                }
                host().showWaitDialog("");
                GetSalt.getGetSalt(host(), tag());
            }
        });
        return view;
    }

    private ResetPasswordContainer host() {
        return (ResetPasswordContainer) getActivity();
    }

    /**
     * The class name is the tag passed with both the salt request and the reset request.
     */
    private String tag() {
        return getClass().getName();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The wait dialog stays up through the reset request.
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                // The salt from the response goes to the reset request together with the password.
                // The password is read from the field again at this point, so it is the field's
                // current text.
                MemberSafeInfo.setRestPayPwd(host(), ((GetSalt) res).body.salt, pwdInput.getText(), tag());
            } else {
                host().hideWaitDialog();
                host().showNoteDialog(res.head.msg);
            }
        } else if (RequestInfo.REST_PAY_PWD.getOperationType().equals(operationType)) {
            // The reset answer always closes the wait dialog. On success, RESULT_OK is set before
            // finish so the result reaches the activity that started the reset.
            host().hideWaitDialog();
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                host().showToast(getString(R.string.login_label_reset_pay_pwd_done));
                host().setResult(Activity.RESULT_OK);
                host().finish();
            } else {
                host().showNoteDialog(res.head.msg);
            }
        }
    }

    /**
     * Back asks whether to give up setting the new password.
     */
    public void handleBack() {
        CDialog dialog = new CDialog(getActivity());
        dialog.setMsg(getString(R.string.login_label_reset_pay_pwd_quit));
        dialog.setBtnOkTxt(getString(R.string.login_label_reset_pay_pwd_go_on));
        dialog.setBtnCancelTxt(getString(R.string.cancel));
        // OK is the "go on" button and only closes the dialog. Cancel finishes the host without
        // setting a result here.
        dialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                host().finish();
            }
        });
        dialog.show();
    }
}
