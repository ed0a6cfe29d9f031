/*
 * Shows navigation items in two grids from one inflated layout: the first four go in the upper
 * grid and the rest in the lower grid, which is hidden when there are four or fewer. Calling
 * setModel or setItems replaces the list and rebuilds both adapters. Only setItems changes the
 * style flag that is passed to every adapter. Each grid's click listener gets this view and a flag
 * saying whether it is the lower grid, and getItems exposes the current list statically.
 */
package com.valnolor.wcf.navigation.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.navigation.model.GetNavigationList;

import java.util.List;

import unnamed.NavigationGridAdapter;
import unnamed.NavigationItemClickListener;

/**
 * 导航菜单：前4项显示在上方网格，其余显示在下方网格
 */
public class NavigationMenu extends RelativeLayout {
	public NavigationMenu(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.navigation_menu_view, this, true);
		// navigation grid view
		topGrid = (GridView) findViewById(R.id.navigation_grid);
		bottomGrid = (GridView) findViewById(R.id.bottom_navigation_grid);
		// The upper grid's listener gets false and the lower grid's gets true, so one listener
		// type can tell the two grids apart.
		setItemClick(topGrid, false);
		setItemClick(bottomGrid, true);
	}

	private GridView topGrid, bottomGrid;
	/**
	 * This stays false until setItems is called, and setModel keeps whatever value was set last.
	 */
	private boolean isBottomStyle;


	/**
	 * 供点击监听器读取导航项
	 */
	public static List getItems(NavigationMenu navigationMenu) {
		return navigationMenu.navigationItems;
	}

	private List<GetNavigationList.NavigationItem> navigationItems;


	public void setModel(List<GetNavigationList.NavigationItem> items) {
		navigationItems = items; // not a true copy
		updateGrids();
	}

	public void setItems(List<GetNavigationList.NavigationItem> items, boolean bottomStyle) {
		this.navigationItems = items;
		isBottomStyle = bottomStyle;
		updateGrids();
	}

	/**
	 * The list must be set and non-null before this runs. Both halves are subList views of the
	 * same list. For example, with 6 items the upper grid gets indices 0 to 3 and the lower grid
	 * gets 4 and 5. With 3 items the upper grid gets all 3, and the lower grid is hidden but keeps
	 * its old adapter.
	 */
	private void updateGrids() {
		int top = 0;
		int total = navigationItems.size();
		if (total <= 4) {
			bottomGrid.setVisibility(GONE);
			int end = total;
			topGrid.setAdapter(new NavigationGridAdapter(getContext(), navigationItems.subList(top, end),
					isBottomStyle));
		} else {
			bottomGrid.setVisibility(VISIBLE);
			int end = 4;
			topGrid.setAdapter(new NavigationGridAdapter(getContext(), navigationItems.subList(top, end),
					isBottomStyle));
			bottomGrid.setAdapter(new NavigationGridAdapter(getContext(), navigationItems.subList(end, total),
					isBottomStyle));
		}
	}

	private void setItemClick(GridView list, boolean isBottom) {
		list.setOnItemClickListener(new NavigationItemClickListener(this, isBottom));
	}
}
