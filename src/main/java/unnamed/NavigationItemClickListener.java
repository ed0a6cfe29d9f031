package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.navigation.financing.JumpRules;
import com.valnolor.wcf.navigation.menu.NavigationMenu;
import com.valnolor.wcf.navigation.model.GetNavigationList;

import java.util.List;

/**
 * A tap on a home menu cell opens that entry. The bottom grid holds the entries from the fifth on,
 * so its positions are shifted by the four of the top grid.
 */
public class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    private static final int TOP_COUNT = 4;

    private final NavigationMenu menu;
    private final boolean isBottom;

    public NavigationItemClickListener(NavigationMenu menu, boolean isBottom) {
        this.menu = menu;
        this.isBottom = isBottom;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List items = NavigationMenu.getItems(menu);
        int index = isBottom ? position + TOP_COUNT : position;
        if (items != null && index < items.size()) {
            JumpRules.gotoNext(menu.getContext(), (GetNavigationList.NavigationItem) items.get(index));
        }
    }
}
