/*
 * A RecyclerView that uses a vertical linear layout and adds two optional features:
 * pull-to-refresh through a SwipeRefreshLayout bound with bindRefresh, and load-more when the list
 * is scrolled to its last item. Callers set the flags, set a BaseRecyclerAdapter and bind the
 * refresh layout. Each scroll then checks for the end of the list and, one second later, hands
 * this view to a LoadMoreSubscriber on the main thread. The loadingMore and isReset flags block
 * further loads until the caller reports back through onLoadFinished. Static accessors expose the
 * listeners, the refresh layout and the refreshing flag to any code that holds an instance, and
 * the watcher and subscriber objects created here are given this view.
 */
package com.valnolor.pythia.widgets.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.valnolor.pythia.widgets.CTitle;

import java.util.concurrent.TimeUnit;

import unnamed.BaseRecyclerAdapter;
import unnamed.CItemAnimator;
import unnamed.LoadMoreSubscriber;
import unnamed.MainThreadSchedulers;
import unnamed.ReactiveStream;
import unnamed.RefreshWatcher;
import unnamed.ScrollWatcher;

/**
 * Recycler View:
 * 1.CRecyclerView 进行了可选性下滑刷新、上滑加载的封装
 * 2.CRecyclerView 自定义动画效果
 */
public class CRecyclerView extends RecyclerView {

    private static final String TAG = CRecyclerView.class.getName();
    //设置是否可更多
    private boolean moreAble;
    //设置是否可刷新
    private boolean refreshAble;

    //设置RecyclerView 的LayoutManager ， 默认Vertical
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Set by onLoadFinished. While it is true, reaching the end of the list does not trigger
     * load-more.
     */
    private boolean isReset;
    private BaseRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the moment a load-more is scheduled until onLoadFinished runs, so the repeated
     * scroll callbacks near the end cannot schedule a second load.
     */
    private boolean loadingMore;
    /**
     * Changed only by stopRefresh and the static setRefreshing, and read only through
     * isRefreshing.
     */
    private boolean refreshing;

    public CRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setHasFixedSize(true);
        // The manager is kept in a field because onScrolled needs findLastVisibleItemPosition and
        // the item count from it.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setItemAnimator(new CItemAnimator());
        setVerticalScrollBarEnabled(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private CTitle.ColorChangeListener changeColorListener;

    /**
     * 设置颜色变化监听
     * @param changeColorListener
     */
    public void setChangeColorListen(CTitle.ColorChangeListener changeColorListener) {
        this.changeColorListener = changeColorListener;
    }

    /**
     * 设置是否可下滑刷新
     * @param refreshAble
     */
    public void setRefreshAble(boolean refreshAble) {
        // The flag is stored even when no layout is bound yet, so that setupRefresh can apply it
        // later in bindRefresh.
        this.refreshAble = refreshAble;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(refreshAble);
        }
    }

    /**
     * 设置是否可上滑加载更多
     * @param moreAble
     */
    public void setMoreAble(boolean moreAble) {
        this.moreAble = moreAble;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only a BaseRecyclerAdapter is kept, and it is attached before the superclass sees it.
        // Any other adapter clears the field, so addHeader and onLoadFinished(true) need a
        // BaseRecyclerAdapter.
        if (adapter instanceof BaseRecyclerAdapter) {
            this.adapter = (BaseRecyclerAdapter) adapter;
            this.adapter .attachRecyclerView(this);
        } else {
            this.adapter = null;
        }

        super.setAdapter(adapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // total items in the adapter
        int totalItemCount = layoutManager.getItemCount();
        // last visible item
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

        // For example, with 20 items and item 19 visible, 19 == 20 - 1, so a load is triggered
        // once, provided moreAble is set and no load or reset is pending.
        if (moreAble && !loadingMore && !isReset && lastVisibleItemPos == totalItemCount - 1) {
            if (moreListener != null) {
                // The flag is set before the timer starts so that scrolls during the one-second
                // delay are ignored.
                loadingMore = true;
                //delay the load-more request by one second
                ReactiveStream.timer(1L, TimeUnit.SECONDS).observeOn(MainThreadSchedulers.mainThread()).subscribe(new LoadMoreSubscriber(this));
            }
        }

        // The refreshAble flag is applied again on every scroll, which restores the enabled state
        // of the bound layout.
        updateRefreshEnabled();
    }

    public void updateRefreshEnabled(){
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(refreshAble);
        }
    }

    private OnMoreListener moreListener;
    private OnRefreshListener refreshListener;

    public interface OnMoreListener {
        void onLoadMore();
    }

    public void setOnMoreListener(OnMoreListener loadMoreListener) {
        this.moreListener = loadMoreListener;
    }

    public static OnMoreListener getMoreListener(CRecyclerView r) {
        return r.moreListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void bindRefresh(SwipeRefreshLayout swipeRefreshLayout, OnRefreshListener refreshListener) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.refreshListener = refreshListener;
        setupRefresh();
        // Refresh works only after this call. It replaces the scroll listener with a ScrollWatcher
        // for this view.
        setOnScrollListener(new ScrollWatcher(this));
    }

    private void setupRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(refreshAble);
            //default colorScheme
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
            //set onRefresh call back!
            swipeRefreshLayout.setOnRefreshListener(new RefreshWatcher(this));
        } else {
            Log.i(TAG, "setRefresh: SwipeRefreshLayout == null !");
            // With no layout to bind, refresh is forced off, which also clears refreshAble.
            setRefreshAble(false);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(CRecyclerView r) {
        return r.swipeRefreshLayout;
    }

    public static boolean setRefreshing(CRecyclerView r, boolean refreshing) {
        // Returns the value just assigned.
        return r.refreshing = refreshing;
    }

    public static boolean isRefreshing(CRecyclerView r) {
        return r.refreshing;
    }

    public static OnRefreshListener getRefreshListener(CRecyclerView r) {
        return r.refreshListener;
    }

    /**
     * 添加更多Items 时，需要调用此方法， 才可接着更多
     * @param isReset 为true时重置adapter，并不再加载更多
     */
    public void onLoadFinished(Boolean isReset) {
        // This must be called after each load-more, or loading stays blocked. A null argument
        // throws NullPointerException when it is unboxed.
        loadingMore = false;
        this.isReset = isReset;
        if (isReset) {
            // On reset the adapter's loadState goes back to 0 and the whole list is redrawn.
            adapter.loadState = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加Header
     * @param header
     */
    public void addHeader(View header) {
        adapter.addHeaderView(header);
    }

    public boolean getMoreAble(){
        return moreAble ;
    }
}
