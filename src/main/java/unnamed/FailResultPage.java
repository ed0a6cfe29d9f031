/*
 * Failure page of a sale or surrender, with its title set here.
 */
package unnamed;

import com.valnolor.wcf.checkstand.BaseRollOutFailRes;

/**
 * 卖出/退保失败结果页
 */
public class FailResultPage extends BaseRollOutFailRes {

	@Override
	public String getTitle() {
		return "交易结果";
	}
}
