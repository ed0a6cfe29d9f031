package com.valnolor.pythia.widgets.chart.model;

import java.io.Serializable;

/**
 * X坐标轴显示数据
 */
@Deprecated
public class ChartData implements Serializable {
    /**
     * All three values are raw strings; each record pairs one x-axis label with the values of both
     * curves.
     */
    public String date; //X坐标轴
    public String value1; //第一条曲线的值
    public String value2; //第二条曲线的值
}
