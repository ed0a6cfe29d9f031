/*
 * Drives the SMS step of the pay password reset inside a ResetPasswordContainer. onCreateView
 * wires the title back, the code field, next and resend, and both requests go out through
 * MemberSafeInfo tagged with this class's name. Their replies come back into netFinishOk, which
 * tells them apart by operation type. A CountdownTimer, restarted after each sent code, keeps
 * resend off while it runs and turns it on at the end through onTick and onFinish.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

/**
 * Pay password reset, SMS step: the six-digit code sent to the saved mobile is checked, then the
 * new password is asked for. The code can be sent again after a 60 second wait.
 */
public class SmsCodeFragment extends FragmentBase implements CountdownTimer.CountdownListener {
    /**
     * Read again on every next tap and cleared before each resend.
     */
    private CEditText codeInput;
    private TextView resendText;
    private Button nextButton;
    /**
     * The running timer, kept so onDestroyView can stop it.
     */
    private CountdownTimer countdown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_reset_sms_code_fragment, container, false);
        ((CTitle) view.findViewById(R.id.reset_sms_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // A null mobile is shown as an empty string in the prompt, not as the text null.
        String mobile = host().mobile;
        ((TextView) view.findViewById(R.id.reset_sms_phone)).setText(
                getString(R.string.login_label_reset_code_to, mobile == null ? "" : mobile));
        codeInput = (CEditText) view.findViewById(R.id.reset_sms_code_input);
        nextButton = (Button) view.findViewById(R.id.reset_sms_next);
        // Stays off until the watcher sees a valid code, so an empty field cannot be submitted.
        nextButton.setEnabled(false);
        codeInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                // Checked on every change, so deleting one digit of a complete code turns next off
                // again.
                nextButton.setEnabled(Validators.isSixDigitCode(s));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog stays up until netFinishOk hides it when the reply arrives.
                host().showWaitDialog("");
                MemberSafeInfo.setCheckRestPayPwdSmsCode(host(), codeInput.getText(), tag());
            }
        });
        resendText = (TextView) view.findViewById(R.id.reset_sms_resend);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
                host().showWaitDialog("");
                // The code goes again to host().mobile, the same number shown in the prompt.
                MemberSafeInfo.setSendRestPayPwdSmsCode(host(), host().mobile, tag());
            }
        });
        // The container has just sent the first code.
        startCountdown();
        return view;
    }

    /**
     * The fragment must sit in a ResetPasswordContainer; the cast fails in any other activity.
     */
    private ResetPasswordContainer host() {
        return (ResetPasswordContainer) getActivity();
    }

    /**
     * The class name serves as the tag of both requests from this screen.
     */
    private String tag() {
        return getClass().getName();
    }

    /**
     * Called on create and after each successful resend; resend is disabled here at once, before
     * the first tick arrives.
     */
    private void startCountdown() {
        resendText.setEnabled(false);
        countdown = new CountdownTimer(60);
        countdown.setListener(this);
        countdown.startDelayed(1000, 0);
    }

    @Override
    public void onTick(int totalSeconds, int remainingSeconds) {
        // With 42 seconds left, the label reads the send_sms_code text followed by (42).
        resendText.setText(getString(R.string.send_sms_code) + "(" + remainingSeconds + ")");
        resendText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Drops the count from the label and lets the user ask for a new code.
        resendText.setText(getString(R.string.send_sms_code));
        resendText.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so they no longer touch the views of this layout; countdown is null only
        // if it was never started.
        if (countdown != null) {
            countdown.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        // Hidden first, so every reply, success or not, ends the wait started by next or resend.
        host().hideWaitDialog();
        // Any operation type other than these two only hides the dialog.
        if (RequestInfo.CHECK_REST_PAY_PWD_SMS_CODE.getOperationType().equals(operationType)) {
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                host().forwardAdd(new ResetPasswordInputFragment());
            } else {
                host().showNoteDialog(res.head.msg);
            }
        } else if (RequestInfo.SEND_REST_PAYPWD_SMS_CODE.getOperationType().equals(operationType)) {
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                // Only a code the server accepted sending restarts the wait; on failure resend
                // stays enabled from the last onFinish.
                startCountdown();
            } else {
                host().showNoteDialog(res.head.msg);
            }
        }
    }

    /**
     * Back asks first, because the code may still be on its way: wait stays, back leaves the
     * reset.
     */
    public void handleBack() {
        CDialog dialog = new CDialog(getActivity(), R.style.dialog);
        dialog.setMsg(getString(R.string.code_delay_msg));
        dialog.setBtnCancelTxt(getString(R.string.btn_back));
        dialog.setBtnOkTxt(getString(R.string.btn_wait));
        dialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
            }

            @Override
            public void CancelClick() {
                // Finishing the host closes the whole reset, not only this step.
                host().finish();
            }
        });
        dialog.show();
    }
}
