package com.valnolor.wcf.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 下拉刷新、上拉加载更多的列表 (旧版界面的包名): com.valnolor.wcf.widget.CListView 加上旧版的方法。
 */
public class CListView extends com.valnolor.wcf.widget.CListView {

    private CTitle.ChangeColorListen changeColorListen;

    public CListView(Context context) {
        super(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setonRefreshListener(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    /** 列表滚动时按滚动距离改变标题栏的颜色 */
    public void setChangeColorListen(CTitle.ChangeColorListen changeColorListen) {
        this.changeColorListen = changeColorListen;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (changeColorListen != null) {
            changeColorListen.changeColorListen(getScrollDistance());
        }
    }

    public interface OnRefreshListener extends RefreshListener {
    }
}
