package unnamed;

import com.valnolor.wcf.checkstand.ResultFailure;

/**
 * Result page the checkstand shows after a failed payment: the checkstand's failure page.
 */
public class PayFailureCallback extends ResultFailure {
}
