/*
 * A sell-failure result screen that overrides only the title; everything else comes from
 * BaseRollOutFailRes.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;

/**
 * 卖出-卖出失败
 * 
 */

public class RollOutFailResult2 extends BaseRollOutFailRes {

	@Override
	public String getTitle() {
		return "卖出结果";
	}

}
