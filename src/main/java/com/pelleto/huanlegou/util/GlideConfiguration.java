package com.pelleto.huanlegou.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide setting. Decodes images as ARGB_8888.
 */

public class GlideConfiguration implements GlideModule {
    /**
     * PREFER_ARGB_8888 asks for four bytes per pixel, twice what RGB_565 needs, in exchange for
     * alpha and full colour depth.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }
}
