/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource. The constructor converts every pixel to one
 * greyscale byte, once, and keeps the row-major array for the life of the object. getRow copies
 * one row out of that array. getMatrix returns the array itself, so writing to the matrix changes
 * the source.
 */
package com.valnolor.wcf.finances.trade.valnolor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

/**
 * This class converts a RGB bitmap to a LuminanceSource representation.
 */
public final class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    /**
     * Decodes the image at the given file path with BitmapFactory, then converts it exactly like a
     * bitmap passed in directly.
     */
    public RGBLuminanceSource(String file) {
        this(loadBitmap(file));
    }

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Convert the entire image to a greyscale array up front.
        int[] pixels = new int[width * height];

        // getPixels fills the array row by row with a stride of width, which matches the y * width
        // offset used in the loop below.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        luminances = new byte[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                // The top eight bits, which hold alpha, are dropped; only the three colour bytes
                // count.
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // A grey pixel gives its value directly; for example, r = g = b = 90 stores 90.
                if (r == g && g == b) {
                    // Image is already greyscale, so pick any channel.
                    luminances[offset + x] = (byte) r;
                } else {
                    // Calculate luminance cheaply, favoring green.
                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Rows are indexed from 0 to height - 1; any other y is rejected before any copying.
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A missing or too-short buffer is replaced by a new one; a longer buffer is reused, and
        // only its first width bytes are overwritten.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        return luminances;
    }

    private static Bitmap loadBitmap(String file) {

        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null)
            return null;
        return bitmap;
    }

}
