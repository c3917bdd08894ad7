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

    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, HEAD_PLACEHOLDER_COLOR);
    }

    public static void loadProductImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, PRODUCT_PLACEHOLDER_COLOR);
    }

    /**
     * No animation, because ShapeImageView redraws the drawable as a bitmap.
     */
    private static void load(Context context, String url, ImageView imageView, int placeholderColor) {
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(placeholderColor))
                .error(new ColorDrawable(placeholderColor))
                .dontAnimate()
                .into(imageView);
    }
}
