/*
 * Static accessors for one private SharedPreferences file named by prefsName; mode 0 is
 * MODE_PRIVATE. Reads fall back to "", false or 0 when a key is absent. Writes are applied
 * asynchronously, so the in-memory value changes at once while the disk write happens later.
 */
package com.lanrizo.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public static String prefsName = "BhojDeals";
    public static String reviewPrefsName = "BhojDealsReview";

    /**
     * Get String preference
     */
    public static String getString(Context context, String key) {
        String str = "";
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        try {
            // A key stored as an int makes getString throw ClassCastException, and that case
            // returns the int as text, so 7 becomes "7"; other errors leave the empty string.
            str = prefs.getString(key, "");
        } catch (Exception ex) {
            if (ex instanceof ClassCastException) {
                str = String.valueOf(prefs.getInt(key, 0));
            } else {
                ex.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Get boolean preference
     */
    public static Object getBoolean2(Context context, String key) {
        // Returns false for a missing key and null only when reading throws, so callers must
        // handle both a Boolean and null.
        Boolean val = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            val = prefs.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }


    /**
     * Get int preference
     */
    public static int getInt2(Context context, String key) {
        int val;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // Unlike the other getters, this one has no catch, so a key stored with another type
        // throws ClassCastException to the caller.
        val = prefs.getInt(key, 0);
        return val;
    }

    /**
     * Save values to shared preferences
     */
    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor prefEditor = prefs.edit();
            // A null value is stored as the empty string rather than removing the key, so
            // getString returns "" either way.
            if (value == null) {
                prefEditor.remove(key);
                prefEditor.putString(key, "");
            } else {
                prefEditor.remove(key);
                prefEditor.putString(key, value);
            }
            prefEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor prefEditor = prefs.edit();
            if (value == 0) {
                prefEditor.remove(key);
                prefEditor.putInt(key, 0);
            } else {
                prefEditor.remove(key);
                prefEditor.putInt(key, value);
            }
            prefEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save boolean value to shared preferences
     */
    public static void putTrue(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.remove(key);
            // Only true can be written here; nothing in this class stores false.
            prefEditor.putBoolean(key, true);
            prefEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
