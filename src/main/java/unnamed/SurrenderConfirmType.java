package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.SurrenderConfirm;

/**
 * Gson type of the 退保确认 reply: a BaseRes whose body is a SurrenderConfirm.
 */
public class SurrenderConfirmType extends TypeToken<BaseRes<SurrenderConfirm>> {
}
