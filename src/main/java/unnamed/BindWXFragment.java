/*
 * Lets the user replace the bound WeChat account. The current name comes from the weChatName
 * argument. The change button shows a wait dialog and asks the host's changeHelper for an
 * authorisation code, and onCode sends that code to the server through BindWeiXinRes, tagged with
 * this class's name. netFinishOk reacts only to the bind-WeChat operation: a reported error code
 * shows the server's message and keeps the screen open; otherwise the new name is shown and the
 * host finishes with a result. A cancelled authorisation closes the wait dialog and shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bindweixin.BindWXChangeActivity;
import com.valnolor.wcf.bindweixin.BindWeiXinRes;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentBase;
import com.valnolor.wcf.widget.CTitle;

/**
 * Changes the bound WeChat account: shows the bound name, gets a new authorisation code and sends
 * it with the bind request; the screen closes with RESULT_OK once the server takes it.
 */
public class BindWXFragment extends FragmentBase implements WXChangeHelper.CodeListener {
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_wx_change_fragment, container, false);
        ((CTitle) view.findViewById(R.id.bind_wx_title)).setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        nameText = (TextView) view.findViewById(R.id.bind_wx_name);
        // Without arguments the field is set to null, which leaves it empty.
        nameText.setText(getArguments() == null ? null : getArguments().getString("weChatName"));
        view.findViewById(R.id.bind_wx_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().showWaitDialog("");
                host().changeHelper.authorize(BindWXFragment.this);
            }
        });
        return view;
    }

    /**
     * Every callback goes through this cast, so the fragment must sit in BindWXChangeActivity.
     */
    private BindWXChangeActivity host() {
        return (BindWXChangeActivity) getActivity();
    }

    @Override
    public void onCode(String code) {
        BindWeiXinRes.bindWeiXin(host(), code, BindWXFragment.class.getName());
    }

    @Override
    public void onCancel() {
        host().hideWaitDialog();
        host().showToast(getString(R.string.bind_wx_cancelled));
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res) {
        if (RequestInfo.BIND_WECHAT.getOperationType().equals(operationType)) {
            host().hideWaitDialog();
            BindWeiXinRes.Body body = ((BindWeiXinRes) res).body;
            // A non-empty errorCode means the server refused the binding; the wait dialog is
            // already closed at this point.
            if (body != null && body.checkResult != null && !TextUtils.isEmpty(body.checkResult.errorCode)) {
                host().showNoteDialog(body.checkResult.errorMsg);
                return;
            }
            // A missing body still counts as success; only the name update is skipped.
            if (body != null) {
                nameText.setText(body.weChatName);
            }
            host().showToast(getString(R.string.bind_wx_done));
            host().finishWithResult();
        }
    }
}
