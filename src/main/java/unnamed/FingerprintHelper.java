package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Fingerprint checks of the lock, rebalance and settings screens, over FingerprintManagerCompat.
 */
public class FingerprintHelper {

    private final FingerprintManagerCompat manager;

    private FingerprintHelper(Context context) {
        manager = FingerprintManagerCompat.from(context);
    }

    public static FingerprintHelper getInstance(Context context) {
        return new FingerprintHelper(context);
    }

    public static FingerprintHelper from(Context context) {
        return getInstance(context);
    }

    public boolean isHardwareDetected() {
        return manager.isHardwareDetected();
    }

    /**
     * True when the device has a fingerprint sensor.
     */
    public boolean isSupported() {
        return manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening for a finger; the result goes to callback until cancel is cancelled.
     */
    public void authenticate(FingerprintManagerCompat.CryptoObject crypto, int flags, CancellationSignal cancel,
                             FingerprintManagerCompat.AuthenticationCallback callback, Handler handler) {
        manager.authenticate(crypto, flags, cancel, callback, handler);
    }
}
