package unnamed;

import android.support.v4.os.CancellationSignal;

/**
 * Cancels a running fingerprint authentication: the support library's CancellationSignal, under
 * the name its callers use.
 */
public class CancelSignal extends CancellationSignal {
}
