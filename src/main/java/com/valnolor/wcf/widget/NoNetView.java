/*
 * Full-size no-network overlay, inflated from a layout and added as the last child of an
 * activity's content frame so it draws above the existing content. The refresh action is a click
 * listener on the whole view.
 */
package com.valnolor.wcf.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

public class NoNetView extends RelativeLayout {
    public NoNetView(Context context) {
        super(context);
        inflateLayout();
    }

    private ViewGroup getContentView(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * addView rejects a view that already has a parent, so the overlay must not be shown twice
     * without first being removed.
     */
    public void showIn(Activity activity) {
        ViewGroup contentView = getContentView(activity);
        contentView.addView(this);
    }

    public void attachTo(Activity activity) {
        showIn(activity);
    }

    public void setRefresh(OnClickListener listener) {
        setOnClickListener(listener);
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_network, this, true);
    }

}
