package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.ConfirmPolicyInfo;

/**
 * Gson type of the 投保信息确认 reply: a BaseRes whose body is a ConfirmPolicyInfo.
 */
public class ConfirmPolicyInfoType extends TypeToken<BaseRes<ConfirmPolicyInfo>> {
}
