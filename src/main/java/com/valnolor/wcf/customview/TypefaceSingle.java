/*
 * Lazily creates one shared instance, which loads the Arial font from the app's assets when asked.
 */
package com.valnolor.wcf.customview;

import android.graphics.Typeface;

import com.valnolor.wcf.comm.App;

public class TypefaceSingle {
    private static TypefaceSingle instance = null;

    public static TypefaceSingle getInstance() {
        if (instance == null) {
            instance = new TypefaceSingle();
        }
        return instance;
    }

    private TypefaceSingle() {
    }


    /**
     * Each call loads the font file again through createFromAsset and returns a new Typeface.
     */
    public Typeface arialTypeface() {
        return Typeface.createFromAsset(App.instance().getAssets(), "font/Arial.ttf");
    }
}
