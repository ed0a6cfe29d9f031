package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的列表 (旧版界面的包名), 即 com.valnolor.wcf.widget.CListView。
 */
public class CListView extends com.valnolor.wcf.widget.CListView {

    public CListView(Context context) {
        super(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
