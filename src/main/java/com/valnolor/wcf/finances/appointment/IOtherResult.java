/*
 * Contract for showing a list result in an activity, with layout and title.
 */
package com.valnolor.wcf.finances.appointment;

import android.app.Activity;

import java.util.List;

public interface IOtherResult
{
    void showResult(List result, Activity act);

    int getLayoutId();

    String getTitle();
}
