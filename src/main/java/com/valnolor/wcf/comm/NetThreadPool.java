/*
 * Lazily creates one shared holder for a fixed five-thread executor and a public stack of strings;
 * instance() builds it on the first call with a plain null check, and every later call returns
 * that same object.
 */
package com.valnolor.wcf.comm;

import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetThreadPool {
	private static NetThreadPool instance = null;
	public ExecutorService thPool = Executors.newFixedThreadPool(5);
	public Stack<String> request = new Stack<String>(); 
	

	public static NetThreadPool instance() {
		if (NetThreadPool.instance == null) {
			NetThreadPool.instance = new NetThreadPool();
		}
		return NetThreadPool.instance;
	}

	private NetThreadPool() {}
	
}
