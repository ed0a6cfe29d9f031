/*
 * Uploads stored log files to the service platform one at a time and deletes each file once the
 * server confirms it. The constructor copies the files from DefaultExceptionHandler.getFiles()
 * into a queue. startUpload sends the head of the queue. Each successful callBack deletes that
 * file, removes it from the queue and sends the next, so uploads run strictly in sequence. A
 * non-zero status or a non-success code stops the chain, and the remaining files stay queued.
 */
package com.valnolor.comm.statistics;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class UploadLog implements CallbackHolder.NetCallback {

	/**
	 * Upload queue; index 0 is the file currently being sent, and it is removed only after a
	 * confirmed upload or when its content is empty.
	 */
	ArrayList<File> files = new ArrayList<File>();

	public UploadLog() {
		File[] mFiles = DefaultExceptionHandler.getFiles();
		if (mFiles != null && mFiles.length > 0) {
			for (int i = 0; i < mFiles.length; i++) {
				files.add(mFiles[i]);
			}
		}
	}

	public void startUpload() {
		uploadFrist();
	}

	private void uploadFrist() {
		if (files.size() > 0) {
			upload(files.get(0).getName(),
					DefaultExceptionHandler.fileContent(files.get(0).getName()));
		}
	}

	private void upload(String fileName, String info) {
		// Empty content sends nothing; the head is dropped and the next file is uploaded.
		if (info.length() == 0) {
			files.remove(0);
			uploadFrist();
			return;
		}
		CallbackHolder ch = new CallbackHolder(this);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType",
				RequestInfo.UPLOAD_LOG.getOperationType());
		map.put("value", info);
		map.put("name", fileName);
		ch.sendRequest(
				App.instance().getString(R.string.service_platform),
				RequestInfo.UPLOAD_LOG.getOperationType(), 
				map,
				UploadLogRes.class,"");
	}

	@Override
	public void callBack(String serviceName, Object object, int status, String msg) {
		UploadLogRes res = (UploadLogRes) object;
		switch (status) {
		case 0:// 数据请求成功
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The file deleted is the one named in the response body, while the queue simply
				// drops its head.
				DefaultExceptionHandler.delete(res.body.getName());
				files.remove(0);
				uploadFrist();
			}
			break;
		}
	}

	@Override
	public BaseActivity getHostActivity() {
		return null;
	}

}
