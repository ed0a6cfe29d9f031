package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceList;

/**
 * Gson type of the 保险产品列表 reply: a BaseRes whose body is a GetInsuranceList.
 */
public class InsuranceListType extends TypeToken<BaseRes<GetInsuranceList>> {
}
