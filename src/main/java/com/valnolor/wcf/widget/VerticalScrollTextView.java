/*
 * Cycles a list of member items through a two-view text switcher, sliding each item's needAdjust
 * text into place every 1.5 seconds and reporting the shown index on click. start() posts message
 * 22 when there are at least two items. Each handled message advances a counter, shows the next
 * item and reposts itself, until stop() clears running and removes the queued message.
 * currentIndex is written by the handler and read by the click listener, and the list changes only
 * through setNeedReBalanceCatList.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LogUtils;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private Context context;
    /**
     * Starts at -1 because each tick increments before use, so the first tick shows item 0.
     */
    private int counter = -1;
    private boolean running;
    private SlideAnimation inAnimation;
    private SlideAnimation outAnimation;
    public VerticalScrollTextView.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public VerticalScrollTextView(Context context) {
        this(context, (AttributeSet)null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList();
        // The handler uses the looper of the thread that builds the view, so each tick's setText
        // runs on that thread.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                // The message is acted on only while running, but the repost below happens either
                // way, so stop() must remove the queued message to end the loop.
                if(msg.what == 22 && VerticalScrollTextView.this.running) {
                    // The slide animations are installed on the first tick, so text shown before
                    // the cycle starts appears without sliding.
                    VerticalScrollTextView.this.updateAnimations();
                    ++VerticalScrollTextView.this.counter;
                    try {
                        // With three items the counter runs 0, 1, 2, 3 and the index 0, 1, 2, 0.
                        // An empty list makes the modulo throw; the catch logs it and the next
                        // tick is still posted.
                        VerticalScrollTextView.this.currentIndex = VerticalScrollTextView.this.counter % VerticalScrollTextView.this.items.size();
                        VerticalScrollTextView.this.setText((CharSequence)VerticalScrollTextView.this.items.get(VerticalScrollTextView.this.currentIndex).needAdjust);
                        VerticalScrollTextView.this.setCurrentIndex(VerticalScrollTextView.this.currentIndex);
                    } catch (Exception e) {
                        LogUtils.logError("tag123", "handleMessage: " + e.toString());
                    }
                }

                // Reposting from here keeps a single message queued, which start() checks with
                // hasMessages so a second start() does not double the rate.
                VerticalScrollTextView.this.handler.sendEmptyMessageDelayed(22, 1500L);
            }
        };
        this.context = context;
        this.init();
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    private void init() {
        // The switcher calls makeView for its two child views when the factory is set, so this
        // runs before any text is shown.
        this.setFactory(this);
        // The bottom flag is true for both animations, so the outgoing and incoming views slide in
        // the same direction together.
        this.inAnimation = this.createAnimation(true, true);
        this.outAnimation = this.createAnimation(false, true);
    }

    private SlideAnimation createAnimation(boolean in, boolean bottom) {
        SlideAnimation animation = new SlideAnimation(in, bottom);
        animation.setDuration(500L);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Each child gets a warning icon on the left and an arrow on the right. Their bounds are set
     * to their minimum size because setCompoundDrawables draws nothing for a drawable without
     * bounds.
     */
    public View makeView() {
        TextView t = new TextView(this.context);
        t.setGravity(Gravity.LEFT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        t.setLayoutParams(lp);
        Drawable drawLeft = this.context.getResources().getDrawable(R.mipmap.icon_warn);
        Drawable drawRight = this.context.getResources().getDrawable(R.mipmap.arrow_right_red);
        drawLeft.setBounds(0, 0, drawLeft.getMinimumWidth(), drawLeft.getMinimumHeight());
        drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
        t.setCompoundDrawables(drawLeft, (Drawable)null, drawRight, (Drawable)null);
        t.setTextColor(Color.RED);
        t.setSingleLine(true);
        // CENTER_VERTICAL replaces the LEFT gravity set above.
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setEllipsize(TextUtils.TruncateAt.END);
        // The size follows the user's font scale.
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        t.setClickable(true);
        t.setCompoundDrawablePadding(DisplayUtils.dpToPx(3.0F));
        // Both children share this behaviour: a tap reports currentIndex, the index the handler
        // last showed, which stays 0 until the first tick.
        t.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(VerticalScrollTextView.this.itemClickListener != null) {
                    VerticalScrollTextView.this.itemClickListener.onItemClick(VerticalScrollTextView.this.currentIndex);
                }

            }
        });
        return t;
    }

    private int currentIndex = 0;
    List<MemberMyMain.Items> items = new ArrayList();
    private Handler handler;

    /**
     * The entries are copied into the existing list, so later changes to the caller's list do not
     * reach the cycle. A running cycle picks up the new contents on its next tick, with the
     * counter continuing from its current value.
     */
    public void setNeedReBalanceCatList(List<MemberMyMain.Items> needReBalanceCatList) {
        this.items.clear();
        this.items.addAll(needReBalanceCatList);
    }

    /**
     * The identity checks skip the setters once these two instances are in place, so repeated
     * ticks reuse them.
     */
    public void updateAnimations() {
        if(this.getInAnimation() != this.inAnimation) {
            this.setInAnimation(this.inAnimation);
        }

        if(this.getOutAnimation() != this.outAnimation) {
            this.setOutAnimation(this.outAnimation);
        }

    }

    /**
     * With zero or one item no message is posted and nothing cycles; a longer list set later needs
     * another start() call to begin.
     */
    public void start() {
        this.running = true;
        if(this.items != null && this.items.size() > 1 && !this.handler.hasMessages(22)) {
            this.handler.sendEmptyMessageDelayed(22, 1500L);
        }

    }

    public void stop() {
        // Removes queued ticks until none remain. The counter keeps its value, so a later start()
        // continues from the next item.
        for(this.running = false; this.handler.hasMessages(22); this.handler.removeMessages(22)) {
            ;
        }

    }

    public void setOnItemClickListener(VerticalScrollTextView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Slides a view vertically by the switcher's height. The incoming view moves from one height
     * away to its place, and the outgoing view moves from its place to one height away.
     */
    class SlideAnimation extends Animation {
        private final boolean isIn;
        private final boolean isDown;
        private Camera camera;
        private float viewHeight;
        private float viewWidth;

        public SlideAnimation(boolean in, boolean down) {
            this.isIn = in;
            this.isDown = down;
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
            // The size is taken from the enclosing switcher rather than the animated child, so
            // each slide covers the switcher's full height.
            this.viewHeight = (float)VerticalScrollTextView.this.getHeight();
            this.viewWidth = (float)VerticalScrollTextView.this.getWidth();
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float depth = this.viewWidth;
            float centerY = this.viewHeight;
            Camera camera = this.camera;
            int direction = this.isDown?1:-1;
            Matrix matrix = t.getMatrix();
            camera.save();
            if(this.isIn) {
                // The incoming offset runs from -height at time 0 to 0 at time 1; for a 100-pixel
                // switcher at time 0.5 it is -50. The outgoing branch runs from 0 to +height, so
                // the two views stay one height apart.
                camera.translate(0.0F, (float)direction * this.viewHeight * (interpolatedTime - 1.0F), 0.0F);
            } else {
                camera.translate(0.0F, (float)direction * this.viewHeight * interpolatedTime, 0.0F);
            }

            camera.getMatrix(matrix);
            // save and restore return the camera to its untranslated state, so each frame's offset
            // does not add to the previous one.
            camera.restore();
            // The camera matrix is applied about the point (width, height) of the switcher.
            matrix.preTranslate(-depth, -centerY);
            matrix.postTranslate(depth, centerY);
        }
    }
}
