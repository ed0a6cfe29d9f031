/*
 * An ExpandableListView that adds a pull-up "load more" footer and works with an optional
 * SwipeRefreshLayout for pull-down refresh. onTouchEvent passes gestures to moveFooter. moveFooter
 * measures the drag from footStartY and moves state among PULLToREFRESH, RELEASETOREFRESH,
 * RELEASETOLOAD and LOADING, and updateFootState redraws the arrow, progress bar and tip for each
 * state. Releasing in RELEASETOLOAD enters LOADING and calls the LoadMoreListener; the caller then
 * calls restoreFooter, resetFooter or setNoMore. onScroll tracks how many items lie below the
 * visible ones, which decides when a footer drag may begin, and setMoreEnable(true) is required
 * before any footer dragging happens.
 */
package com.valnolor.wcf.account.record;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class TransactionListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	public static interface RefreshListener {
		public void onRefresh();
	}

	private LayoutInflater inflater;

	private LinearLayout footerView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;

	private RotateAnimation arrowUpAnimation;
	private RotateAnimation arrowDownAnimation;

	/**
	 * footStartY is the touch Y where the footer drag began. footerHeight is half the footer's
	 * measured height and serves as both the hidden offset and the drag threshold.
	 */
	private int footStartY, footerHeight;

	private final static int PULLToREFRESH = 3;

	private final static int RELEASETOLOAD = 5;

	private final static int RELEASETOREFRESH = 6;

	private final static int LOADING = 2;

	/**
	 * The state that resetFooter and restoreFooter return to.
	 */
	private int initialState;

	private int state;

	/**
	 * Set on entering RELEASETOLOAD, so that a move back to RELEASETOREFRESH plays the reverse
	 * arrow animation once.
	 */
	private boolean arrowFlipped;

	private int firstVisibleItem;

	/**
	 * Number of items below the last visible one. Zero or less means the list end is on screen,
	 * and only then can a footer drag start.
	 */
	private int invisibleItemCount;

	/**
	 * True from the moment a footer drag starts until ACTION_UP or ACTION_CANCEL.
	 */
	private boolean footDragging;

	private LoadMoreListener moreListener;

	private int touchStartY;

	private boolean moreEnabled;

	/**
	 * Set by setNoMore. It blocks footer dragging and stops restoreFooter from redrawing until
	 * resetFooter clears it.
	 */
	private boolean noMore;

	/**
	 * Off by default; onScrollStateChanged touches the swipe layout only when this is true.
	 */
	private boolean refreshEnabled = false;

	private LinearLayout headerView;

	private int headerHeight;

	private SwipeRefreshLayout swipeRefreshLayout;

	private RefreshListener refreshListener;

	/**
	 * Down position used by trackTouchSlop to measure how far the finger has moved.
	 */
	private float downY, downX;

	private boolean horizontalScroll;

	private boolean verticalScroll;

	private boolean limitDetector;

	public static interface LoadMoreListener {
		public void onLoadMore();
	}

	public TransactionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.setFadingEdgeLength(0);
		this.setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		// Measured before it is attached, so that its full height can be used as negative top
		// padding to hide it above the list.
		headerView = (LinearLayout) inflater.inflate(R.layout.list_head, null);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.list_foot, null);
		measureView(footerView);
		// The footer is offset by half its measured height, and later drag distances are compared
		// against that half.
		footerHeight = footerView.getMeasuredHeight() / 2;
		footerView.setPadding(0, -1 * footerHeight, 0, 0);
		footerView.invalidate();
		addFooterView(footerView, null, false);
		// Rotates about the arrow's centre from 0 to -180 degrees over 250 ms. setFillAfter keeps
		// the final angle.
		arrowUpAnimation = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);

		arrowDownAnimation = new RotateAnimation(-180f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);
		bindFootViews();
		// The list listens to its own scrolling to keep invisibleItemCount and the swipe layout's
		// enabled state current.
		setOnScrollListener(this);
		initialState = PULLToREFRESH;
		state = initialState;
	}

	private void bindFootViews() {
		arrowImageView = (ImageView) footerView
				.findViewById(R.id.foot_arrowImageView);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.foot_progressBar);
		tipsTextView = (TextView) footerView.findViewById(R.id.foot_tipsTextView);
	}

	/**
	 * Measures a view that has no parent yet. Height is exact when the layout params give a
	 * positive value; otherwise it is unconstrained, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		// For example, 20 items in total, first visible 15 and 5 visible gives 0, which means the
		// last item is on screen.
		invisibleItemCount = totalItemCount - firstVisibleItem
				- visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			// All three scroll states get the same check: swipe refresh is enabled only while the
			// first child sits exactly at the top. An empty list counts as being at the top.
			if (refreshEnabled && swipeRefreshLayout != null) {
				// swipe refresh only while the list sits exactly at its top
				boolean atTop = true;
				if (getChildCount() > 0) {
					atTop = getFirstVisiblePosition() == 0
							&& getChildAt(0).getTop() == 0;
				}
				swipeRefreshLayout.setEnabled(atTop);
			}
			break;
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstVisibleItem == 0) {
				this.touchStartY = (int) event.getY();
			}
			// Also records the down position here, because a child can consume ACTION_DOWN so that
			// it never reaches onTouchEvent.
			trackTouchSlop(event);
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		trackTouchSlop(event);
		// The event still goes to super, so the list keeps scrolling normally while the footer
		// reacts.
		if (isMoreEnabled() && !noMore) {
			moveFooter(event);
		}

		return super.onTouchEvent(event);

	}

	private void moveFooter(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!footDragging) {
				// A drag can start on ACTION_DOWN or on a later ACTION_MOVE, as soon as no items
				// remain below the visible ones.
				if (invisibleItemCount <= 0) {
					footDragging = true;
					footStartY = (int) event.getY();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int rawY = (int) event.getY();
			if (!footDragging) {
				if (invisibleItemCount <= 0) {
					footDragging = true;
					footStartY = rawY;
				}
			}
			// Moves are ignored while loading, until the caller restores the footer.
			if (state == LOADING) {
				return;
			}
			if (footDragging && state != 4) {
				if (state == RELEASETOLOAD) {
					// Keeps the list pinned to its last position while the footer is being pulled.
					setSelection(getAdapter().getCount() - 1);
					// Distances are divided by 3, using integer division. For example, with
					// footerHeight 60 and footStartY 900, rawY 800 gives 33, so RELEASETOREFRESH;
					// rawY 700 gives 66, so RELEASETOLOAD; rawY 900 or more gives PULLToREFRESH.
					if ((rawY - footStartY < 0)
							&& ((footStartY - rawY) / 3 < footerHeight)) {
						state = RELEASETOREFRESH;
						updateFootState();
					} else if ((rawY - footStartY) >= 0) {
						state = PULLToREFRESH;
						updateFootState();
					}
				}
				if (state == RELEASETOREFRESH) {
					setSelection(getAdapter().getCount() - 1);
					if ((footStartY - rawY) / 3 >= footerHeight) {
						state = RELEASETOLOAD;
						arrowFlipped = true;
						updateFootState();
					} else if ((rawY - footStartY) >= 0) {
						state = PULLToREFRESH;
						updateFootState();
					}
				}

				// Any upward movement from the idle state enters RELEASETOREFRESH; the padding set
				// below then shows the pull.
				if (state == PULLToREFRESH && rawY - footStartY < 0) {
					state = RELEASETOREFRESH;
					updateFootState();
				}
				if (state == RELEASETOREFRESH || state == RELEASETOLOAD) {
					// The footer follows the finger. In the example above, rawY 800 gives padding
					// 33 - 60 = -27.
					footerView.setPadding(0, (footStartY - rawY) / 3
							- footerHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASETOREFRESH || state == RELEASETOLOAD) {
				state = PULLToREFRESH;
				updateFootState();
			}
			footDragging = false;
			arrowFlipped = false;
			break;
		case MotionEvent.ACTION_UP:
			// A release short of the threshold collapses the footer. A release past it starts
			// loading and notifies the listener.
			if (state == RELEASETOREFRESH) {
				state = PULLToREFRESH;
				updateFootState();
			}
			if (state == RELEASETOLOAD) {
				state = LOADING;
				updateFootState();
				notifyLoadMore();
			}
			footDragging = false;
			arrowFlipped = false;
			break;
		default:
			break;
		}

	}

	private void updateFootState() {
		switch (state) {
		case PULLToREFRESH:
			// Collapses the footer back to its hidden offset.
			footerView.setPadding(0, -1 * footerHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.list_arrow);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(getResources().getString(
					R.string.drop_up_more));
			break;
		case RELEASETOLOAD:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(arrowUpAnimation);
			tipsTextView.setText(getResources()
					.getString(R.string.loosen_more));
			break;
		case LOADING:
			// Zero padding shows the whole footer while loading.
			footerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(getResources().getString(R.string.refreshing));
			break;

		case RELEASETOREFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// arrowFlipped is true only when coming back from RELEASETOLOAD, so the down animation
			// plays only then. Both branches show the same tip.
			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(arrowDownAnimation);
				tipsTextView.setText(getResources().getString(
						R.string.drop_up_more));
			} else {
				tipsTextView.setText(getResources().getString(
						R.string.drop_up_more));
			}
			break;
		}
	}

	/**
	 * Runs 2000 ms after a swipe refresh starts. It also resets the footer, which clears noMore.
	 */
	private void onRefreshDone() {
		if (swipeRefreshLayout != null && refreshListener != null) {
			refreshListener.onRefresh();
		}
		resetFooter();
	}

	public void setNoMore(String tip) {
		noMore = true;
		// Shows the footer fully with the given tip in grey. Dragging stays blocked until
		// resetFooter runs.
		footerView.setPadding(0, 0, 0, 0);
		tipsTextView.setText(tip);
		arrowImageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
		tipsTextView.setTextColor(0xff999999);
	}

	/**
	 * Clears noMore and returns the footer to its hidden idle look with the default tip color.
	 */
	public void resetFooter() {
		noMore = false;
		state = initialState;
		footerView.setPadding(0, -1 * footerHeight, 0, 0);
		progressBar.setVisibility(View.GONE);
		arrowImageView.clearAnimation();
		arrowImageView.setImageResource(R.drawable.list_arrow);
		tipsTextView.setText(getResources().getString(R.string.drop_up_more));
		tipsTextView.setTextColor(0xff333333);
	}

	/**
	 * 设置下拉刷新
	 * @param refreshEnabled
	 */
	public void setRefreshEnable(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	public void setSwipeRefresh(SwipeRefreshLayout swipeRefresh,
			RefreshListener refreshListener) {
		this.swipeRefreshLayout = swipeRefresh;
		this.refreshListener = refreshListener;

		if (swipeRefreshLayout != null) {
			// Uses the current refreshEnabled value, so setRefreshEnable must be called before
			// this to take effect. A null layout turns refresh off.
			swipeRefreshLayout.setEnabled(refreshEnabled);
			swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
					android.R.color.holo_green_light,
					android.R.color.holo_blue_bright,
					android.R.color.holo_orange_light);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The Handler is bound to the thread running onRefresh. After 2000 ms it runs
					// onRefreshDone and then stops the spinner.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onRefreshDone();
							swipeRefreshLayout.setRefreshing(false);
						}
					}, 2000);
				}
			});
		} else {
			setRefreshEnable(false);
		}
	}

	private void notifyLoadMore() {
		if (moreListener != null) {
			moreListener.onLoadMore();
		}
	}

	public void stopRefreshing() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Leaves LOADING after a load. With noMore set, the state is reset but the no-more footer
	 * stays as it is.
	 */
	public void restoreFooter() {
		state = initialState;
		if (!noMore) {
			updateFootState();
		}
	}

	public LoadMoreListener getMoreListener() {
		return moreListener;
	}

	public void setMoreListener(LoadMoreListener moreListener) {
		this.moreListener = moreListener;
	}

	private void trackTouchSlop(MotionEvent event) {
		// ACTION_MASK removes the pointer index, so multi-touch events still match the cases
		// below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			verticalScroll = false;
			horizontalScroll = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float upX = event.getX();
			float upY = event.getY();
			float deltaX = Math.abs(upX - downX);
			float deltaY = Math.abs(upY - downY);

			int pagingSlopDefault = ViewConfiguration.get(getContext())
					.getScaledPagingTouchSlop();
			// The first direction to pass its slop wins for the gesture: vertical needs deltaY
			// above either slop, and horizontal needs deltaX above the paging slop while vertical
			// is still unset.
			if ((deltaY > ViewConfiguration.get(getContext())
					.getScaledTouchSlop() || deltaY > pagingSlopDefault)
					&& !horizontalScroll) {
				verticalScroll = true;
			}
			if (deltaX > pagingSlopDefault && !verticalScroll) {
				horizontalScroll = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
	}

	public void setLimitDetector(boolean limitDetector) {
		this.limitDetector = limitDetector;
	}

	public boolean isMoreEnabled() {
		return moreEnabled;
	}

	public void setMoreEnable(boolean moreEnabled) {
		this.moreEnabled = moreEnabled;
	}
}
