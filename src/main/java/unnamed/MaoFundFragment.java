package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page of the fund-mao tab in the transaction records. Its records have a screen of their own,
 * which the records screen opens as soon as the tab is picked, so this page only holds the tab's
 * place with a blank view.
 */
public class MaoFundFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
