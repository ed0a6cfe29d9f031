package unnamed;

import com.valnolor.wcf.navigation.model.GetBannerList;

import java.util.ArrayList;

/**
 * The home banners of the last reply, kept on disk so that the home page shows them at once on
 * the next start.
 */
public class BannerCache {
    private static final String KEY = "home_banner_list";
    private static final BannerCache INSTANCE = new BannerCache();

    public static BannerCache getInstance() {
        return INSTANCE;
    }

    /**
     * The saved banners, or null when none were saved.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<GetBannerList.Banner> getBanners() {
        return (ArrayList<GetBannerList.Banner>) ObjectCache.getInstance().get(KEY);
    }

    public void setBanners(ArrayList<GetBannerList.Banner> banners) {
        if (banners != null) {
            ObjectCache.getInstance().update(KEY, banners);
        }
    }
}
