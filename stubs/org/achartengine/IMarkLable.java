package org.achartengine;
public interface IMarkLable {}
