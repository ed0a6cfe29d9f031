/*
 * Serializable holder for one chart series: its date labels, its float values, and the minimum and
 * maximum y-axis bounds.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartData implements Serializable {
    private static final long serialVersionUID = 6340466904918326470L;

    public ArrayList<String> date;
    public ArrayList<Float> value;
    public float maxY;
    public float minY;
}
