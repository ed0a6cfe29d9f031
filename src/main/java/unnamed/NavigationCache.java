package unnamed;

import com.valnolor.wcf.navigation.model.GetNavigationList;

import java.util.ArrayList;

/**
 * The home menu entries of the last reply, kept on disk so that the menu shows at once on the
 * next start.
 */
public class NavigationCache {
    private static final String KEY = "home_navigation_list";
    private static final NavigationCache INSTANCE = new NavigationCache();

    public static NavigationCache getInstance() {
        return INSTANCE;
    }

    /**
     * The saved entries, or null when none were saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<GetNavigationList.NavigationItem> getItems() {
        return (ArrayList<GetNavigationList.NavigationItem>) ObjectCache.getInstance().get(KEY);
    }

    public void setItems(ArrayList<GetNavigationList.NavigationItem> items) {
        if (items != null) {
            ObjectCache.getInstance().update(KEY, items);
        }
    }
}
