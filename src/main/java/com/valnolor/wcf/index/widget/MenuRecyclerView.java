/*
 * Lays out home navigation entries in a four-column grid. setNavigationItems and
 * setOnClickListener pass straight to the single NavigationAdapter created with the view.
 */
package com.valnolor.wcf.index.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valnolor.wcf.index.model.GetHomePageProductList;

import java.util.ArrayList;

import unnamed.NavigationAdapter;

/**
 * The grid of home entries, four a row.
 */
public class MenuRecyclerView extends RecyclerView {

    private final NavigationAdapter adapter = new NavigationAdapter();

    public MenuRecyclerView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
    }

    public void setNavigationItems(ArrayList<GetHomePageProductList.NavigationItem> items) {
        adapter.setItems(items);
    }

    /**
     * This overloads View.setOnClickListener with the adapter's item listener type. A
     * View.OnClickListener argument still reaches the inherited method.
     */
    public void setOnClickListener(NavigationAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
