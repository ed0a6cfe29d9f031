/*
 * Gives RelativeLayout subclasses a fixed build order: the two-argument constructor inflates the
 * layout from getLayoutId, then calls initViews, applyAttributes and bindListeners, which
 * subclasses override.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 合并布局, 父类, 主要加载xml，绑定view，绑定数据，绑定监听器，
 */
public class BaseRelativeLayoutView extends RelativeLayout {

    /**
     * These hooks run inside the super constructor, before subclass field initializers, so a field
     * they set must have no initializer.
     */
    public BaseRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(getLayoutId());
        initViews();
        applyAttributes(context, attrs);
        bindListeners();
    }

    /**
     * Only inflates and calls initViews; attributes and listeners are skipped.
     */
    public BaseRelativeLayoutView(Context context) {
        super(context);
        inflateLayout(getLayoutId());
        initViews();
    }

    public int getLayoutId() {
        return -1;
    }

    /**
     * @param id
     *            资源id
     */
    public void inflateLayout(int id) {
        // -1, returned by default, means nothing is inflated.
        if (id != -1) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(id, this, true);
        }
    }

    public void initViews() {
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
    }

    public void bindListeners() {
    }
}
