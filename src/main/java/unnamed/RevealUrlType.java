package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetRevealUrl;

/**
 * Gson type of the 回访地址 reply: a BaseRes whose body is a GetRevealUrl.
 */
public class RevealUrlType extends TypeToken<BaseRes<GetRevealUrl>> {
}
