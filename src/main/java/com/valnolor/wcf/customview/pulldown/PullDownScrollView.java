/*
 * Adds pull-to-refresh to a ScrollView. setPullDownElastic places a header as the first child of
 * the mainView layout, with a negative top margin that hides it. onInterceptTouchEvent records
 * where the press began. onTouchEvent starts a pull when scrolling is enabled and the view sits at
 * the top, then hands events to handleHeadElastic. That method moves the state among DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, sets the header margin from the drag
 * distance, and updates the header's widgets through changeHeaderViewByState. Releasing past the
 * threshold calls the RefreshListener, and the client must call finishRefresh to collapse the
 * header again.
 */
package com.valnolor.wcf.customview.pulldown;

import static com.valnolor.wcf.customview.pulldown.IPullDownElastic.DONE;
import static com.valnolor.wcf.customview.pulldown.IPullDownElastic.PULL_To_REFRESH;
import static com.valnolor.wcf.customview.pulldown.IPullDownElastic.REFRESHING;
import static com.valnolor.wcf.customview.pulldown.IPullDownElastic.RELEASE_To_REFRESH;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valnolor.wcf.R;

import unnamed.FocusHelper;

public class PullDownScrollView extends ScrollView {

    private static final String TAG = "PullDownScrollView";
    /**
     * Finger travel is divided by this to get header movement, so the header follows at a third of
     * the finger's speed; it also sets the start threshold to headContentHeight / 9.
     */
    private static final int RATIO = 3;
    private LinearLayout mainView;
    private RefreshListener refreshListener;
    private IPullDownElastic mElastic;
    /**
     * Starts at DONE.
     */
    private int state = DONE;
    /**
     * Set from the header in setPullDownElastic; until then it is 0, and onTouchEvent never starts
     * a pull because mElastic is null.
     */
    private int headContentHeight;
    /**
     * Raw screen Y where the current pull began; every later move measures its distance from here.
     */
    private int startY;
    /**
     * Top margin that hides the header completely, equal to minus its height once
     * setPullDownElastic runs; -100 is only the value before that call.
     */
    private int refreshTargetTop = -100;
    /**
     * Raw Y of the last ACTION_DOWN, taken in onInterceptTouchEvent because a child may consume
     * the down event before onTouchEvent sees it.
     */
    private int preY = 0;
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    private String note_release_to_refresh = "note_release_to_refresh";
    private String note_pull_to_refresh = "note_pull_to_refresh";
    private String note_refreshing = "note_refreshing";

    /**
     * True from the move that starts a pull until the following ACTION_UP or ACTION_CANCEL;
     * handleHeadElastic ignores moves and releases while it is false.
     */
    private boolean isElastic = false;
    /**
     * Starts false, so no pull can begin until setEnableScroll(true) is called.
     */
    private boolean isEnableScroll = false;

    public interface RefreshListener {
        public void onRefresh(PullDownScrollView pullDownScrollView);
    }

    public PullDownScrollView(Context context) {
        super(context);
        init();
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the default tip strings, then builds the arrow rotations about the arrow's centre.
     * Both rotations use setFillAfter, so the arrow stays turned when an animation ends. The
     * forward turn goes from 0 to -180 degrees in 250 ms; the reverse turn goes back in 200 ms.
     */
    private void init() {
        note_release_to_refresh = getContext().getString(
                R.string.loosen_refresh);
        note_pull_to_refresh = getContext().getString(
                R.string.drop_down_refresh);
        note_refreshing = getContext().getString(R.string.refreshing);

        animation = new RotateAnimation(0f, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
        setSmoothScrollingEnabled(true);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Must run after the view is inflated, because it looks up the child with id mainView, which
     * must be a LinearLayout. The header is inserted at index 0 with a top margin equal to minus
     * its height. For example, a 150 px header gets margin -150 and sits just above the visible
     * content.
     */
    public void setPullDownElastic(IPullDownElastic iPullDownElastic) {
        mainView = (LinearLayout) findViewById(R.id.mainView);

        mElastic = iPullDownElastic;
        headContentHeight = mElastic.getElasticHeight();
        refreshTargetTop = -headContentHeight;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headContentHeight);
        lp.topMargin = refreshTargetTop;
        mainView.addView(mElastic.getElasticLayout(), 0, lp);
    }

    /**
     * 设置刷新的提示文本
     * 
     * @param pullToRefresh
     *            下拉可以刷新
     * @param releaseToRefresh
     *            放开刷新
     * @param refreshing
     *            正在刷新
     */
    public void setRefreshTips(String pullToRefresh,
            String releaseToRefresh, String refreshing) {
        this.note_pull_to_refresh = pullToRefresh;
        this.note_release_to_refresh = releaseToRefresh;
        this.note_refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        printMotionEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            preY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        FocusHelper.debug(TAG, "onTouchEvent");
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            FocusHelper.debug(TAG, "isElastic:" + isElastic + " canScroll:" + canScroll() + " ev.getRawY() - preY:" + (ev.getRawY() - preY));
            if (!isElastic && canScroll()) {
                if ((int) ev.getRawY() - preY >= (headContentHeight / (RATIO * 3))
                        && refreshListener != null
                        && mElastic != null) {
                    isElastic = true;
                    startY = (int) ev.getRawY();
                    return super.onTouchEvent(ev);
                }
            }

            if (state != DONE) {
                handleHeadElastic(ev);

                return false;
            }
        }

        handleHeadElastic(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * Does nothing unless both a listener and a header are set. The state blocks run in sequence,
     * so one large move can go DONE → PULL_To_REFRESH → RELEASE_To_REFRESH within a single event.
     */
    private void handleHeadElastic(MotionEvent ev) {
        if (refreshListener != null
                && mElastic != null) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    FocusHelper.info(TAG, "down");

                    break;
                case MotionEvent.ACTION_MOVE:
                    FocusHelper.info(TAG, "move");
                    int tempY = (int) ev.getRawY();
                    if (state != REFRESHING) {
                        if (isElastic) {
                            // Dragging back under the threshold plays the reverse arrow turn;
                            // dragging back to or above the start point ends the pull.
                            if (state == RELEASE_To_REFRESH) {
                                if ((tempY - startY) / RATIO < headContentHeight
                                        && (tempY - startY) > 0) {
                                    state = PULL_To_REFRESH;
                                    changeHeaderViewByState(state, true);
                                } else if (tempY - startY <= 0) {
                                    state = DONE;
                                    changeHeaderViewByState(state, false);
                                }
                            }

                            if (state == DONE) {
                                if (tempY - startY > 0) {
                                    state = PULL_To_REFRESH;
                                    changeHeaderViewByState(state, false);
                                }
                            }

                            if (state == PULL_To_REFRESH) {
                                // The release threshold is a header height's worth of header
                                // movement. With a 150 px header the finger must travel 450 px,
                                // because the distance is divided by 3 with integer division.
                                if ((tempY - startY) / RATIO >= headContentHeight) {
                                    state = RELEASE_To_REFRESH;
                                    changeHeaderViewByState(state, false);
                                } else if (tempY - startY <= 0) {
                                    state = DONE;
                                    changeHeaderViewByState(state, false);

                                }
                            }
                            // Margin = distance / 3 + refreshTargetTop. For example, 300 px of
                            // travel with a 150 px header gives 100 - 150 = -50, so 100 px of the
                            // header shows. At 450 px the margin is 0, and beyond that the header
                            // is pushed further down.
                            if (tempY - startY > 0) {
                                setMargin((tempY - startY) / RATIO
                                        + refreshTargetTop);
                            }
                        }

                    }

                    break;
                // A short pull collapses the header. A pull past the threshold pins the margin at
                // 0 so the whole header stays visible, and only then calls the listener. The state
                // is already REFRESHING when the listener runs, so a listener that calls
                // finishRefresh straight away still ends in DONE. isElastic is cleared in every
                // case.
                case MotionEvent.ACTION_UP:
                    FocusHelper.info(TAG, "up");
                    if (state != REFRESHING) {
                        if (isElastic) {
                            if (state == DONE) {
                                setMargin(refreshTargetTop);
                            }
                            if (state == PULL_To_REFRESH) {
                                state = DONE;
                                setMargin(refreshTargetTop);
                                changeHeaderViewByState(state, false);
                            }

                            if (state == RELEASE_To_REFRESH) {
                                state = REFRESHING;
                                setMargin(0);
                                changeHeaderViewByState(state, false);
                                onRefresh();
                            }
                        }
                    }
                    isElastic = false;

                    break;
                // A cancelled gesture abandons any pull that is not yet refreshing and hides the
                // header again.
                case MotionEvent.ACTION_CANCEL:
                    if (state != REFRESHING && isElastic) {
                        state = DONE;
                        setMargin(refreshTargetTop);
                        changeHeaderViewByState(state, false);
                    }
                    isElastic = false;

                    break;
            }
        }
    }

    /**
     * 设置上边距
     */
    private void setMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mElastic
                .getElasticLayout().getLayoutParams();
        layoutParams.topMargin = margin;
        mElastic.getElasticLayout().setLayoutParams(layoutParams);
        mElastic.getElasticLayout().invalidate();
    }

    /**
     * The state is passed to the header first, then its widgets are set. RELEASE_To_REFRESH always
     * turns the arrow to -180 degrees. PULL_To_REFRESH plays the reverse turn only when
     * isPlayAnimation is true, which handleHeadElastic passes only when coming back from
     * RELEASE_To_REFRESH. DONE just hides the progress bar and stops the arrow animation.
     */
    private void changeHeaderViewByState(int state, boolean isPlayAnimation) {

        mElastic.changeElasticState(state, isPlayAnimation);

        switch (state) {
            case RELEASE_To_REFRESH:
                mElastic.showArrow(View.VISIBLE);
                mElastic.showProgressBar(View.GONE);
                mElastic.showLastUpdate(View.VISIBLE);
                mElastic.setTips(note_release_to_refresh);
                mElastic.clearAnimation();
                mElastic.startAnimation(animation);
                break;
            case PULL_To_REFRESH:
                mElastic.showArrow(View.VISIBLE);
                mElastic.showProgressBar(View.GONE);
                mElastic.showLastUpdate(View.VISIBLE);
                mElastic.setTips(note_pull_to_refresh);

                mElastic.clearAnimation();
                if (isPlayAnimation) {
                    mElastic.startAnimation(reverseAnimation);
                }

                break;

            case REFRESHING:
                mElastic.showArrow(View.GONE);
                mElastic.showProgressBar(View.VISIBLE);
                mElastic.showLastUpdate(View.GONE);
                mElastic.setTips(note_refreshing);
                mElastic.clearAnimation();

                break;
            case DONE:
                mElastic.showProgressBar(View.GONE);
                mElastic.clearAnimation();

                break;
        }

    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh and hides the header. If the state is already DONE, it logs an error but
     * still resets everything. Arrow and last-update visibility are restored here because the DONE
     * case in changeHeaderViewByState leaves them as they were.
     */
    public void finishRefresh() {
        if (mElastic == null) {
            FocusHelper.error(TAG, "finishRefresh mElastic:" + mElastic);
        } else {
            if (state == DONE) {
                FocusHelper.error(TAG, "==> finishRefresh state has already done");
            }
            state = DONE;
            changeHeaderViewByState(state, false);
            mElastic.showArrow(View.VISIBLE);
            mElastic.showLastUpdate(View.VISIBLE);
            setMargin(refreshTargetTop);
        }
    }

    public boolean canScroll(PullDownScrollView pullDownScrollView) {
        return false;
    }

    /**
     * A pull may start only when scrolling is enabled and the content is scrolled to its very top.
     */
    private boolean canScroll() {
        return isEnableScroll && getScrollY() == 0;
    }

    private void printMotionEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FocusHelper.debug(TAG, "down");

                break;
            case MotionEvent.ACTION_MOVE:
                FocusHelper.debug(TAG, "move");
                break;
            case MotionEvent.ACTION_UP:
                FocusHelper.debug(TAG, "up");
                break;
        }
    }

    /**
     * Turns on the pull gesture; without a call with true, onTouchEvent never starts a pull.
     */
    public void setEnableScroll(boolean enable) {
        this.isEnableScroll = enable;
    }
}
