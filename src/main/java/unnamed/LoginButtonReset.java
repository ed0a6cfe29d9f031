package unnamed;

import com.valnolor.wcf.R;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;

/**
 * Makes the wealth tab's login button tappable again once the login screen has had time to open.
 */
public class LoginButtonReset implements Runnable {
    private final TabMyWealthView view;

    public LoginButtonReset(TabMyWealthView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.findViewById(R.id.login_btn).setClickable(true);
    }
}
