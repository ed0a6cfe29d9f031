package unnamed;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows the result of one load in a NetworkImageView: the bitmap, or the default image while it
 * has none, or the error image when the load failed.
 */
public class NetworkImageListener implements BitmapLoader.Listener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    public NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onResponse(final BitmapLoader.Container container, boolean isImmediate) {
        // An answer during layout is applied after it, since setting an image asks for layout.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(container, false);
                }
            });
            return;
        }
        if (container.getBitmap() != null) {
            view.setImageBitmap(container.getBitmap());
        } else if (NetworkImageView.getDefaultImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getDefaultImageResId(view));
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        if (NetworkImageView.getErrorImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getErrorImageResId(view));
        }
    }
}
