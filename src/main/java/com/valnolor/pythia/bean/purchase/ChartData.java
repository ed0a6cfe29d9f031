/*
 * Serializable holder for one chart series: a list of date strings, a list of float values, and
 * maxY and minY bounds that default to 0 until set.
 */
package com.valnolor.pythia.bean.purchase;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartData implements Serializable {
	private static final long serialVersionUID = 6340466904918326470L;
	public ArrayList<String> date;	//日期
	public ArrayList<Float> value;	//取值
	public float maxY;
	public float minY;
}
