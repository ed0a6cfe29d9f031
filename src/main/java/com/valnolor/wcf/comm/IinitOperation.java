package com.valnolor.wcf.comm;

/**
 * Declares four parameterless hooks: view, data and event setup, plus a request.
 */
public interface IinitOperation {
	void initView();

	void initData();

	void initEvent();

	void request();
}
