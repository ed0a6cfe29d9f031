package com.valnolor.wcf.mywealth;

import android.content.Context;

import unnamed.BaseListAdapter;

/**
 * A list adapter over an ArrayList (the name the older screens use for BaseListAdapter).
 */
public abstract class ArrayListAdapter<T> extends BaseListAdapter<T> {

    public ArrayListAdapter(Context context) {
        super(context);
    }
}
