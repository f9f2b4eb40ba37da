/*
 * Static wrappers that read, write, check and remove typed values in one private SharedPreferences
 * file of the application context. Every method reopens that file by the same name and stores the
 * handle in the public static field before using it, so callers need no setup order, but each call
 * relies on MyApplication.getContext() returning a usable context. Writes go through an Editor and
 * commit() synchronously.
 */
package org.garnodor.cleanexpert.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.garnodor.cleanexpert.MyApplication;

public class PreferenceHelper {
    /**
     * Reassigned on every call, so it holds the handle from the most recent helper call.
     */
    public static SharedPreferences AppPreference;

    public static void putString(String key, String value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        Editor editor = AppPreference.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning; its success result is ignored.
        editor.commit();
    }

    /**
     * The second argument is the default returned when the key is absent.
     */
    public static String getString(String key, String value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        return AppPreference.getString(key, value);
    }

    public static void putInt(String key, int value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        Editor editor = AppPreference.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * A key stored with a different type makes the typed getter throw ClassCastException rather
     * than return the default.
     */
    public static int getInt(String key, int value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        return AppPreference.getInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        Editor editor = AppPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean value) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        return AppPreference.getBoolean(key, value);
    }

    /**
     * Reports presence only, regardless of the stored value's type.
     */
    public static boolean contains(String key) {
        AppPreference = MyApplication.getContext().getSharedPreferences(
                "UltimateFileHiderPreference", Context.MODE_PRIVATE);
        return AppPreference.contains(key);
    }

    public static void remove(String key) {
        AppPreference = MyApplication
                .getContext().getSharedPreferences("UltimateFileHiderPreference", Context.MODE_PRIVATE);
        Editor editor = AppPreference.edit();
        // Removing a key that is absent leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

    public static void clearPreference() {
        AppPreference = MyApplication.getContext()
                .getSharedPreferences("UltimateFileHiderPreference", Context.MODE_PRIVATE);
        // Erases every key in this file, not only those written through this helper.
        AppPreference.edit().clear().commit();
    }
}
