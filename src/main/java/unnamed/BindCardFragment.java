/*
 * Shows the user's bound mobile number and starts the change-number flow. The number comes from
 * the saved user info. The change button opens card-number entry tagged with flow id account-03,
 * started from the hosting container so that the chain's result comes back to that container under
 * its own requestCode.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ChangeBineMobileContainer;
import com.valnolor.wcf.bankcard.CardInputCardNumActivity;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.widget.CTitle;

/**
 * 换绑手机号第一步: shows the bound mobile. "更换手机号" first has a bound bank card verified (card
 * number, card info and the bank's SMS code, flow "account-03"); that chain answers the container
 * under its requestCode.
 */
public class BindCardFragment extends FragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.binde_mobile_activity, container, false);
        ((CTitle) view.findViewById(R.id.title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // An empty or missing saved number shows 未绑定 instead of a blank field.
        String mobile = new UserInfoSaver().load(getActivity()).mobile;
        ((TextView) view.findViewById(R.id.trueName)).setText(TextUtils.isEmpty(mobile) ? "未绑定" : mobile);
        view.findViewById(R.id.changePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be ChangeBineMobileContainer; any other activity
                // throws ClassCastException here.
                ChangeBineMobileContainer host = (ChangeBineMobileContainer) getActivity();
                Intent intent = new Intent(host, CardInputCardNumActivity.class);
                intent.putExtra("flowId", "account-03");
                // Starting from the activity rather than the fragment sends the result to the
                // activity's onActivityResult.
                host.startActivityForResult(intent, host.requestCode);
            }
        });
        return view;
    }
}
