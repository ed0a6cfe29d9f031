package com.valnolor.wcf.widget.images.config;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;

import unnamed.ImageLoader2;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageLoaderModule;

public class GlideConfiguration implements ImageLoaderModule {

    @Override
    public void applyOptions(Context context, ImageLoaderBuilder builder)
    {
        // Decoded images prefer ARGB_8888, which keeps an alpha channel at four bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }


    @Override
    public void registerComponents(Context context, ImageLoader2 glide)
    {

    }


}
