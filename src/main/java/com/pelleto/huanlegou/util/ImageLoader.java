package com.pelleto.huanlegou.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide image loading. Plain colours stand in while loading and on failure.
 */
public class ImageLoader {
    private static final int HEAD_PLACEHOLDER_COLOR = 0xffdddddd;
    private static final int PRODUCT_PLACEHOLDER_COLOR = 0xfff2f2f2;

    /**
     * No animation, because ShapeImageView redraws the drawable as a bitmap.
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(HEAD_PLACEHOLDER_COLOR))
                .error(new ColorDrawable(HEAD_PLACEHOLDER_COLOR))
                .dontAnimate()
                .into(imageView);
    }

    public static void loadProductImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(PRODUCT_PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PRODUCT_PLACEHOLDER_COLOR))
                .dontAnimate()
                .into(imageView);
    }
}
