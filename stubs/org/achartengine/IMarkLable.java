/* Part of the achartengine stand-in (not served by any registry): draws the mark at the touched point. */
package org.achartengine;

import android.graphics.Canvas;

public interface IMarkLable {
    void draw(GraphicalView view, Canvas canvas, float x, float y, boolean showText);
}
