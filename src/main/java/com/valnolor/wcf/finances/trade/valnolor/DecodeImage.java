/*
 * Reads a QR code from an Android Bitmap. RGBLuminanceSource turns the bitmap into luminance,
 * HybridBinarizer turns that into black and white, and QRCodeReader decodes the result with a
 * UTF-8 character-set hint. On success it returns the ZXing Result; on any failure it returns
 * null.
 */
package com.valnolor.wcf.finances.trade.valnolor;

import android.graphics.Bitmap;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

import java.util.Hashtable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.Result;

/**
 * 二维码图片解析类
 */
public class DecodeImage {

    /**
     * Decode the qrcode image
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        Result result = null;
        try {
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            // The hint makes ZXing decode byte-mode text as UTF-8 instead of guessing the
            // encoding.
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

            RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();

            try {
                // A bitmap that contains no QR code throws NotFoundException, which is neither of
                // the two inner types, so the outer catch takes it.
                result = reader.decode(binaryBitmap, hints);
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure is printed and leaves result null, so callers must check for null before
        // use.
        return result;
    }
}
