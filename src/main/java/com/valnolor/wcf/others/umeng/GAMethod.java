package com.valnolor.wcf.others.umeng;

/**
 * 统计流程: the same event calls as com.valnolor.wcf.umeng.GAMethod, under the package that
 * the screens beside GAEvents import.
 */
public class GAMethod extends com.valnolor.wcf.umeng.GAMethod {
}
