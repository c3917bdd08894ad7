/*
 * Stand-in for the image previewer's image model: the address of the image to show.
 */
package com.imagepreview.core.model;

public class PreviewImage {

    private final String url;

    public PreviewImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
