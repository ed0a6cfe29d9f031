/*
 * Supplies the transaction-record tabs: one title per tab, and for each position a new
 * MyTransactionRecordsFragment whose arguments carry that title and index, which the fragment
 * reads in onCreateView.
 */
package com.valnolor.wcf.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Tabs come in a fixed order. Each fragment's position indexes STATUS, so this order must match
 * that array.
 */
public class MyTransactionRecordsPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[] { "存钱罐", "定期理财", "金生宝", "基金", "保险" };

    /** 各标签的交易类型 (产品code)，与 titles 一一对应 */
    public static final String[] STATUS = { "SAVING", "REGULAR", "AU", "FUND", "INSURANCE" };

    public MyTransactionRecordsPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {

        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // titles is set once and never reassigned, so this is always five.
        return titles != null ? titles.length : 0;
    }

    private MyTransactionRecordsFragment getFragment(int position) {
        // Each call builds a fresh fragment; FragmentPagerAdapter calls getItem only for positions
        // it has no fragment for.
        MyTransactionRecordsFragment fragment = new MyTransactionRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", titles[position]);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;
    }

}
