/*
 * Loads the regular ProximaNova font from assets on first use and keeps it in a static map keyed
 * by its asset path, so every later call returns the same Typeface without reading the file again.
 */
package com.lanrizo.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class ProximaNovaFont {
    private static final Map<String, Typeface> fontCache = new HashMap<>();

    /**
     * @param context used to read the font from the assets
     * @return Typeface, ProximaNova-Regular
     */
    public static Typeface getTypeface(Context context) {
        String fontFile = "fonts/ProximaNova_Regular.ttf";
        Typeface typeface = fontCache.get(fontFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            fontCache.put(fontFile, typeface);
        }
        return typeface;
    }

}
