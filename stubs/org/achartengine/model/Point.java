package org.achartengine.model;
public class Point {}
