package org.achartengine;
public class GraphicalView {}
