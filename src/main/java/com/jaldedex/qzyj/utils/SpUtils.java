/*
 * Wraps one private SharedPreferences file holding string, int and boolean values; a read gives a
 * default when the key is missing, and a write uses apply, so it is saved in the background.
 */
package com.jaldedex.qzyj.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final String NAME = "qzyj";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, which is why callers test the result with
        // StringUtils.isEmpty rather than against null.
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
