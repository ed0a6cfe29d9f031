/*
 * Uploads a user head image. The Bitmap is compressed to PNG bytes, Base64-encoded, URL-encoded
 * and sent as the img parameter, and the reply is parsed into BaseRes<UploadImg> to get the new
 * headIcon. getBitmap runs the same chain backwards, URL-decoding and then Base64-decoding a
 * string into a Bitmap.
 */
package com.valnolor.wcf.account.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import unnamed.Base64Codec;
import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * @description：上传用户头像
 */
public class UploadImg implements Serializable {

	private static final long serialVersionUID = -2718584612547828062L;

	public String headIcon;

	public static void uploadHeadImg(RequestCallback aCallback, Bitmap aBitmap,
			String aTag) {
		RequestHelper aRequestHelper = new RequestHelper(aCallback);
		HashMap<String, String> sData = NetworkClient.getInstance()
				.createBaseParams();
		sData.put("operationType", RequestInfo.UPLOAD_IMG.getOperationType());
		// With a null bitmap, imgToByte returns null and getenBASE64inCodec passes that null on,
		// so the HashMap stores img with a null value.
		String img = getenBASE64inCodec(imgToByte(aBitmap));
		sData.put("img", img);

		aRequestHelper.request(
				App.instance().getString(R.string.service_platform),
				RequestInfo.UPLOAD_IMG.getOperationType(), sData,
				new TypeToken<BaseRes<UploadImg>>() {
				}.getType(), aTag, true);
	}

	/*
	 * 把图片转换成字节数组
	 */
	public static byte[] imgToByte(Bitmap bitmap) {
		byte[] by = null;
		if (bitmap == null) {
			return by;
		}

		// 把bitmap以PNG格式压缩到output对象里
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument of 0, and the output is full
		// quality.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
		// 转换成字节数组
		by = output.toByteArray();

		return by;
	}

	/*
	 * Base64编码后再URL编码
	 */
	public static String getenBASE64inCodec(byte[] by) {

		if (by == null) {
			return null;
		}

		Base64Codec codec = new Base64Codec();
		// 把字节数组转换成Base64字符串
		String encBase64 = codec.encode(by);
		// URL编码
		String enUTF = URLEncoder.encode(new String(encBase64));

		return enUTF;
	}

	public static Bitmap getBitmap(String img) {

		// Reverses getenBASE64inCodec in the opposite order: URL decoding first, then Base64
		// decoding.
		String dBase64 = URLDecoder.decode(img);

		// Base64解码
		byte[] by = Base64Codec.decode(dBase64);

		// BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image, so
		// callers can get null back.
		Bitmap bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);

		return bitmap;
	}

}
