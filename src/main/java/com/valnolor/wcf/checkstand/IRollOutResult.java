package com.valnolor.wcf.checkstand;

import android.app.Activity;

import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;

import java.util.ArrayList;

/**
 * 输出处理结果
 */
public interface IRollOutResult {

	/**
	 * 输出结果
	 */
	public void succShow(ArrayList<RollOutSuccessInfo> succInfo);
	
	/**
	 * 输出失败结果
	 */
	public void failShow(RollOutFailInfo failInfo);
	
	/**
	 * 对应的布局资源
	 */
	public int getLayoutId();
	
	/**
	 * 当前结果的标题
	 */
	public String getTitle();
	
	/**
	 * 设置当前的activity
	 */
	public void setActivity(Activity activity);
	
}
