/*
 * Collects a Configuration and a component list through chained setters, then build turns them
 * into a GuideOverlay. Several setters are aliases that write the same field. At build, each
 * component is wrapped so that a zero position or spacing falls back to the builder's value, and
 * the builder's offsets are added to its own. The wrappers read the builder's fields on every
 * call, so later setter calls still reach an overlay already built. With showOnce and a target
 * view, build also hands the overlay a private preference file and a per-view key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.valnolor.wcf.widget.guideview.guideview.Configuration;

import java.util.ArrayList;

/**
 * Builds a GuideOverlay that highlights one view of a screen and shows the given components
 * beside it. The shape codes: 1 circle, others a (rounded) rectangle.
 */
public class GuideViewBuilder {

    /**
     * Only onDismiss must be implemented. Overriding onShown replaces the hand-off, so onShow then
     * runs only if the override calls it.
     */
    public interface GuideListener {
        /**
         * Called once the guide is on screen; by default hands on to onShow.
         */
        default void onShown() {
            onShow();
        }

        default void onShow() {
        }

        void onDismiss();
    }

    private final Configuration config = new Configuration();
    private final ArrayList<ViewComponent> components = new ArrayList<>();
    private GuideListener listener;
    /**
     * On by default and passed unchanged to the overlay at build.
     */
    private boolean adjustForStatusBar = true;
    private boolean showOnce;
    /**
     * Builder-wide defaults, read live by the wrappers that withDefaults makes.
     */
    private int position;
    private int spacing;
    private int offsetX;
    private int offsetY;

    public GuideViewBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    public GuideViewBuilder setTarget(View view) {
        return setTargetView(view);
    }

    /**
     * A positive duration fades the guide in and out.
     */
    public GuideViewBuilder setDuration(int duration) {
        // Only the sign of duration matters: the value itself is not kept, and a non-positive
        // duration sets both animation ids to -1.
        config.enterAnimationId = duration > 0 ? android.R.anim.fade_in : -1;
        config.exitAnimationId = duration > 0 ? android.R.anim.fade_out : -1;
        return this;
    }

    /**
     * True lets a tap or Back close the guide.
     */
    public GuideViewBuilder setCancelable(boolean cancelable) {
        return setAutoDismiss(cancelable);
    }

    public GuideViewBuilder setTargetViewId(int id) {
        config.targetViewId = id;
        return this;
    }

    public GuideViewBuilder setAlpha(int alpha) {
        config.alpha = alpha;
        return this;
    }

    public GuideViewBuilder setCorner(int corner) {
        config.corner = corner;
        return this;
    }

    public GuideViewBuilder setHighlightCorner(int corner) {
        return setCorner(corner);
    }

    public GuideViewBuilder setRadius(int radius) {
        return setCorner(radius);
    }

    public GuideViewBuilder setHighlightShape(int style) {
        // Any code other than GRAPH_STYLE_CIRCLE maps to GRAPH_STYLE_RECT, so only these two
        // values ever reach the configuration.
        config.graphStyle = style == Configuration.GRAPH_STYLE_CIRCLE ? Configuration.GRAPH_STYLE_CIRCLE : Configuration.GRAPH_STYLE_RECT;
        return this;
    }

    public GuideViewBuilder setHighlightStyle(int style) {
        return setHighlightShape(style);
    }

    public GuideViewBuilder setShape(int style) {
        return setHighlightShape(style);
    }

    public GuideViewBuilder setPadding(int padding) {
        // Stored as given, with the per-side values kept in separate fields of the configuration.
        config.padding = padding;
        return this;
    }

    public GuideViewBuilder setPaddingLeft(int padding) {
        config.paddingLeft = padding;
        return this;
    }

    public GuideViewBuilder setPaddingTop(int padding) {
        config.paddingTop = padding;
        return this;
    }

    public GuideViewBuilder setPaddingRight(int padding) {
        config.paddingRight = padding;
        return this;
    }

    public GuideViewBuilder setPaddingBottom(int padding) {
        config.paddingBottom = padding;
        return this;
    }

    public GuideViewBuilder setOverlayTarget(boolean overlay) {
        config.overlayTarget = overlay;
        return this;
    }

    public GuideViewBuilder setOutsideTouchable(boolean touchable) {
        config.outsideTouchable = touchable;
        return this;
    }

    public GuideViewBuilder setAutoDismiss(boolean autoDismiss) {
        // setCancelable and setDismissOnTouch both end here and write this same flag.
        config.autoDismiss = autoDismiss;
        return this;
    }

    public GuideViewBuilder setDismissOnTouch(boolean dismiss) {
        return setAutoDismiss(dismiss);
    }

    /**
     * Position, spacing and offsets for the components that give none of their own.
     */
    public GuideViewBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public GuideViewBuilder setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public GuideViewBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GuideViewBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public GuideViewBuilder setAdjustForStatusBar(boolean adjust) {
        adjustForStatusBar = adjust;
        return this;
    }

    /**
     * True shows the guide of this target only the first time.
     */
    public GuideViewBuilder setShowOnce(boolean once) {
        showOnce = once;
        return this;
    }

    public GuideViewBuilder addComponent(ViewComponent component) {
        components.add(component);
        return this;
    }

    public GuideViewBuilder setGuideListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideViewBuilder setListener(GuideListener listener) {
        return setGuideListener(listener);
    }

    public GuideOverlay build() {
        GuideOverlay overlay = new GuideOverlay();
        // Wrapped into a new array, so components added after build are not seen by this overlay.
        ViewComponent[] array = new ViewComponent[components.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = withDefaults(components.get(i));
        }
        overlay.setConfiguration(config);
        overlay.setComponents(array);
        overlay.setListener(listener);
        overlay.setAdjustForStatusBar(adjustForStatusBar);
        // A null target view skips the once-only setup even when showOnce is set, for example when
        // only setTargetViewId was used.
        if (showOnce && config.targetView != null) {
            Context context = config.targetView.getContext();
            SharedPreferences prefs = context.getSharedPreferences("guide_view", Context.MODE_PRIVATE);
            // The key depends only on the view id, so targets with the same id, or with no id
            // (-1), share one shown flag.
            String key = "shown_" + config.targetView.getId();
            overlay.setShowOnce(prefs, key);
        }
        return overlay;
    }

    public GuideOverlay create() {
        return build();
    }

    private ViewComponent withDefaults(final ViewComponent component) {
        return new ViewComponent() {
            @Override
            public int getPosition() {
                // A component's own nonzero value wins, and 0 takes the builder's. For example,
                // component 0 with builder 4 gives 4, while component 2 gives 2.
                return component.getPosition() != 0 ? component.getPosition() : position;
            }

            @Override
            public int getSpacing() {
                return component.getSpacing() != 0 ? component.getSpacing() : spacing;
            }

            @Override
            public int getOffsetX() {
                // Offsets add rather than replace: component 10 with builder -4 gives 6.
                return component.getOffsetX() + offsetX;
            }

            @Override
            public int getOffsetY() {
                return component.getOffsetY() + offsetY;
            }

            @Override
            public android.view.View inflate(android.view.LayoutInflater inflater) {
                // Inflation passes straight through to the wrapped component.
                return component.inflate(inflater);
            }
        };
    }
}
