package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;
import com.valnolor.wcf.safety.mode.SafeExamine;

/**
 * First step of the pay password reset, shown while the reset SMS code is being sent to the
 * saved mobile: the code can be asked for again, or the reset can go through the identity
 * check instead. The container moves on to the next step when the replies arrive.
 */
public class ResetStepFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_reset_step_fragment, container, false);
        final ResetPasswordContainer host = (ResetPasswordContainer) getActivity();
        ((CTitle) view.findViewById(R.id.reset_step_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.finish();
            }
        });
        ((TextView) view.findViewById(R.id.reset_step_phone)).setText(
                getString(R.string.login_label_reset_code_to, host.mobile == null ? "" : host.mobile));
        view.findViewById(R.id.reset_step_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.showWaitDialog("");
                MemberSafeInfo.setSendRestPayPwdSmsCode(host, host.mobile, "");
            }
        });
        view.findViewById(R.id.reset_step_real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.showWaitDialog("");
                SafeExamine.getSafeExamine(host);
            }
        });
        return view;
    }
}
