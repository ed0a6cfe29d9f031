package unnamed;

import android.app.Application;
import android.util.TypedValue;

import com.valnolor.wcf.R;

import java.util.HashMap;

/**
 * Base of the app's Application: the parameters every request starts from, unit conversions and
 * the test-environment flag.
 */
public class BaseApplication extends Application {

    /**
     * A new map of the common request parameters (app type, platform, version, device, time ...).
     */
    public HashMap<String, String> getBaseHashMap() {
        return NetworkClient.getInstance().createBaseParams();
    }

    public HashMap<String, String> getBaseParameters() {
        return getBaseHashMap();
    }

    /**
     * The device identifier sent as deviceIdentify.
     */
    public String getOpenUDID() {
        return NetworkClient.getInstance().getDeviceId();
    }

    /**
     * True in the test environment (R.bool.isTest).
     */
    public boolean isTest() {
        return getResources().getBoolean(R.bool.isTest);
    }

    public int dip2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    public int px2dip(float px) {
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (sp2pxF(sp) + 0.5f);
    }

    public float sp2pxF(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
