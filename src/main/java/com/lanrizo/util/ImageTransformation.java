package com.lanrizo.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * The Picasso circle crop of CircleTransform, under the name the image adapters use.
 */
public class ImageTransformation implements Transformation {
    private final CircleTransform circle = new CircleTransform();

    @Override
    public Bitmap transform(Bitmap source) {
        return circle.transform(source);
    }

    @Override
    public String key() {
        return circle.key();
    }
}
