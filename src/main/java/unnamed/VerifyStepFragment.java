/*
 * Runs the code-check step of changing the bound mobile inside a ChangeBineMobileContainer.
 * onCreateView wires the title back, the code field, next, resend and the missing-code hint. Both
 * requests go out through CheckBankCard tagged with this class's name, and netFinishOk handles
 * both replies. The countdown and the title back share the allowBack flag: startCountdown clears
 * it, onFinish sets it, and the title back leaves directly only when it is set. Once the code
 * passes its check, the new mobile is stored with UserInfoSaver and returned in the activity
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ChangeBineMobileContainer;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.mode.CheckBankCard;
import com.valnolor.wcf.widget.CTitle;

/**
 * 换绑手机号: the code sent to the new mobile (argument "mobile") is checked; on success the new
 * mobile is saved and handed back (type 2) and the flow closes. The code can be sent again after
 * 60 seconds.
 */
public class VerifyStepFragment extends FragmentBase implements CountdownTimer.CountdownListener {
    /** False while the code may still be on its way: back then asks through handleBack. */
    public boolean allowBack = false;
    /**
     * The new number from the arguments: it is shown, resent to, saved and returned on success.
     */
    private String mobile;
    private CEditText codeInput;
    private TextView resendText;
    private CountdownTimer countdown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_binding_mobile_last_activity, container, false);
        // The fragment must be created with arguments holding a mobile; without a bundle
        // getArguments() is null and this line throws.
        mobile = getArguments().getString("mobile");
        CTitle title = (CTitle) view.findViewById(R.id.title_identify);
        title.setCenterValue(getString(R.string.input_identify_code));
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only after the countdown has finished; then back removes this step at once,
                // without the dialog.
                if (allowBack) {
                    host().remove(VerifyStepFragment.class.getName());
                } else {
                    handleBack();
                }
            }
        });
        ((TextView) view.findViewById(R.id.text_identify_phone)).setText("+86 " + mobile);
        codeInput = (CEditText) view.findViewById(R.id.edit_identify_code);
        final Button nextButton = (Button) view.findViewById(R.id.btn_identify_next);
        // Stays off until the watcher finds a six-digit code.
        nextButton.setEnabled(false);
        codeInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                nextButton.setEnabled(Validators.isSixDigitCode(s));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().showWaitDialog("");
                // Checks the typed code; the reply arrives in netFinishOk under
                // CHECK_BIND_MOBILE_SMS_CODE.
                CheckBankCard.setCheckBindMobileSmsCode(host(), codeInput.getText(), tag());
            }
        });
        resendText = (TextView) view.findViewById(R.id.btn_identify_code);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
                host().showWaitDialog("");
                // Resends to the new mobile; only a successful reply restarts the countdown.
                CheckBankCard.setSendBindMobileSmsCode(host(), mobile, tag());
            }
        });
        view.findViewById(R.id.missing_identify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only a note dialog; no request is made.
                host().showNoteDialog(getString(R.string.miss_identify_code_msg));
            }
        });
        // The previous step has just sent the first code.
        startCountdown();
        return view;
    }

    /**
     * The cast requires a ChangeBineMobileContainer as the hosting activity.
     */
    private ChangeBineMobileContainer host() {
        return (ChangeBineMobileContainer) getActivity();
    }

    private String tag() {
        return getClass().getName();
    }

    private void startCountdown() {
        // Cleared on each start, so after a resend the title back asks through the dialog again
        // until the new wait ends.
        allowBack = false;
        resendText.setEnabled(false);
        countdown = new CountdownTimer(60);
        countdown.setListener(this);
        countdown.startDelayed(1000, 0);
    }

    @Override
    public void onTick(int totalSeconds, int remainedSeconds) {
        // The label is fixed Chinese text, not a resource; with 42 seconds left it reads
        // 获取验证码(42).
        resendText.setText("获取验证码(" + remainedSeconds + ")");
        resendText.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // From here the title back skips the dialog.
        allowBack = true;
        resendText.setText(getString(R.string.get_code_twice));
        resendText.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks once the layout is gone, so onTick and onFinish no longer touch its
        // views.
        if (countdown != null) {
            countdown.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        host().hideWaitDialog();
        // Both replies of this screen are cast to CheckBankCard, so both must arrive as that type.
        CheckBankCard result = (CheckBankCard) res;
        // A failed head is reported the same way for check and send; neither then moves the flow
        // on nor restarts the countdown.
        if (NetworkResultInfo.SUCCESS.getValue() != result.head.code) {
            host().showNoteDialog(result.head.msg);
        } else if (RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType().equals(operationType)) {
            // A successful head still carries the check's own result: errorCode 1 is a rejection,
            // and any other value counts as success.
            if ("1".equals(result.body.checkResult.errorCode)) {
                // The code was rejected: the message is shown and the user stays.
                host().showNoteDialog(result.body.checkResult.errorMsg);
            } else {
                SingletonToast.getInstance().makeText(host(), R.string.change_mobile_success,
                        Toast.LENGTH_LONG).show();
                // Updates the signed-in member's mobile in the saved account list and in UserPrefs
                // before the flow closes.
                new UserInfoSaver().saveMobile(host(), mobile);
                Intent data = new Intent();
                // The caller gets type 2 with the new mobile under RESULT_OK; finishing the
                // container then closes every step.
                data.putExtra("type", 2);
                data.putExtra("mobile", mobile);
                host().setResult(Activity.RESULT_OK, data);
                host().finish();
            }
        } else if (RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType().equals(operationType)) {
            // A sent code starts a fresh 60 second wait and blocks direct back again.
            startCountdown();
        }
    }

    /**
     * Back asks first, because the code may still be on its way: wait stays, back returns to the
     * number entry.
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
                // Removing by class name drops only this step from the container, unlike finishing
                // the host.
                host().remove(VerifyStepFragment.class.getName());
            }
        });
        dialog.show();
    }
}
