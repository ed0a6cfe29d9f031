package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.valnolor.wcf.login.register.WeiboRegisterActivity;

/**
 * Title back on the Weibo registration screen: asks, as the back key does, whether to give up
 * the registration.
 */
public class TitleLeftButtonListener2 implements View.OnClickListener {
    private final WeiboRegisterActivity activity;

    public TitleLeftButtonListener2(WeiboRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
