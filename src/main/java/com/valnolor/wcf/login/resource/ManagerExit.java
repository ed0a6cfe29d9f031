/*
 * Keeps one lazily created stack of activities so screens can be finished in bulk. Activities are
 * pushed as they start, so index 0 is the first pushed. finshAll, and clearTop(int) when it
 * empties the stack, drop the singleton, and the next instance() call starts with a new, empty
 * stack. instance() has no synchronisation.
 */
package com.valnolor.wcf.login.resource;

import android.app.Activity;

import java.util.Stack;

public class ManagerExit {
	// ~ Instance fields
	private Stack<Activity> activities;
	private static ManagerExit instance;

	// ~ Constructor
	private ManagerExit() {
		activities = new Stack<Activity>();
	}

	public static ManagerExit instance() {
		if (instance == null) {
			instance = new ManagerExit();
		}
		return instance;
	}

	// ~ Methods
	public void push(Activity activity) {
		activities.push(activity);
	}

	public void remove(Activity activity) {
		// Matches by reference, not equals.
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i) == activity) {
				activities.remove(i);
			}
		}
	}

	/**
	 * Pops and finishes the newest activities first.
	 */
	public void finshAll() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			Activity activity = activities.pop();
			activity.finish();
		}
		instance = null;
	}

	/**
	 * 清除顶部
	 */
	public void clearTop() {
		// Keeps only the first-pushed activity.
		while (activities.size() > 1) {
			Activity activity = activities.pop();
			activity.finish();
		}
	}

	/**
	 * 按名称查找页面
	 * 
	 * @param className
	 * @return 页面所在下标，-1页面不存在
	 */
	public int getPageWithName(String className){
		// Returns the lowest matching index, which clearTop(int) accepts. For example, for [Main,
		// Login, Sms], Login gives 1, and clearTop(1) finishes Sms only.
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).getClass().getName().equals(className)) {
				return i;
			}
		}
		return -1;
	}
	
	public void clearTop(int top) {
		while (activities.size() > top + 1) {
			Activity activity = activities.pop();
			activity.finish();
		}
		if (activities.size() == 0) {
			instance = null;
		}
	}

	public int size() {
		return activities.size();
	}

	/**
	 * Removes the first-pushed activity without finishing it.
	 */
	public Activity popMainActivity() {
		Activity activity = activities.get(0);
		activities.remove(0);
		return activity;
	}

	/**
	 * Returns index 0, the first-pushed activity, not the last one pushed.
	 */
	public Activity getTopActivity() {
		return activities.get(0);
	}
}
