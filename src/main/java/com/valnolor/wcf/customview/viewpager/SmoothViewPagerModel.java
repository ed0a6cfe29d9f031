/*
 * Holds the selected item index and pushes each change to registered listeners; subclasses supply
 * the item count.
 */
package com.valnolor.wcf.customview.viewpager;

import java.util.ArrayList;

public abstract class SmoothViewPagerModel {

    private int currentItem;
    private ArrayList<GalleryModelListener> listeners = new ArrayList<GalleryModelListener>();

    public void setCurrentItemIndex(int itemIndex) {
	// Setting the same index fires nothing; listeners run before currentItem is stored, so
	// getCurrent inside a callback still returns the old index.
	if (currentItem != itemIndex) {
	    for (GalleryModelListener listener : listeners) {
		listener.onCurrentPageIndexChanged(currentItem, itemIndex);
	    }
	    currentItem = itemIndex;
	}
    }

    public void addListeners(GalleryModelListener listener) {
	this.listeners.add(listener);
    }

    public int getCurrent() {
	return currentItem;
    }

    public abstract int getCount();

    public interface GalleryModelListener {
	void onCurrentPageIndexChanged(int oldIndex, int newIndex);

	void refresh(ArrayList<String> datas);
    }
}
