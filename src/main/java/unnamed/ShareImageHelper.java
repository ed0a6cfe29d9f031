package unnamed;

import com.valnolor.wcf.message.ShareToSNS;

/**
 * The share images kept in the app's cache folder (see ShareToSNS): addImage writes one of the
 * app's share pictures there, getImageFile tells the type of an image file, null when it has none.
 */
public class ShareImageHelper extends ShareToSNS {

    public void addImage(String fileName) {
        compressImg(fileName);
    }

    public String getImageFile(String path) {
        return path == null ? null : getImageType(path);
    }
}
