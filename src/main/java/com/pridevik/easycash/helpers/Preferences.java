/*
 * Wraps one private SharedPreferences file with static int and string getters and setters; writes
 * use apply, so they reach memory at once and disk in the background.
 */
package com.pridevik.easycash.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Runs on first use of this class, which must come after AppController.onCreate.
     */
    private static SharedPreferences prefs = AppController.getContext()
            .getSharedPreferences("com.example.easycash", Context.MODE_PRIVATE);

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key,defaultValue);
    }
}
