package org.achartengine.model;
public class XYSeries {}
