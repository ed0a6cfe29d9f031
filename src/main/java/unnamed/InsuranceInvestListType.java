package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceInvestList;

/**
 * Gson type of the 我的保险列表 reply: a BaseRes whose body is a GetInsuranceInvestList.
 */
public class InsuranceInvestListType extends TypeToken<BaseRes<GetInsuranceInvestList>> {
}
