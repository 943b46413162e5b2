package com.lanrizo.util;

import com.squareup.picasso.Picasso;

/**
 * Gives access to the shared Picasso instance used to load images
 */
public final class PicassoHolder {
    private static Picasso picasso;

    public static Picasso getPicasso() {
        // Returns Picasso's global singleton from Picasso.get().
        return Picasso.get();
    }
}
