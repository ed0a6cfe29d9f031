package com.valnolor.wcf.checkstand;

import android.app.Activity;

import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.finances.savepot.modle.QueryBindCardResultRes;

/**
 * 输出处理结果
 */
public interface IResult {

	/**
	 * 输出结果
	 */
	public void showResult(QueryOrderStatusRes.Body mBody, Activity activity);
	
	/**
	 * 输出卡签约信息
	 */
	public void showBindCardResult(QueryBindCardResultRes.Body mBody, Activity activity);
	
	/**
	 * 当前结果的标题
	 */
	public String getTitle();
	
	
	/**
	 * 对应的布局资源
	 */
	public int getLayoutId();
}
