package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceBuyInfo;

/**
 * Gson type of the 保险购买信息 reply: a BaseRes whose body is a GetInsuranceBuyInfo.
 */
public class InsuranceBuyInfoType extends TypeToken<BaseRes<GetInsuranceBuyInfo>> {
}
