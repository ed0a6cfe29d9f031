/*
 * Base RelativeLayout that inflates a subclass's layout into itself during construction and then
 * runs the subclass's setup hooks, so a subclass overrides getLayoutId and only the hooks it
 * needs.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 实现ILayoutView接口的RelativeLayout基类，此类中写inflate逻辑代码，
 * 便于在构造函数中调用。对于标注-1的方法即可表示该继承类无此接口含意。
 */
public class BaseRelativeLayoutView extends RelativeLayout implements ILayoutView {

    /**
     * Runs only inflate and findViews; setAttribute and listener are reached only through the
     * two-argument constructor.
     */
    public BaseRelativeLayoutView(Context context) {
        super(context);

        // These overridable hooks run inside the superclass constructor, so subclass field
        // initializers have not run yet when they are called.
        int layoutid = getLayoutId();
        inflate(layoutid);
        findViews();
    }

    public BaseRelativeLayoutView(Context context, AttributeSet attribute) {
        super(context, attribute);

        int layoutid = getLayoutId();
        inflate(layoutid);
        findViews();
        setAttribute(context, attribute);
        listener();
    }

    @Override
    public void inflate(int layoutid) {
        if (layoutid != -1) {
            LayoutInflater lstflater = (LayoutInflater) getContext()
                    .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true makes the inflated views children of this layout, which is why
            // findViews can look them up afterwards.
            lstflater.inflate(layoutid, this, true);
        }
    }

    @Override
    public void findViews() {
    }

    @Override
    public void setAttribute(Context context, AttributeSet attribute) {
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void listener() {
    }
}
