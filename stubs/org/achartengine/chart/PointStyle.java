/* Part of the achartengine stand-in (not served by any registry). */
package org.achartengine.chart;

public enum PointStyle {
    POINT, CIRCLE
}
