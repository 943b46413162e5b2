/*
 * Picasso transformation that crops the centre square out of an image and paints it as an
 * anti-aliased circle on a new bitmap, whose corners stay transparent where the bitmap config has
 * alpha.
 */
package com.lanrizo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * It works with picasso library to transform image into circle
 */
public final class CircleTransform implements Transformation {
    @Override
    public final Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centres the crop on the longer side, so a 400x300 image gives size 300, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2.0f;
        canvas.drawCircle(r, r, r, paint);
        squaredBitmap.recycle();
        return result;
    }

    @Override
    public final String key() {
        // Picasso uses this key in its cache, so it must change if the output ever comes to depend
        // on parameters.
        return "circle";
    }
}
