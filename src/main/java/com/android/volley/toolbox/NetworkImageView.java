package com.android.volley.toolbox;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.BitmapLoader;
import unnamed.NetworkImageListener;

/**
 * 具有网络图片加载功能的ImageView
 */
public class NetworkImageView extends ImageView {
  /** The URL of the network image to load */
  private String imageUrl;

  /**
   * 资源：Id用于加载默认图片
   */
  private int defaultImageResId;
  /**
   * 资源：Id用于加载图片失败
   */
  private int errorImageResId;

  /** Local copy of the image loader. */
  private BitmapLoader imageLoader;

  /** Current image container. (either in-flight or finished) */
  private BitmapLoader.Container imageContainer;

  /**
   * Passes a null Context to ImageView.
   */
  protected NetworkImageView() {
    super(null);
  }

  /**
   * Gives the listener access to the error image resource ID of the given view.
   */
  public static int getErrorImageResId(NetworkImageView view) {
    return view.errorImageResId;
  }

  /**
   * Gives the listener access to the default image resource ID of the given view.
   */
  public static int getDefaultImageResId(NetworkImageView view) {
    return view.defaultImageResId;
  }

  /**
   * Sets the default image resource ID to be used for this view until the attempt to load it
   * completes.
   */
  public void setDefaultImageResId(int defaultImage) {
    defaultImageResId = defaultImage;
  }

  /**
   * Sets the error image resource ID to be used for this view in the event that the image
   * requested fails to load.
   */
  public void setErrorImageResId(int errorImage) {
    errorImageResId = errorImage;
  }

  /**
   * 加载图像来自当前URL。
   *
   * @param isInLayoutPass 为真表示从布局阶段调用。
   */
  void updateImage(final boolean isInLayoutPass) {
    // 得到视图的动态宽度和高度。
    int width = getWidth();
    int height = getHeight();
    ScaleType scaleType = getScaleType();

    boolean wrapWidth = false, wrapHeight = false;
    if (getLayoutParams() != null) {
      wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
      wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    // 如果宽度/高度是0并且我们有“包裹”控制尺寸
    // 把它推迟到下一个布局阶段,直到维度属性已确定。
    // 在这种情况下onLayout将重新传递会再调用这种方法。
    boolean isFullyWrapContent = wrapWidth && wrapHeight;
    // Bails out only when both sides are 0 and not both wrap; onLayout calls this method again on
    // the next pass.
    if (width == 0 && height == 0 && !isFullyWrapContent) {
      return;
    }

    // 判断空URL，tracking，rebinding的能见度。
    if (TextUtils.isEmpty(imageUrl)) {
      if (imageContainer != null) {
        imageContainer.cancel();
        imageContainer = null;
      }
      showDefaultImage();
      return;
    }

    // 如果throw away old image and load the new 如果URL不同了.
    if (imageContainer != null && imageContainer.getUrl() != null) {
      // A request for the same URL is kept, whether it is still in flight or already done, so
      // repeated layout passes start no new load.
      if (imageContainer.getUrl().equals(imageUrl)) {
        // 同样的图片URL,不处理。
        return;
      } else {
        // 一个旧的图片和一个新的URL图片请求,
        imageContainer.cancel();
        // The stale request is dropped and the default image shown until the new URL's result
        // arrives.
        showDefaultImage();
      }
    }

    // 最后包含wrapWrap设置为0，为了避免给传递负值到图片处理引擎。
    int maxWidth = wrapWidth ? 0 : width;
    int maxHeight = wrapHeight ? 0 : height;
    imageContainer = imageLoader.load(imageUrl,
        new NetworkImageListener(this, isInLayoutPass), maxWidth, maxHeight, scaleType);

  }

  /**
   * A resource id of 0 means no default image, so the view is cleared instead.
   */
  private void showDefaultImage() {
    if (defaultImageResId != 0) {
      setImageResource(defaultImageResId);
    } else {
      setImageBitmap(null);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Runs on every layout; updateImage returns early when nothing changed, so this is cheap.
    updateImage(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (imageContainer != null) {
      // If the view was bound to an image request, cancel it and clear
      // out the image from the view.
      imageContainer.cancel();
      // Nulling the container below makes the next updateImage after reattach load again instead
      // of hitting the same-URL early return.
      setImageBitmap(null);
      // 还有,清除容器,这样我们没有改变tracking image容器。
      imageContainer = null;
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Forces a redraw so the new drawable state shows.
    invalidate();
  }
}
