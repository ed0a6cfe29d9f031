/*
 * Contract for a pluggable result view on the trade status screen. It names its layout, its title
 * and an optional right-hand title button, then fills the inflated layout from either a trade
 * status or a bind-card result.
 */
package com.valnolor.wcf.finances.trade.base;

import android.app.Activity;
import android.view.View;

import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

/**
 * 状态查询接口（查询成功和查询失败结果展示）
 *
 */
public interface IResult {
	int getLayoutId();
	String getTitle();
	String getRightText();//返回null表示不显示
	View.OnClickListener getRightTextListener();
	void showResult(QueryTradeStatus status,Activity activity);
	
	/**
	 * 设置银行卡信息时的展示
	 * @param queryBindCardResultRes
	 * @param activity
	 */
	void showBindCardResult(QueryBindCardResultRes queryBindCardResultRes,Activity activity);
}
