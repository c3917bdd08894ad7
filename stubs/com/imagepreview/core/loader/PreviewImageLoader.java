/*
 * Stand-in for the image previewer's loader interface: the app fills the preview's view.
 */
package com.imagepreview.core.loader;

import android.widget.ImageView;

import com.imagepreview.core.model.PreviewImage;

public interface PreviewImageLoader {
    void loadImage(PreviewImage data, ImageView view);
}
