package unnamed;

import com.valnolor.wcf.comm.GetH5Url;

/**
 * What every product share carries besides its own title, text and page: the share image.
 */
public class ShareContent {

    /**
     * Address of the image shown with the share.
     */
    public String getImageUrl() {
        return GetH5Url.instance().shareLogo();
    }
}
