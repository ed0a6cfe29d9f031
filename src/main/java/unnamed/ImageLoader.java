/*
 * Builds image requests over Glide. with() creates a fresh loader holding the given context, or
 * the application context saved by init when given null. The chained setters only record options,
 * and each into call builds a new Glide request from them. Gif loads go to an ImageView through
 * Glide directly. Bitmap loads go through bitmapRequest and then shape, which wraps the bitmap as
 * a circular, rounded or plain drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads images (urls, resources, gifs) into views or into a bitmap listener, over Glide:
 * {@code ImageLoader.with(context).load(url).centerCrop().into(imageView)}.
 * The display style (style, option, displayMode, setLoadType) is 1 fit, 2 centre crop, 3 circle.
 */
public class ImageLoader {

    public static final int STYLE_FIT = 1;
    public static final int STYLE_CENTER_CROP = 2;
    public static final int STYLE_CIRCLE = 3;

    /**
     * Set only by init. with(null) falls back to it, and trimMemory and clearAll do nothing while
     * it is null.
     */
    private static Context appContext;

    private final Context context;
    private Object model;
    private boolean gif;
    private int placeholderId;
    /**
     * 0 means no scaling transform and no circle; the values are the STYLE codes.
     */
    private int style;
    /**
     * Kept in dp and converted to pixels only when the drawable is made; ignored when style is
     * circle.
     */
    private float radiusDp;
    private boolean animate = true;
    private DiskCacheStrategy diskCacheStrategy;
    private int retryCount;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context != null ? context : appContext);
    }

    public static void trimMemory(int level) {
        if (appContext != null) {
            Glide.get(appContext).trimMemory(level);
        }
    }

    public static void clearAll() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader asGif() {
        gif = true;
        return this;
    }

    public ImageLoader asBitmap() {
        gif = false;
        return this;
    }

    /**
     * A drawable resource shown until the image arrives; a small number is a display style.
     */
    public ImageLoader placeholder(int resId) {
        // Values 1 to 3 overlap the style codes, so they set the style instead of a placeholder.
        // placeholder(2) means centre crop, while a real resource id goes to placeholderId.
        if (resId > 0 && resId <= STYLE_CIRCLE) {
            style = resId;
        } else {
            placeholderId = resId;
        }
        return this;
    }

    public ImageLoader centerCrop() {
        style = STYLE_CENTER_CROP;
        return this;
    }

    public ImageLoader style(int style) {
        this.style = style;
        return this;
    }

    public ImageLoader option(int style) {
        return style(style);
    }

    public ImageLoader displayMode(int style) {
        return style(style);
    }

    public ImageLoader setLoadType(int style) {
        return style(style);
    }

    /**
     * Rounds the corners by dp.
     */
    public ImageLoader radius(float dp) {
        radiusDp = dp;
        return this;
    }

    public ImageLoader dontAnimate() {
        animate = false;
        return this;
    }

    public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public ImageLoader diskCache(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    /**
     * How often a failed load into a listener is tried again.
     */
    public ImageLoader setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public void into(ImageView imageView) {
        if (gif) {
            // The gif branch never calls shape, so circle style and radius have no effect on gifs.
            GifRequestBuilder<Object> request = Glide.with(context).load(model).asGif();
            if (placeholderId != 0) {
                request.placeholder(placeholderId);
            }
            if (style == STYLE_CENTER_CROP) {
                request.centerCrop();
            } else if (style == STYLE_FIT) {
                request.fitCenter();
            }
            if (!animate) {
                request.dontAnimate();
            }
            if (diskCacheStrategy != null) {
                request.diskCacheStrategy(diskCacheStrategy);
            }
            request.into(imageView);
            return;
        }
        final ImageView target = imageView;
        // These callbacks set drawables on the view themselves. onResourceReady shows the shaped
        // drawable, and a null placeholder or error drawable leaves the current image in place.
        bitmapRequest().into(new BitmapImageViewTarget(target) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    target.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (errorDrawable != null) {
                    target.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                target.setImageDrawable(shape(resource));
            }
        });
    }

    /**
     * Into an ImageView its image; into any other view its background.
     */
    public void into(final View view) {
        if (view instanceof ImageView) {
            into((ImageView) view);
            return;
        }
        bitmapRequest().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is shaped the same way as for an ImageView, but set as the view's
                // background.
                view.setBackgroundDrawable(shape(resource));
            }
        });
    }

    /**
     * Hands the loaded bitmap to the listener; a failed load is tried again setRetryCount times.
     */
    public void into(final ImageLoadCallback.ImageLoadListener listener) {
        // A one-element array so the anonymous target can count down. retryCount 2 allows two new
        // requests after the first failure, three tries in all.
        final int[] triesLeft = {retryCount};
        bitmapRequest().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Post-decrement checks before counting: 2 passes and leaves 1, 1 passes and
                // leaves 0, and 0 stops.
                if (triesLeft[0]-- > 0) {
                    // Reuses this same target, so the counter is shared across retries, and a
                    // later success still reaches the listener.
                    bitmapRequest().into(this);
                }
            }
        });
    }

    public void listener(ImageLoadCallback.ImageLoadListener listener) {
        into(listener);
    }

    public void loadBitmap(ImageLoadCallback.ImageLoadListener listener) {
        into(listener);
    }

    private BitmapRequestBuilder<Object, Bitmap> bitmapRequest() {
        // Every bitmap path builds its request here; the gif branch of into(ImageView) repeats the
        // same options separately.
        BitmapRequestBuilder<Object, Bitmap> request = Glide.with(context).load(model).asBitmap();
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        if (style == STYLE_CENTER_CROP) {
            request.centerCrop();
        } else if (style == STYLE_FIT) {
            request.fitCenter();
        }
        if (!animate) {
            request.dontAnimate();
        }
        if (diskCacheStrategy != null) {
            request.diskCacheStrategy(diskCacheStrategy);
        }
        return request;
    }

    private Drawable shape(Bitmap bitmap) {
        // Circle takes precedence: with style 3 the radius is ignored.
        if (style == STYLE_CIRCLE || radiusDp > 0) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            if (style == STYLE_CIRCLE) {
                drawable.setCircular(true);
            } else {
                // dp to pixels; radius 4 on a density-3 screen gives 12 px corners.
                drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
            }
            return drawable;
        }
        // With no circle and no radius, the bitmap is shown unchanged.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
