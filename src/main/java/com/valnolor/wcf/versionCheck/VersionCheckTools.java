/*
 * Stores and compares the dismissed update version in the "setting" preferences. It also shows a
 * blocking reinstall dialog and reads the installed version name.
 */
package com.valnolor.wcf.versionCheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CLoadDialog;

public class VersionCheckTools {

	/**
	 * 保存更新状态
	 */
	public static void updateState(Activity context, String newestVersion) {

		SharedPreferences settings = context.getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The same key is read by getUpdateState, so both must keep the same file and key names.
		editor.putString("updateState", newestVersion);

		// commit() writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}

	/**
	 * 获得更新状态
	 * 
	 * @return true 表示更新
	 */
	public static boolean getUpdateState(Activity context, String newestVersion) {

		// Defaults to "0" when nothing was saved, so a first check normally reports an update.
		String oldVersion = (context.getSharedPreferences("setting",
				Context.MODE_PRIVATE)).getString("updateState", "0");
		return conversion(oldVersion, newestVersion);
	}

	/**
	 * 判断已保存的版本字符串中是否不包含最新版本
	 */
	public static boolean conversion(String oldVersion, String newestVersion) {

		// This is a substring test, not a numeric comparison. With old "0" and newest "2.1" it
		// returns true; with old "2.1" and newest "2.1" it returns false.
		boolean update = oldVersion.indexOf(newestVersion) == -1 ? true : false;

		return update;
	}

	/**
	 * 下载
	 */
	private static void Download(Activity context, String url) {

		CLoadDialog dialog = new CLoadDialog(context);
		dialog.setCancelable(false);
		dialog.setLoaderValue(context, url);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// 10 * 1024 * 1024 = 10485760 bytes; check() runs only when getSDSize reports more than
		// that.
		if (dialog.getSDSize() > (10 * 1024 * 1024)) {// 10M
			dialog.check();
		}

	}

	/**
	 * The dialog cannot be cancelled by Back or outside touches. Its OK button finishes the
	 * calling activity, so the caller is closed after confirming.
	 */
	public static CDialog showDialogCheck(final Activity mContext) {

		CDialog dialog = new CDialog(mContext);
		dialog.setCancelable(false);
		dialog.setBtnOkTxt("确定");

		// The text is assembled as HTML font tags, so setStringBuilder is expected to render
		// markup for the two colours.
		StringBuilder my_string = new StringBuilder();
		my_string.append("<font color='#dddddd'>");
		my_string.append("示例理财出现错误，需要重新下载安装，下载地址：");
		my_string.append("</font>");
		my_string.append("<font color='#00a0e8'>");
		my_string.append("https://m.app.example/client/help/download");
		my_string.append("</font> ");
		dialog.setStringBuilder(my_string);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		dialog.setClickDialogListener(new CDialog.ClickDialog() {

			@Override
			public void OkClick() {
				mContext.finish();
			}

			@Override
			public void CancelClick() {

			}
		});
		return dialog;
	}
	
	/**
	 * 获得版本名
	 */
	public static String getVersionName() {
		// Fallback returned when the package lookup fails.
		String versionName = "1.1.1";
		PackageManager pm = App.instance().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(App.instance().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
