/*
 * Vertical list view that adds pull-to-refresh through a bound SwipeRefreshLayout and load-more
 * paging through a BaseRecyclerAdapter. Scrolling to the last item calls the more-listener once
 * and sets loadingMore. The caller must then call onLoadComplete, which clears that flag, records
 * whether pages are exhausted and sets the adapter's loadState. A refresh calls the
 * refresh-listener and leaves the spinner running until stopRefresh. When scrolling stops, the
 * swipe gesture is enabled only while the first item is fully visible and refresh is enabled.
 */
package com.valnolor.wcf.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.TimeUnit;

import unnamed.BaseRecyclerAdapter;
import unnamed.ListItemAnimator;
import unnamed.LogUtils;
import unnamed.MainThreadSchedulers;
import unnamed.ReactiveStream;
import unnamed.ValueConsumer;

/**
 * Description : 封装一个RecyclerView
 * <p>
 * 1.内部集成SwipeRefreshLayout，下拉刷新回调接口
 * 2.底部添加加载更多视图
 * 3.头部添加头部视图
 * <p>
 * 可以设置下拉刷新功能与上拉加载功能是否可用，默认都不可用
 * <p>
 * use:
 * <p>
 * recycleView.setOnMoreListener(moreListener);
 * recycleView.setMoreAble(true);
 * recycleView.setRefreshAble(false);
 * recycleView.bindSwipeRefresh(swipeRefreshLayout, refreshListener);
 * <p>
 * 设置适配器，与原生逻辑一样
 * recycleView.setAdapter(adapter);
 * <p>
 * 页数请求结束后，应该执行的逻辑
 * recycleView.onLoadComplete(noMore);
 */
public class CRecyclerView extends RecyclerView {
    /**
     * Tag for debug logging.
     */
    private static final String TAG = CRecyclerView.class.getName();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * 是否正在加载中
     */
    private boolean loadingMore;
    /**
     * 是否已经无更多内容
     */
    private boolean noMore;
    /**
     * 是否使能下拉刷新
     */
    private boolean refreshEnabled;
    /**
     * 是否使能加载更多
     */
    private boolean moreEnabled;
    /**
     * 下拉刷新接口
     */
    private OnRefreshListener refreshListener;
    /**
     * 加载更多接口
     */
    private OnMoreListener moreListener;
    /**
     * 布局管理器
     */
    private LinearLayoutManager layoutManager;
    /**
     * 适配器
     */
    private BaseRecyclerAdapter adapter;

    /**
     * 构造函数
     *
     * @param context
     */
    public CRecyclerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public CRecyclerView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        init();
    }


    /**
     * 初始化各项参数
     */
    private void init() {
        // Tells RecyclerView that adapter content changes do not change this view's own size.
        setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setItemAnimator(new ListItemAnimator());
        setVerticalScrollBarEnabled(true);
        // Disables the overscroll glow at both ends of the list.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置开启下拉刷新功能
     *
     * @param enable true开启，false不开启
     */
    public void setRefreshAble(boolean enable) {
        // The flag is stored so that a later bindSwipeRefresh applies it, and updateSwipeEnabled
        // acts only while it is true.
        refreshEnabled = enable;
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(enable);
        }
    }

    /**
     * 设定确定加载更多是否可用
     *
     * @param canMore true:能继续上拉，false：不能继续上拉
     */
    public void setMoreAble(boolean canMore) {
        // Read in onScrolled, which also resets it to false when no more-listener is set.
        this.moreEnabled = canMore;
    }

    /**
     * 设置适配器,adapter对象只要继承BaseRecyclerAdapter即可兼容
     *
     * @param adapter
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Only a BaseRecyclerAdapter is kept and attached to this view. Super receives the given
        // adapter, or null.
        if (adapter instanceof BaseRecyclerAdapter) {
            this.adapter = (BaseRecyclerAdapter) adapter;
            this.adapter.attachRecyclerView(this);
        } else {
            this.adapter = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * 状态变化回调
     *
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Once scrolling stops, re-check whether the list is at its top so the pull gesture is
        // allowed only there.
        if (state == SCROLL_STATE_IDLE) {
            updateSwipeEnabled();
        }
    }

    /**
     * 滑动监听回调
     *
     * @param dx 水平滑动距离
     * @param dy 垂直滑动距离 往下滑为正，往上滑为负
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Fires when the last visible position equals the last index; for example, with 20 items
        // it fires when position 19 shows. The loadingMore and noMore flags keep later scroll
        // events from firing again until onLoadComplete runs.
        if (moreEnabled && !noMore && !loadingMore && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            if (moreListener != null) {
                // Set before the deferred call so the scroll events that arrive during the 10 ms
                // wait are ignored.
                loadingMore = true;
                // Defers the listener by a 10 ms timer observed on the mainThread() scheduler, so
                // it runs outside this scroll callback.
                ReactiveStream.timer(10L, TimeUnit.MILLISECONDS).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ValueConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 操作UI
                        moreListener.onLoadMore();
                    }
                });
            } else {
                // Without a listener, load-more stays off until setMoreAble(true) is called again.
                moreEnabled = false;
            }
        }
    }

    /**
     * 更新下拉
     */
    public void updateSwipeEnabled() {
        if (swipeRefresh != null && refreshEnabled) {
            // findFirstCompletelyVisibleItemPosition gives NO_POSITION (-1) for an empty list, so
            // the pull gesture is disabled then, as it is anywhere below the top.
            swipeRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        }
    }

    /**
     * 设置加载更多回调接口
     *
     * @param moreListener
     */
    public void setOnMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * 绑定下拉刷新视图和点击回调
     *
     * @param swipeRefresh
     * @param refreshListener
     */
    public void bindSwipeRefresh(SwipeRefreshLayout swipeRefresh, OnRefreshListener refreshListener) {
        this.swipeRefresh = swipeRefresh;
        this.refreshListener = refreshListener;
        // Binding a null layout makes initSwipeRefresh turn refresh off.
        initSwipeRefresh();
    }

    /**
     * 初始化下拉刷新视图
     */
    private void initSwipeRefresh() {
        if (swipeRefresh != null) {
            // Applies the flag stored by setRefreshAble, which may have been called before
            // binding.
            swipeRefresh.setEnabled(refreshEnabled);
            swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (swipeRefresh != null) {
                        //如果设置了监听，否则直接关闭
                        if (refreshListener != null) {
                            // The spinner keeps running until the caller calls stopRefresh.
                            ReactiveStream.timer(10L, TimeUnit.MILLISECONDS).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ValueConsumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // 操作UI
                                    refreshListener.onRefresh();
                                }
                            });
                        } else {
                            // With no listener there is nothing to wait for, so the spinner is
                            // hidden at once.
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            });
        } else {
            LogUtils.logDebug(TAG, "setRefresh: SwipeRefreshLayout == null !");
            // Forces refreshEnabled to false so updateSwipeEnabled skips the missing layout.
            setRefreshAble(false);
        }
    }

    /**
     * 结束刷新 一般在刷新完成后回调
     */
    public void stopRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * 加载是否完成
     *
     * @param more true 没有更多 false 加载中
     */
    public void onLoadComplete(Boolean more) {
        // Clearing loadingMore lets the next scroll to the end trigger another page, unless noMore
        // is now true. The Boolean argument is auto-unboxed, so null throws a
        // NullPointerException; adapter is null unless a BaseRecyclerAdapter was set.
        loadingMore = false;
        noMore = more;
        if (more) {
            // 0: 没有更多
            adapter.loadState = 0;
            adapter.notifyDataSetChanged();
        } else {
            // 1: 加载中
            adapter.loadState = 1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加头部view
     *
     * @param view
     */
    public void addHeader(View view) {
        // Needs a BaseRecyclerAdapter set first, because adapter is null otherwise; the same holds
        // for addFooter.
        adapter.addHeaderView(view);
    }

    /**
     * 添加尾部footer
     *
     * @param view
     */
    public void addFooter(View view) {
        adapter.addFooterView(view);
    }

    /**
     * 下拉刷新接口
     */
    public interface OnRefreshListener {
        void onRefresh();
    }


    /**
     * 加载更多接口
     */
    public interface OnMoreListener {
        void onLoadMore();
    }

    /**
     * 获取加载更多是否可用
     *
     * @return
     */
    public boolean getMoreAble() {
        // May return false after onScrolled turned load-more off for lack of a listener.
        return moreEnabled;
    }
}
