package unnamed;

import android.widget.ImageView;

/**
 * Shows a user's head icon, cut to a circle, in an image view.
 */
public class AvatarLoader {

    public void load(ImageView imageView, String path) {
        ImageLoader.with(imageView.getContext()).load(path)
                .style(ImageLoader.STYLE_CIRCLE).into(imageView);
    }
}
