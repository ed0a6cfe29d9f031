/*
 * Uploads a head icon: the bitmap is compressed to PNG bytes, Base64-encoded and sent as the img
 * parameter, and the reply is parsed into this class, whose body carries the headIcon string.
 * getBitmap runs the opposite way, decoding Base64 text back into a bitmap.
 */
package com.valnolor.wcf.safety.mode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnolor.comm.network.RequestInfo;
import unnamed.Base64Codec;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * <p>
 * 上传头像
 * </p>
 */
public class UploadImg extends BaseRes {

	private static final long serialVersionUID = 6839294139822082369L;

	public Body body;

	public class Body implements Serializable {
		private static final long serialVersionUID = 4592540900806897175L;
		public String headIcon;

	}

	/**
	 * 设置头像
	 * 
	 * @param callback
	 * @param bitmap
	 * @param tag
	 */
	public static void uploadHeadImg(CallbackHolder.NetCallback callback, Bitmap bitmap, String tag) {
		CallbackHolder holder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.UPLOAD_IMG.getOperationType());
		// A null bitmap yields null bytes and then a null string, so the request goes out with a
		// null img value instead of failing here.
		map.put("img", getenBASE64inCodec(imgToByte(bitmap)));
		holder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.UPLOAD_IMG.getOperationType(), map, UploadImg.class,
				tag);
	}

	/**
	 * 图片转为PNG字节数组
	 */
	public static byte[] imgToByte(Bitmap bitmap) {
		byte[] bt = null;
		if (bitmap == null) {
			return bt;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 is ignored and does not lower image quality.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
		bt = output.toByteArray();
		return bt;
	}
	/**
	 * 图片base64编码
	 */
	public static String getenBASE64inCodec(byte[] fileData) {
		if (fileData == null) {
			return null;
		}
		Base64Codec baseec = new Base64Codec();
		String encoded = Base64Codec.encode(fileData);
		String userinfo = new String(encoded);
		return userinfo;
	}

	/**
	 * base64转码为图片
	 */
	public static Bitmap getBitmap(String image) {
		byte[] buffer = Base64Codec.decode(image);
		// decodeByteArray returns null when the bytes are not a decodable image, so callers must
		// check the result.
		Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
				buffer.length);
		return bitmap;
	}

}
