/*
 * Failure page for a gold purchase, titled 买入结果.
 */
package unnamed;

import com.valnolor.wcf.checkstand.ResultFailure;

/**
 * 买入黄金失败结果页
 */
public class BuyFailureResult extends ResultFailure {

	@Override
	public String getTitle() {
		return "买入结果";
	}
}
