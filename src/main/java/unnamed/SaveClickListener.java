package unnamed;

import android.content.Intent;
import android.view.View;

import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;

/**
 * The "save" button under an empty asset list opens the saving pot.
 */
public class SaveClickListener implements View.OnClickListener {
    private final TabMyWealthView view;

    public SaveClickListener(TabMyWealthView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.getHostActivity().startActivity(new Intent(view.getContext(), SavePotDetailActivity.class));
    }
}
