package unnamed;

import com.valnolor.wcf.R;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;

/**
 * Makes the wealth tab's register button tappable again once the register screen has had time to
 * open.
 */
public class RegisterButtonReset implements Runnable {
    private final TabMyWealthView view;

    public RegisterButtonReset(TabMyWealthView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.findViewById(R.id.register_btn).setClickable(true);
    }
}
