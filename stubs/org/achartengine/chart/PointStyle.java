package org.achartengine.chart;
public enum PointStyle {}
