package com.valnolor.wcf.login.resource;

import unnamed.TouchPoint;

/**
 * A node of the lock-pattern views in this package: the TouchPoint of the built views, with its
 * index (0 to 8, row by row) and its draw state under the names these views use.
 */
public class Point extends TouchPoint {
	public static final int STATE_NORMAL = TouchPoint.STATE_IDLE;
	public static final int STATE_CHECK = TouchPoint.STATE_ACTIVE;
	/** Drawn in the error colours by checkError until the path is reset. */
	public static final int STATE_CHECK_ERROR = TouchPoint.STATE_FINISHED;

	public int index;
	public int state = STATE_NORMAL;

	public Point(float x, float y) {
		super(x, y);
	}
}
