/*
 * Keeps a RelativeLayout at the bounds it received on its first layout. When a later layout pass
 * gives it a different top, it moves back to the stored bounds and lays out its children within
 * them. setLayout replaces the stored bounds and applies them at once.
 */
package com.valnolor.wcf.customview.slidstop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyLayout extends RelativeLayout {
    /**
     * Bounds to hold the view at: the first layout's bounds, or the last ones passed to setLayout.
     */
    private int o_t, o_l, o_r, o_b;
    private boolean isFrist = true;

    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a change in top triggers the move back; a change only in left, right or bottom is not
     * undone, though children are still laid out with the stored bounds.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isFrist) {
            isFrist = false;
            o_t = t;
            o_l = l;
            o_r = r;
            o_b = b;
        }
        if (t != o_t) {
            this.layout(o_l, o_t, o_r, o_b);
        }
        super.onLayout(changed, o_l, o_t, o_r, o_b);
    }

    /**
     * Storing the bounds before calling layout means the onLayout that follows finds t equal to
     * o_t and keeps the new position.
     */
    public void setLayout(int l, int t, int r, int b, String f) {
        o_t = t;
        o_l = l;
        o_r = r;
        o_b = b;
        this.layout(l, t, r, b);
    }
}
