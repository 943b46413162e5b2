package com.lanrizo.util;

import android.content.Context;

/**
 * Same preferences as PrefsHelper.
 */
public final class PrefUtils {
    public static void putString(Context context, String key, String value) {
        PrefsHelper.putString(context, key, value);
    }
}
