package unnamed;

import com.valnolor.wcf.checkstand.ResultSucc;

/**
 * Result page the checkstand shows after a successful payment: the checkstand's success page.
 */
public class PaySuccessCallback extends ResultSucc {
}
