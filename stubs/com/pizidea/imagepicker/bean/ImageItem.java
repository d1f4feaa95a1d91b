// Stand-in for the image picker library: one picked picture.
package com.pizidea.imagepicker.bean;

public class ImageItem {

    public final String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
