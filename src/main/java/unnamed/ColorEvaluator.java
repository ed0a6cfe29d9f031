package unnamed;

import android.animation.TypeEvaluator;
import android.support.annotation.RestrictTo;

/**
 * Provides a gamma corrected interpolation between two colors in the 32-bit
 * ARGB format.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ColorEvaluator implements TypeEvaluator {
   private static final ColorEvaluator INSTANCE = new ColorEvaluator();

   /**
    * 获取单例.
    */
   public static ColorEvaluator getInstance() {
       return INSTANCE;
   }

   /**
    * Gamma corrected interpolation between two colors. The color channels are
    * raised to the power 2.2, interpolated and raised to the power 1/2.2
    * afterwards. Alpha is interpolated linearly.
    */
   @Override
   public Object evaluate(float fraction, Object startValue, Object endValue) {
       // Both values must be boxed ARGB Integers; any other type fails this cast.
       int int_start = (int) startValue;
       float a_start = ((int_start >> 24) & 0xff) / 255.0f;
       float r_start = (int_start >> 16) & 0xff;
       // Channels are taken to linear space first, e.g. 128 -> 128 / 255 ≈ 0.502 -> 0.502^2.2 ≈
       // 0.22.
       r_start = (float) Math.pow(r_start / 255.0f, 2.2);
       float g_start = (int_start >> 8) & 0xff;
       g_start = (float) Math.pow(g_start / 255.0f, 2.2);
       float b_start = int_start & 0xff;
       b_start = (float) Math.pow(b_start / 255.0f, 2.2);

       int int_end = (int) endValue;
       float a_end = ((int_end >> 24) & 0xff) / 255.0f;
       float r_end = (int_end >> 16) & 0xff;
       r_end = (float) Math.pow(r_end / 255.0f, 2.2);
       float g_end = (int_end >> 8) & 0xff;
       g_end = (float) Math.pow(g_end / 255.0f, 2.2);
       float b_end = int_end & 0xff;
       b_end = (float) Math.pow(b_end / 255.0f, 2.2);

       float a = (a_end - a_start) * fraction + a_start;
       float r = (r_end - r_start) * fraction + r_start;
       // Interpolating in linear space brightens midpoints: halfway between black and white gives
       // 0.5^(1/2.2) ≈ 0.73 -> 186, not 128.
       r = (float) Math.pow(r, 1 / 2.2) * 255.0f;
       float g = (g_end - g_start) * fraction + g_start;
       g = (float) Math.pow(g, 1 / 2.2) * 255.0f;
       float b = (b_end - b_start) * fraction + b_start;
       b = (float) Math.pow(b, 1 / 2.2) * 255.0f;

       // For fraction in 0..1 each rounded channel stays within 0..255, so the shifts never
       // overlap. An alpha of 255 sets the sign bit, as ARGB ints do.
       return (Math.round(a * 255) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
   }
}
