/*
 * Loads a Typeface from the app's assets and uses reflection to assign it to a static Typeface
 * field chosen by name, so later reads of that field return the bundled font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontUtils {

    public static Typeface createTypeface(Context context,String assetsFileName){
        return Typeface.createFromAsset(context.getAssets(),assetsFileName);
    }

    public static Typeface getPingFangTypeface(Context context){
        return createTypeface(context,"fonts/pingfang.ttf");
    }

    public static void replaceSystemFont(Context context, String fontName) {
        setStaticTypefaceField(fontName,getPingFangTypeface(context));
    }

    private static void setStaticTypefaceField(String fieldName, Typeface typeface) {
        try{
            Field field =Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The null target works only for a static field. A missing field name or a type
            // mismatch is caught and printed, and the field keeps its old value.
            field.set(null,typeface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
