/*
 * Loads image files downsampled to fit a pixel budget, and makes scaled or circular copies of
 * bitmaps. Decoding reads the image bounds first. computeSampleRatio turns them into a sample
 * ratio, calculateInSampleSize rounds that ratio, and the real decode follows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * The budget is maxWidthOrHeight squared, so 1000 allows about 1,000,000 pixels. The result is
     * null when the second decode throws.
     */
    public static Bitmap decodeSampledBitmap(String filepath, int maxWidthOrHeight) {
        Bitmap b = null;
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This pass reads bounds only: it fills outWidth and outHeight without allocating pixels,
        // and the ratio below needs those values.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, o);

        o.inSampleSize = calculateInSampleSize(o, -1, maxWidthOrHeight * maxWidthOrHeight);
        o.inJustDecodeBounds = false;
        try {
            b = BitmapFactory.decodeFile(filepath, o);
        } catch (Exception e) {

        }
        return b;
    }

    /**
     * A ratio up to 8 rounds up to a power of two, so 3 gives 4 and 5 gives 8. A larger ratio
     * rounds up to a multiple of 8, so 10 gives (10 + 7) / 8 * 8 = 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest ratio that keeps width times height under the budget. For
        // 4000 by 3000 with a budget of 1,000,000 it is ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? (int) Math.sqrt(maxNumOfPixels) : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the two bounds cross, the larger lowerBound wins. With minSideLength -1 the upper
        // bound is just the square root of the budget.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        // With only minSideLength given, the result is the largest ratio that keeps both sides at
        // least that long. For example, 4000 by 3000 with 500 gives min(8, 6) = 6.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Scales the bitmap by the given factor in both directions, e.g. 0.5 halves it.
     */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor);
        // Passing true filters the result while scaling. The output size is the source size times
        // factor.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crops the bitmap to the largest centred circle, outside it transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // An opaque circle is drawn first, then SRC_IN keeps bitmap pixels only where that circle
        // is, so drawing in the other order would lose the mask. A 300 by 200 bitmap gives size
        // 200, left 50 and top 0, so source columns 50 to 250 are used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

}
