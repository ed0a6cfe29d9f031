package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.valnolor.wcf.login.WeiboSetPwdBaseActivity;

/**
 * Title back of the Weibo set-password screen: asks, as the back key does, whether to give up
 * the registration.
 */
public class WeiboSetPwdTitleTextClickListener implements View.OnClickListener {
    private final WeiboSetPwdBaseActivity activity;

    public WeiboSetPwdTitleTextClickListener(WeiboSetPwdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
