/*
 * Forwards fingerprint authentication callbacks to a Handler as messages 101 to 104, for error,
 * help, success and failure in that order. It also offers static helpers that show a fixed toast
 * for known image or device codes.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.widget.Toast;

import com.valnolor.wcf.comm.App;

public class ImageCaptureCallback extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * This may be null, and then every callback drops its event after calling super.
     */
    private Handler handler;

    public ImageCaptureCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAuthenticationError(int code, CharSequence msg) {
        super.onAuthenticationError(code, msg);
        if (handler != null) {
            // The error code travels in arg1, and arg2 is left 0.
            handler.obtainMessage(101, code, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationHelp(int code, CharSequence msg) {
        super.onAuthenticationHelp(code, msg);
        if (handler != null) {
            // The help code travels in arg1, just as the error code does.
            handler.obtainMessage(102, code, 0).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (handler != null) {
            // Success and failure carry no code, only the what value.
            handler.obtainMessage(103).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (handler != null) {
            handler.obtainMessage(104).sendToTarget();
        }
    }

    /**
     * Codes 0 to 5 each show a message. 1 and 5 give specific advice and the others a general
     * retry text. Any other code shows nothing.
     */
    public static void showImageError(int code) {
        switch (code) {
            case 0:
                showToast("图像不完整，请重试");
                break;
            case 1:
                showToast("图像不完整，请紧紧按住传感器");
                break;
            case 2:
                showToast("图像不完整，请重试");
                break;
            case 3:
                showToast("图像不完整，请重试");
                break;
            case 4:
                showToast("图像不完整，请重试");
                break;
            case 5:
                showToast("图像不完整，按住后请勿移动");
                break;
            default:
                break;
        }
    }

    /**
     * Only codes 1, 2, 3, 4 and 7 show a message. 5, 6 and every other code are silent.
     */
    public static void showDeviceError(int code) {
        switch (code) {
            case 1:
                showToast("硬件不可用。稍后再试。");
                break;
            case 2:
                showToast("无法处理图像");
                break;
            case 3:
                showToast("超时");
                break;
            case 4:
                showToast("空间不足");
                break;
            case 7:
                showToast("错误次数过多，已锁定");
                break;
            default:
                break;
        }
    }

    private static void showToast(String message) {
        // The context from App.instance() lets static callers toast without an Activity. A Toast
        // must still be shown from a thread that has a Looper.
        Toast.makeText(App.instance(), message, Toast.LENGTH_SHORT).show();
    }

}
