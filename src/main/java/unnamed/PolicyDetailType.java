package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.PolicyDetail;

/**
 * Gson type of the 保单详情 reply: a BaseRes whose body is a PolicyDetail.
 */
public class PolicyDetailType extends TypeToken<BaseRes<PolicyDetail>> {
}
