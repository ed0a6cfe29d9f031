package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.PolicyShowField;

/**
 * Gson type of the 投保信息预录入字段 reply: a BaseRes whose body is a PolicyShowField.
 */
public class PolicyShowFieldType extends TypeToken<BaseRes<PolicyShowField>> {
}
