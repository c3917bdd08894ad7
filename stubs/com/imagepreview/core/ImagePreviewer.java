/*
 * Stand-in for the image previewer: shows the source view's image full screen in a dialog that
 * closes on a tap. The source gives no address of its own, so the image's url is the source's
 * tag when that is a String, else null; the app's loader decides what to show.
 */
package com.imagepreview.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.imagepreview.core.loader.PreviewImageLoader;
import com.imagepreview.core.model.PreviewImage;

public class ImagePreviewer {

    private static ImagePreviewer instance;

    private PreviewImageLoader imageLoader;

    public static synchronized ImagePreviewer getInstance() {
        if (instance == null) {
            instance = new ImagePreviewer();
        }
        return instance;
    }

    public ImagePreviewer setImageLoader(PreviewImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void show(Activity activity, ImageView source) {
        Object tag = source.getTag();
        PreviewImage image = new PreviewImage(tag instanceof String ? (String) tag : null);

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader.loadImage(image, view);
        dialog.show();
    }
}
