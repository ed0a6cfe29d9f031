/*
 * Contract for a pluggable roll-out result view: the host passes itself in with setActivity,
 * inflates getLayoutId, then calls succShow or failShow to fill it.
 */
package com.valnolor.wcf.finances.trade.base;

import android.app.Activity;
import android.view.View;

import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;

import java.util.ArrayList;

/**
 * 转出查询接口（查询成功和查询失败结果展示）
 *
 */
public interface IRollOutResult {
	int getLayoutId();
	String getTitle();
	String getRightText();//返回null表示不显示
	View.OnClickListener getRightTextListener();
	/**
	 * The second argument lets an implementation vary its display by a result's concrete type.
	 */
	void succShow(ArrayList<RollOutSuccessInfo> successInfo,IRollOutResult lastResult);
	void failShow(RollOutFailInfo failInfo);
	void setActivity(final Activity activity);
}
