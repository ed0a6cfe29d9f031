/*
 * First step of the pay password reset inside a ResetPasswordContainer host. The ID card number
 * entered here is checked locally, then sent for a server check, and on success the host pushes
 * ResetPasswordInputFragment. The host activity supplies the wait dialog, toasts and note dialogs,
 * and netFinishOk receives the response.
 */
package unnamed;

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
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

/**
 * Pay password reset for a real-name user: the identity card number is checked, then the new
 * password is asked for.
 */
public class RealNameFragment extends FragmentBase {
    private CEditText idInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_reset_real_name_fragment, container, false);
        ((CTitle) view.findViewById(R.id.reset_real_name_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        idInput = (CEditText) view.findViewById(R.id.reset_real_name_input);
        final Button nextButton = (Button) view.findViewById(R.id.reset_real_name_next);
        nextButton.setEnabled(false);
        idInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                // Next stays disabled below 15 characters; length alone decides only the button,
                // and the full check happens on tap.
                nextButton.setEnabled(currentLength >= 15);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before both the local check and the request, so a
                // padded number is sent bare.
                String id = idInput.getText().trim();
                if (!Validators.isIdCard(id)) {
                    host().showToast(getString(R.string.wrong_identify));
                    return;
                }
                // The wait dialog opened here is hidden only in netFinishOk, when the
                // identity-card response arrives.
                host().showWaitDialog("");
                MemberSafeInfo.setCheckIdentityCard(host(), id, RealNameFragment.class.getName());
            }
        });
        return view;
    }

    private ResetPasswordContainer host() {
        return (ResetPasswordContainer) getActivity();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        // Responses of other operation types are ignored and leave the wait dialog untouched.
        if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(operationType)) {
            host().hideWaitDialog();
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                // A success code moves on to the new password step. Any other code shows the
                // server's message, and the user stays here to edit the number.
                host().forwardAdd(new ResetPasswordInputFragment());
            } else {
                host().showNoteDialog(res.head.msg);
            }
        }
    }
}
