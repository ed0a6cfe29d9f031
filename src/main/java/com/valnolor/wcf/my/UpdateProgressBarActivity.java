/*
 * Downloads an APK from the URL in the launching intent's extras into an apk folder on external
 * storage, then hands it to the system installer through an ACTION_VIEW intent. onCreate checks
 * the storage write permission. Either the already-granted path or onRequestPermissionsResult
 * leads to initFromIntent, which validates the URL, requires more than 10 MB free, and starts a
 * background thread. That thread empties the folder and streams the file in 1 KB chunks. After
 * each chunk it posts a message to progressHandler on the main thread, which draws the progress
 * ring or, on code 20002, shows an error and finishes with result 1.
 */
package com.valnolor.wcf.my;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.widget.RoundLine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class UpdateProgressBarActivity extends BaseActivity{

	private String sourceUrl;// 下载链接

	private String saveDir;// 下载到保存的路径
	private String fileName = "";// 文件保存名称
	public String downloadUrl;// 下载链接地址
	/**
	 * Taken from the response's Content-Length by the download thread and read by progressHandler;
	 * only a value above 0 lets the file be written.
	 */
	private long totalBytes;
	private long downloadedBytes;

	/**
	 * Static, so every instance shares it; downloadFile resets it to false before reading and
	 * checks it after each chunk, abandoning the file without installing when it is true.
	 */
	public static boolean cancelled = false; 
	private RoundLine progressBar;
	private TextView progressText;
	private boolean networkConnected;
	private boolean homePressed;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_progressbar);
		initView();
		checkPermission();
	}

	@Override
	public void initView() {
	}
	private void checkPermission() {
		// 检查是否拥有存储空间写入权限，没有则先申请
		if (ContextCompat.checkSelfPermission(
				UpdateProgressBarActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 申请权限
			ActivityCompat.requestPermissions(UpdateProgressBarActivity.this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		}else {
			// The permission is already held, so the download starts at once; otherwise
			// onRequestPermissionsResult resumes here after the user answers.
			initFromIntent();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {

		try {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			switch (requestCode) {
			// Request code 0 matches the one sent by checkPermission.
			case 0:
				// If the permission request is interrupted, grantResults can be empty; the index
				// error then lands in the catch below, which shows the failure toast without
				// finishing.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//如果允许系统自动弹出对话框申请权限的话，在授权成功之后，调用一次初始化
					initFromIntent();
				} else {
					showToast("下载失败，用户取消授权，请到设置开启微财富存储空间权限");
					finish();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("开启失败，请到设置开启微财富存储空间权限");
		}
	}

	private void initFromIntent() {

		Bundle b = getIntent().getExtras();
		String url = b.getString("url");

		// An empty URL or one without the text http is rejected with result code 1, the same code
		// progressHandler uses for download errors.
		if (TextUtils.isEmpty(url)
				|| !url.contains("http")) {
			setResult(1);
			finish();
		} else {

			sourceUrl = url;

			setDownloadUrl(url);
			// 10 * 1024 * 1024 is 10,485,760 bytes; getAvailableStorage returns -1 when storage is
			// not mounted, so that case also takes the error path.
			if (getAvailableStorage() > 10 * 1024 * 1024) {
				startDownload();
			} else {
				progressHandler.sendEmptyMessage(20002);
			}

			progressBar = (RoundLine) findViewById(R.id.roundLine);
			progressText = (TextView) findViewById(R.id.loadSchedule);

		}
	}

	/**
	 * True only when there is an active, available, connected network and the Wi-Fi network is
	 * also connected; mobile data alone gives false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		if (activeNetInfo != null && wifiNetInfo != null
				&& activeNetInfo.isConnected() && activeNetInfo.isAvailable()
				&& wifiNetInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the receiver is attached only while the
		// screen is in the foreground and each register has a matching unregister.
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(homeKeyReceiver);
		networkConnected = isNetworkConnected();
	}

	@Override
	public void netFinishOk(String actionName, BaseRes response, String notice,
			boolean fromCache) {

	}

	public void setDownloadUrl(String url) {
		downloadUrl = url;
		// saveDir ends with a slash because downloadFile appends fileName directly to it.
		saveDir = Environment.getExternalStorageDirectory() + "/apk/";
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		startDownloadThread(downloadUrl);

	}

	/**
	 * 启动下载线程
	 */
	private void startDownloadThread(final String downloadUrl) {
		// Everything after the last slash becomes the file name; a URL ending in /pkg/app.apk
		// gives app.apk, and one ending in a slash gives an empty name.
		fileName = this.downloadUrl.substring(this.downloadUrl.lastIndexOf("/") + 1,
				this.downloadUrl.length());
		try {
			// 创建下载线程
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Clearing runs first, so older files in the folder are gone before the
						// new one is written; an exception from either step is reported as error
						// 20002.
						clearDirectory(saveDir);
						downloadFile(downloadUrl);
					} catch (Exception e) {
						e.printStackTrace();
						progressHandler.sendEmptyMessage(20002);
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			progressHandler.sendEmptyMessage(20002);
		}
	}
	/**
	 * 下载文件
	 * 
	 * @throws Exception
	 *             下载异常、IO异常
	 */
	private void downloadFile(String downloadUrl) throws Exception {

		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
		// 判断是否为网络地址
		if (!URLUtil.isNetworkUrl(downloadUrl)) {
			setResult(1);
			finish();
		} else {

			if (downloadUrl != null) {
				cancelled = false;
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();
				// 建立连接
				conn.connect();
				inputStream = conn.getInputStream();
				// 获得远程文件大小

				totalBytes = conn.getContentLength();
				if (null != inputStream && totalBytes > 0) {
					File directories = new File(saveDir);
					if (!directories.exists()) {
						directories.mkdirs();
					}
					File destFile = new File(saveDir + fileName);
					outputStream = new FileOutputStream(destFile);
					int length = 0;
					byte[] buffer = new byte[1024];
					// read returns -1 at end of stream, ending the loop; each chunk is written
					// before the file length is read, so downloadedBytes counts what has reached
					// the file.
					while ((length = inputStream.read(buffer)) > 0) {
						if (cancelled) {
							inputStream.close();
							return;
						}
						outputStream.write(buffer, 0, length);
						downloadedBytes = destFile.length();
						progressHandler.sendEmptyMessage(1);
					}
					// Reached only after the whole stream was read; installApk starts the
					// installer and finishes this activity.
					installApk(destFile);
					try {
						if (inputStream != null) {
							inputStream.close();
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					progressHandler.sendEmptyMessage(20002);
					finish();
				}
			}
		}
		} finally {
			// Runs on every exit, including the cancel return and exceptions; closing an already
			// closed stream again has no effect.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Grows by 15,000 per handled message until it reaches 6,000,000, which takes 400 messages,
	 * and adds an artificial advance to the shown percentage.
	 */
	long progressOffset = 0;
	/**
	 * 更新进度操作
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: totalBytes 20,000,000, downloadedBytes 10,000,000 and offset 15,000 give
			// 11,015,000 * 100 / 27,000,000 = 40. The display reaches 100 only when the file is
			// complete and the offset sits at its 6,000,000 cap, because the 1,000,000 and
			// 7,000,000 terms then cancel.
			int progress = (int) ((downloadedBytes + progressOffset + 1000000) * 100 / (totalBytes + 7000000));
			// The offset is advanced after the percentage is computed and on every message, error
			// messages included.
			if (progressOffset < 6000000) {
				progressOffset = progressOffset + 15000;
			}
			// what 1 is a progress tick from the download loop; 20002 is the shared error code
			// from the storage check, the download thread and an unusable response.
			if (msg.what == 1) {
				progressBar.setProgress(progress);
				progressText.setText(progress + "% 已更新");
			} else if (msg.what == 20002) {
				showToast(getString(R.string.down_error_again));
				setResult(1);
				finish();
			}
		}
	};


	/**
	 * 安装apk
	 * 
	 * @param destFile
	 *            下载到本地的文件地址
	 */
	private void installApk(File destFile) {
		Intent intent = new Intent();
		// NEW_TASK starts the installer in its own task, so it is independent of this activity,
		// which finishes right after.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMimeType(destFile);
		// Uri.fromFile gives a file URI to the downloaded APK, paired with the package-archive
		// MIME type from getMimeType.
		intent.setDataAndType(Uri.fromFile(destFile), type); // 设置intent的数据类型
		startActivity(intent);
		finish();
	}

	private String getMimeType(File f) {
		return "application/vnd.android.package-archive";
	}

	/**
	 * Deletes the plain files directly inside directory and leaves subfolders alone; a missing
	 * folder or any exception is ignored.
	 */
	public static void clearDirectory(final String directory) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File folder = new File(directory);
					if (folder.exists()) {

						File[] files = folder.listFiles();
						File[] filesDelete = null;
						int filesLength = folder.listFiles().length;

						for (int i = 0; i < filesLength; i++) {
							filesDelete = files;
							if (filesDelete[i].isFile()) {
								filesDelete[i].delete();
							}
						}
					}
				} catch (Exception e) {
				}

			}
		});
		// run() executes the Runnable on the calling thread instead of starting a new one, so the
		// deletion is complete when this method returns.
		thread.run();

	}
	/**
	 * Sets homePressed when a close-system-dialogs broadcast carries the home key or the
	 * recent-apps key as its reason extra.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					homePressed = true;
				} else {
					if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
						homePressed = true;
					}
				}
			}

		}
	};


	/**
	 * 返回存储卡的可用容量(bytes)，存储卡未挂载时返回-1
	 */
	@SuppressWarnings("deprecation")
	public long getAvailableStorage() {
		// The download folder is emptied before measuring, so the space its old files used counts
		// as free.
		clearDirectory(saveDir);
		long availableBytes;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String root = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(root);
			// Available blocks times block size gives bytes; 2,000,000 blocks of 4,096 bytes is
			// 8,192,000,000 bytes.
			long blockSize = statFs.getBlockSize();
			availableBytes = statFs.getAvailableBlocks() * blockSize; // must use long!
											// int will overflow when multiply
											// with out long
		} else {
			availableBytes = -1;
		}
		return availableBytes;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true marks every key as handled, so only a first, non-repeated back press does
		// anything, and it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();

		}
		return true;
	}
}
