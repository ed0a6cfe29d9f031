/*
 * Reuses the base result page unchanged except for its title, 交易结果.
 */
package unnamed;

import com.valnolor.wcf.checkstand.BaseRollOutSuccRes;

/**
 * 卖出/退保成功结果页
 */
public class SuccessResultPage extends BaseRollOutSuccRes {

	@Override
	public String getTitle() {
		return "交易结果";
	}
}
