/*
 * First step of finding a lost password: the fragment asks for a mobile number and keeps the next
 * button off until the number passes the phone number check with its spaces removed. Next opens
 * the phone reset screen with flow id "5" and that number, then finishes the host activity. The
 * title's back button also finishes the host activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;

/**
 * Start of finding a lost password: the mobile number is entered and the password reset flow
 * (flow "5") goes on with it.
 */
public class FindPwdStartFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_pwd_start_fragment, container, false);
        ((CTitle) view.findViewById(R.id.find_pwd_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final CEditText phoneInput = (CEditText) view.findViewById(R.id.find_pwd_phone);
        final Button nextButton = (Button) view.findViewById(R.id.find_pwd_next);
        // Starts off because no number has been typed yet; only the watcher below turns it on.
        nextButton.setEnabled(false);
        phoneInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(String s, int currentLength) {
                nextButton.setEnabled(Validators.isPhoneNumber(s.replaceAll(" ", "")));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResetPwdPhoneActivity.class);
                intent.putExtra("flowId", "5");
                // Spaces are stripped here just as in the watcher, so the number passed on is the
                // one that was checked.
                intent.putExtra("phoneNum", phoneInput.getText().replaceAll(" ", ""));
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }
}
