package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceDetail;

/**
 * Gson type of the 保险详情 reply: a BaseRes whose body is a GetInsuranceDetail.
 */
public class InsuranceDetailType extends TypeToken<BaseRes<GetInsuranceDetail>> {
}
