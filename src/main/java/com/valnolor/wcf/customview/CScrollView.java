/*
 * A ScrollView that passes its vertical offset to an optional colour listener on every scroll
 * change, and forwards touches that land inside registered chart views to those charts before
 * scrolling as usual. Charts are registered through setGraphicalView, which creates the list on
 * first use. Each forwarded event is a copy whose coordinates are moved from screen space into the
 * chart's own space.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.achartengine.GraphicalView;

public class CScrollView extends ScrollView {

    private CTitle.ChangeColorListen changeColorListen;

    private ArrayList<GraphicalView> graphicalViews;

    /**
     * Duplicates are kept, so a chart added twice gets each touch twice; null entries are allowed
     * because the touch loop skips them.
     */
    public void setGraphicalView(GraphicalView graphicalView) {
        if (graphicalViews == null) {
            graphicalViews = new ArrayList<GraphicalView>();
        }
        graphicalViews.add(graphicalView);
    }

    public void setChangeColorListen(CTitle.ChangeColorListen changeColorListen) {
        this.changeColorListen = changeColorListen;
    }

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (changeColorListen != null) {
            changeColorListen.changeColorListen(getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent t) {
        if (graphicalViews != null) {
            for (int i = 0; i < graphicalViews.size(); i++) {
                if (graphicalViews.get(i) != null
                        && graphicalViews.get(i).getVisibility() == VISIBLE
                        && isInner(t, graphicalViews.get(i))) {
                    // A copy is changed so that the original keeps its own coordinates for
                    // super.onTouchEvent below; the copy is recycled once dispatched.
                    MotionEvent childEvent = MotionEvent.obtain(t);
                    int[] childLocation = { 0, 0 };
                    graphicalViews.get(i).getLocationOnScreen(childLocation);
                    // Example: raw x 300 with the chart's left edge at screen x 100 gives local x
                    // 200.
                    childEvent.setLocation(t.getRawX() - childLocation[0],
                            t.getRawY() - childLocation[1]);
                    graphicalViews.get(i).dispatchTouchEvent(childEvent);
                    childEvent.recycle();
                }
            }
        }
        // Runs whether or not a chart received the event, so the view still scrolls while a chart
        // is being touched.
        return super.onTouchEvent(t);
    }

    private boolean isInner(MotionEvent t, GraphicalView view) {
        int[] locations = new int[] { 0, 0 };
        view.getLocationOnScreen(locations);
        // Strict comparisons leave a touch exactly on a chart's edge outside it.
        return t.getRawX() > locations[0]
                && t.getRawX() < locations[0] + view.getWidth()
                && t.getRawY() > locations[1]
                && t.getRawY() < locations[1] + view.getHeight();
    }

}
