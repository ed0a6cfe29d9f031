/*
 * Configures Glide through its module hook so that decoded images prefer ARGB_8888 bitmaps with
 * full alpha. It registers no extra components.
 */
package com.valnolor.wcf.widget.images.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }


    @Override
    public void registerComponents(Context context, Glide glide)
    {

    }


}
