/*
 * Abstract base whose subclasses turn a JSONObject into a result object.
 */
package com.valnolor.wcf.comm;

import org.json.JSONObject;

public abstract class BaseParse {
	
	public abstract Object parse(JSONObject json);

}
