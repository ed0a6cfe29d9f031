/*
 * Keeps one shared horizontal offset for a three-page strip and runs a state cycle. ready binds
 * the pages and enters STATE_UPDATE. Touch or animation offsets go through update. end picks a
 * direction and animates toward it, entering STATE_ANIMATE. onAnimationEnd returns to
 * STATE_STATIC. A missing neighbour is replaced by one placeholder view, so edge checks are
 * identity comparisons against it. When previous and next are the same view, that one page moves
 * to whichever side the drag faces. Listeners receive every offset of a real current page, whether
 * it comes from a finger or an animation.
 */
package com.valnolor.wcf.customview.viewpager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.valnolor.wcf.navigation.financing.AnimationCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewTranslator;

/**
 * PageSwitcher is an abstraction for all kinds of page switching effect.
 * 用户操作产生的数据，比如触摸事件和其对应的速度、位移，通过 ready() / update() / end() 传给 PageSwitcher
 * 再通过 getState() / getDirection() / addPageSwitcherListener()
 * 这些方法，让依赖 PageSwitcher 的程序和对象知道应该用 怎样的 Animation 效果来表现。
 * 
 */

@SuppressLint("NewApi")
public abstract class PageSwitcher implements AnimationCompat.AnimationCompatListener {
    public interface PageSwitcherListener {
        /**
         * A pageSwitcher should tell the listener the offset of its current page <br>
         * And the listener will take actions according to this offset
         * 
         * @param view
         *            current page
         * @param offset
         *            offset of this page. positive value means move towards right; negative value means
         *            move towards left
         */
        public void onPageSwitcherUpdate(View view, float offset);
    }

    /**
     * Besides naming directions, these are multiplied by pageWidth to get the animation target
     * offset.
     */
    public static final int LEFT = -1;
    public static final int RIGHT = 1;
    public static final int STAY = 0;
    public static final int STATE_STATIC = 0;
    public static final int STATE_UPDATE = 1;
    public static final int STATE_ANIMATE = 2;
    public static final int DURATION = 650;
    public final static OvershootInterpolator INTERPOLATOR = new OvershootInterpolator(0.8f);
    /**
     * Used when end is called less than 15 ms after the previous end.
     */
    private final int DURATION_FAST = 250;
    private final OvershootInterpolator INTERPOLATOR_FAST = new OvershootInterpolator();

    protected View previous;
    protected View current;
    protected View next;
    protected int pageWidth;
    protected int pageHeight;
    /**
     * 浮点型数字,正值表示右移,负值表示左移
     */
    protected float currentOffset;
    /**
     * <0 向左，>0向右，==0表示左右中间
     */
    protected float currentOffsetDirection;
    /**
     * Offset as a fraction of page width, so -0.5 means the page is half a page to the left.
     */
    protected float currentOffsetFraction;

    /**
     * Offset carried over when a drag interrupts a running animation; update adds it to every
     * incoming offset.
     */
    private float tempOffset;
    /**
     * Direction chosen by the last end; it is not reset when the animation finishes.
     */
    private int tempDirection;
    /**
     * Blank placeholder, created once, that stands in for any missing page.
     */
    private View invalidView;
    /**
     * In a two-page loop this is the other page; otherwise it is the placeholder.
     */
    private View tempView;

    private int state = STATE_STATIC;

    private AnimationCompat mAnimationCompat = new AnimationCompat(this);

    private boolean twoPagesLoop;

    private long lastEndTimeStamp;

    private List<PageSwitcherListener> listeners = new java.util.ArrayList<PageSwitcherListener>();

    @Override
    public void onAnimationEnd() {
        state = STATE_STATIC;
        current.requestLayout();
    }

    @Override
    public void onAnimationUpdate(float offset) {
        update(offset);
    }

    /**
     * Prepare the 3 views(if possible) to be displayed, each time before the update.
     * 
     * @param previous
     *            previous page
     * @param current
     *            current page
     * @param next
     *            next page
     */
    public void ready(View previous, View current, View next) {

        if (this.previous != null && this.previous != previous && this.previous != current && this.previous != next) {
            resetPageState(this.previous);
        }
        if (this.current != null && this.current != previous && this.current != current && this.current != next) {
            resetPageState(this.current);
        }
        if (this.next != null && this.next != previous && this.next != current && this.next != next) {
            resetPageState(this.next);
        }

        if (state != STATE_UPDATE) {
            invalidView = invalidView != null ? invalidView : new View(current.getContext());
            // previous == next also holds when both are null; that case is cleared below.
            twoPagesLoop = previous == next ? true : false;
            tempView = twoPagesLoop ? previous : invalidView;
            // With a single page, or no neighbours at all, every slot is the placeholder:
            // listeners are skipped and end can only settle on STAY.
            if (previous == current && next == current || previous == null && next == null) {
                this.next = this.current = this.previous = invalidView;
                twoPagesLoop = false;
            } else {
                this.previous = previous == null ? invalidView : previous;
                this.current = current;
                this.next = next == null ? invalidView : next;
            }
            pageWidth = getWidth();
            pageHeight = getHeight();

            // When a drag interrupts an animation, the offset is moved by one page against the
            // committed direction. For example, width 1000, tempDirection LEFT and offset -700
            // give -700 + 1000 = 300. That value is kept as tempOffset, and the animation's
            // listeners are removed before it is cancelled.
            if (mAnimationCompat.isInit() && mAnimationCompat.isRunning()) {
                tempOffset = (currentOffset -= tempDirection * pageWidth);
                mAnimationCompat.removeAllListeners();
                mAnimationCompat.cancel();
            } else {
                tempOffset = 0;
            }

            // Hardware layers are enabled only on JELLY_BEAN_MR2 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.previous.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.current.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.next.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            state = STATE_UPDATE;
        }
    }

    /**
     * The offset is tempOffset plus the given offset. It is scaled by 0.4 when dragging further
     * past the first or last page, and only if the stored offset already points the same way. So
     * with tempOffset 0, a second move to +200 past the first page gives 80.
     */
    public void update(float currentOffset) {
        if (state != STATE_STATIC) {
            boolean scrollAtFirstPage = currentOffset > 0 && this.currentOffset > 0 && previous == invalidView;
            boolean scrollAtLastPage = currentOffset < 0 && this.currentOffset < 0 && next == invalidView;
            this.currentOffset = (scrollAtFirstPage || scrollAtLastPage ? 0.4f : 1) * (tempOffset + currentOffset);

            currentOffsetFraction = this.currentOffset / pageWidth;
            currentOffsetDirection = this.currentOffset > 0 ? RIGHT : this.currentOffset < 0 ? LEFT : STAY;

            // The single other page follows the drag: it becomes previous when the offset is
            // positive and next otherwise.
            if (twoPagesLoop) {
                previous = this.currentOffset > 0 ? tempView : invalidView;
                next = this.currentOffset <= 0 ? tempView : invalidView;
            }

            // The placeholder is never reported to listeners.
            if (current != invalidView) {
                for (PageSwitcherListener listener : listeners) {
                    listener.onPageSwitcherUpdate(current, this.currentOffset);
                }
            }
        }
    }

    /**
     * The timestamp is updated on every call, even when no drag is active. The first call compares
     * against 0, so it always gets the normal timing.
     */
    public void end(float velocityX, float velocityY) {

        long endTimeStamp = System.currentTimeMillis();
        long elapsedTimeStamp = endTimeStamp - lastEndTimeStamp;
        lastEndTimeStamp = endTimeStamp;

        if (state == STATE_UPDATE) {
            int direction = STAY;
            // Half a page or more commits to a side; for example, width 1000 and offset -520 give
            // LEFT.
            if (Math.abs(currentOffset) >= 0.5 * pageWidth) {
                direction = currentOffset > 0 ? RIGHT : LEFT;
            }
            // A fling overrides the distance rule when velocityX and velocityY share a sign and
            // velocityY is beyond ±200.
            if (velocityX > 0 && velocityY > 200 || (velocityX < 0 && velocityY < -200)) {
                direction = velocityX > 0 ? RIGHT : LEFT;
            }

            if (twoPagesLoop) {
                previous = direction == RIGHT ? tempView : invalidView;
                next = direction == LEFT ? tempView : invalidView;
                if (direction == STAY) {
                    previous = currentOffsetDirection == RIGHT ? tempView : invalidView;
                    next = currentOffsetDirection == LEFT ? tempView : invalidView;
                }
            }

            // A move toward a placeholder is turned into STAY, so the page snaps back at the
            // edges.
            if (direction == RIGHT && previous == invalidView || direction == LEFT && next == invalidView) {
                direction = STAY;
            }

            tempDirection = direction;

            // The target has tempOffset subtracted because update adds it back. For example, LEFT
            // with width 1000 and tempOffset 300 gives -1300, which update turns into -1000.
            mAnimationCompat.initAnimation(velocityX, direction * pageWidth - tempOffset);
            mAnimationCompat.addUpdateListener();
            mAnimationCompat.addListener();
            // Calls to end less than 15 ms apart get the 250 ms duration, and under 150 ms apart
            // get the default-tension overshoot instead of the 0.8 one.
            mAnimationCompat.setDuration(elapsedTimeStamp < 15 ? DURATION_FAST : DURATION);
            mAnimationCompat.setInterpolator(elapsedTimeStamp < 150 ? INTERPOLATOR_FAST : INTERPOLATOR);
            mAnimationCompat.start();

            state = STATE_ANIMATE;
        }

    }

    public int getDirection() {
        return tempDirection;
    }

    public int getState() {
        return state;
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addPageSwitcherListener(PageSwitcherListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePageSwitcherListener(PageSwitcherListener listener) {
        listeners.remove(listener);
    }

    protected int getWidth() {
        return current.getWidth();
    }

    protected int getHeight() {
        return current.getHeight();
    }

    /**
     * Moves the page two current-page widths to the right, beyond the next page's slot.
     */
    protected void resetPageState(View page) {
        ViewTranslator.translate(page, current.getWidth() * 2);
    }
}
