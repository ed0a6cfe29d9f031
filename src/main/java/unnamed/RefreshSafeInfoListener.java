package unnamed;

import android.view.View;

import com.valnolor.wcf.safety.AccountsaftyActivity;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

/**
 * Refresh on the no-network view of the account safety screen: asks for the safety info again.
 */
public class RefreshSafeInfoListener implements View.OnClickListener {
    private final AccountsaftyActivity activity;

    public RefreshSafeInfoListener(AccountsaftyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWaitDialog("");
        MemberSafeInfo.getMemberSafeInfo(activity);
    }
}
