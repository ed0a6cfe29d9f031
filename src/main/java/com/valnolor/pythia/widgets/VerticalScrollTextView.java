/*
 * Shows a list of items one line at a time in a TextSwitcher; each line is a red single-line
 * TextView with an icon on each side. Lines change with a vertical slide in which the old line
 * leaves as the new one enters. startScroll queues message 22 on a VerticalScrollHandler after
 * 1500 ms, and stopScroll removes it. The running flag records which of the two was called last.
 * Items are copied in through setNeedReBalanceCatList and kept in a public list.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valnolor.pythia.bean.launcher.MemberMyMain;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.VerticalScrollHandler;
import unnamed.VerticalScrollItemClickListener;

/**
 * 轮播
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private int index = -1;
    private Context context;
    public List<MemberMyMain.Items> items = new ArrayList<>();

    private SlideAnimation inAnimation;
    private SlideAnimation outAnimation;
    private int currentIndex;
    private boolean running;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimations();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    private void initAnimations() {
        // setFactory immediately creates the switcher's two child views through makeView, which
        // reads context, so context must be assigned before this call.
        setFactory(this);
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
    }

    /**
     * Every call here passes isUp as true, so the only difference between the two animations is
     * isIn.
     */
    private SlideAnimation createAnimation(boolean isIn, boolean isUp) {
        SlideAnimation ret = new SlideAnimation(isIn, isUp);
        ret.setDuration(500);
        ret.setFillAfter(false);
        ret.setInterpolator(new AccelerateInterpolator());
        return ret;
    }

    /**
     * The switcher calls this for each of its two child views. setCompoundDrawables uses each
     * drawable's existing bounds, hence the explicit setBounds to the minimum size first.
     */
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.LEFT);
        Drawable leftDrawable = context.getResources().getDrawable(R.mipmap.icon_warn);
        Drawable rightDrawable = context.getResources().getDrawable(R.mipmap.arrow_right_red);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        t.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        t.setTextColor(Color.RED);
        t.setSingleLine(true);
        // Replaces the LEFT gravity set above, so the text is vertically centred.
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        t.setClickable(true);
        t.setCompoundDrawablePadding(App.instance().dip2px(3));
        t.setOnClickListener(new VerticalScrollItemClickListener(this));
        return t;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Replaces the contents of the existing list rather than the reference, so any holder of items
     * sees the new data. A null argument makes addAll throw NullPointerException, and the call
     * neither restarts nor resets scrolling.
     */
    public void setNeedReBalanceCatList(List<MemberMyMain.Items> needReBalanceCatList) {
        items.clear();
        items.addAll(needReBalanceCatList);
    }


    class SlideAnimation extends Animation {

        private float viewWidth;
        private float viewHeight;
        private final boolean isIn;
        private Camera camera;
        private final boolean isUp;

        public SlideAnimation(boolean isIn, boolean isUp) {
            this.isIn = isIn;
            this.isUp = isUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Animation has no getHeight or getWidth, so these calls resolve to the enclosing
            // VerticalScrollTextView's size as it is when the animation is initialized.
            viewHeight = getHeight();
            viewWidth = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = viewWidth;
            final float centerY = viewHeight;
            int direction = isUp ? 1 : -1;
            Camera camera = this.camera;
            final Matrix matrix = t.getMatrix();
            camera.save();
            if (isIn) {
                camera.translate(0.0f, direction * viewHeight * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, direction * viewHeight * interpolatedTime, 0.0f);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // The pre and post translations pivot the camera matrix on the point (viewWidth,
            // viewHeight), the view's bottom-right corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Assigns the slide animations only when the switcher is not already using them.
     */
    public void applyAnimations() {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }

        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    public void startScroll() {
        running = true;
		// Queues scrolling only when there are two or more items and message 22 is not already
		// pending, so repeated calls do not stack timers; running is set even when nothing is
		// queued.
		if (null != items && items.size() > 1 && !handler.hasMessages(22)) {
			handler.sendEmptyMessageDelayed(22, 1500);
		}
    }

    public void stopScroll() {
        running = false;
        // Keeps removing until hasMessages reports none.
        do {
            handler.removeMessages(22);
        } while (handler.hasMessages(22));
    }

    /**
     * Field initializers run before the constructor body, so the handler already exists with a
     * reference to this view when initAnimations runs.
     */
    private Handler handler = new VerticalScrollHandler(this);

    public ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
