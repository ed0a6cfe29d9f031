/* Part of the achartengine stand-in (not served by any registry): a screen coordinate. */
package org.achartengine.model;

public class Point {
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
