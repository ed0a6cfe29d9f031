package org.achartengine.model;
public class SeriesSelection {}
