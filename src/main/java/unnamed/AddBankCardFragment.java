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
import com.valnolor.wcf.account.ChangeBineMobileContainer;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.safety.mode.CheckBankCard;
import com.valnolor.wcf.widget.CTitle;

/**
 * 换绑手机号: once the bound card is verified, the new mobile is entered and a code is sent to it.
 */
public class AddBankCardFragment extends FragmentBase {
    /** The card check below this step is already done, so back always asks before leaving. */
    public boolean allowBack = false;
    private CEditText phoneInput;
    private String phoneNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_binding_mobile_third_activity, container, false);
        CTitle title = (CTitle) view.findViewById(R.id.title);
        title.setCenterValue("绑定手机号码");
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        ((TextView) view.findViewById(R.id.changeBindingNote)).setText(R.string.change_mobile_note);
        phoneInput = (CEditText) view.findViewById(R.id.phoneInput);
        final Button submit = (Button) view.findViewById(R.id.submit);
        submit.setEnabled(false);
        phoneInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                submit.setEnabled(Validators.isPhoneNumber(s.replaceAll(" ", "")));
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = phoneInput.getText().replaceAll(" ", "");
                host().showWaitDialog("");
                CheckBankCard.setSendBindMobileSmsCode(host(), phoneNum, getClass().getName());
            }
        });
        return view;
    }

    private ChangeBineMobileContainer host() {
        return (ChangeBineMobileContainer) getActivity();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        host().hideWaitDialog();
        if (!RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType().equals(operationType)) {
            return;
        }
        CheckBankCard result = (CheckBankCard) res;
        if (NetworkResultInfo.SUCCESS.getValue() != result.head.code) {
            host().showNoteDialog(result.head.msg);
        } else if ("1".equals(result.body.checkResult.errorCode)) {
            // The number already belongs to an account.
            host().showNoteDialog(result.body.checkResult.errorMsg);
            phoneInput.setText("");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", phoneNum);
            host().forwardAdd(new VerifyStepFragment(), bundle);
        }
    }

    /** Asks before leaving: OK gives up the change and closes the flow, cancel stays. */
    public void handleBack() {
        CDialog dialog = new CDialog(getActivity(), R.style.dialog);
        dialog.setMsg("确定放弃更换绑定手机号吗？");
        dialog.setBtnCancelTxt("取消");
        dialog.setBtnOkTxt("确定");
        dialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
                host().finish();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
    }
}
