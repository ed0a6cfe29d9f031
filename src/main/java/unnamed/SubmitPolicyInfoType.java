package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.SubmitPolicyInfo;

/**
 * Gson type of the 提交投保信息 reply: a BaseRes whose body is a SubmitPolicyInfo.
 */
public class SubmitPolicyInfoType extends TypeToken<BaseRes<SubmitPolicyInfo>> {
}
