/*
 * Stores and compares a version string through AppConfigCache, and reads the installed version
 * name, falling back to a string resource when the package lookup fails.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

public class AppUtils {
	
	
	public static void showTip(Activity context, String version) {
		// Records the given version as the cached one and persists it; nothing is displayed here.
		AppConfigCache appConfigCache = AppConfigCache.getInstance(context);
		appConfigCache.setVersion(version);
		appConfigCache.save();
	}
	
	public static boolean hasChanged(Activity context, String version) {
		AppConfigCache appConfigCache = AppConfigCache.getInstance(context);
		// The cached value becomes the receiver in notEqual, so it must be non-null here.
		String cacheVersion = appConfigCache.getVersion();
		
		return AppUtils.notEqual(cacheVersion, version);
	}
	
	/**
	 * str must not be null. A null other yields true.
	 */
	public static boolean notEqual(String str, String other) {
		return !str.equals(other);
	}
	
	public static String getVersionName() {
		String version = App.instance().getString(R.string.version);
		PackageManager pm = App.instance().getPackageManager();
		try {
			// If this lookup throws NameNotFoundException, the R.string.version value read above
			// is returned instead.
			PackageInfo pinfo = pm.getPackageInfo(App.instance().getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
