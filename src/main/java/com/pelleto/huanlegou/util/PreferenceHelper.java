/*
 * Static access to one private SharedPreferences file reached through
 * AppApplication.getInstance(), so the application object must exist before any call. Objects are
 * stored as Gson JSON under a key, and booleans are stored directly. Every write uses commit,
 * which writes synchronously and returns whether it succeeded.
 */
package com.pelleto.huanlegou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelleto.huanlegou.application.AppApplication;

import java.lang.reflect.Type;

/**
 * SharedPreferences of the application. Objects are stored as Gson JSON strings.
 */
public class PreferenceHelper {
    public static final String USER_DATA_KEY = "user_data";
    public static final String UPDATE_LATER_KEY = "update_later";

    private static final String PREFERENCE_NAME = "huanlegou_preference";
    /**
     * A single Gson instance serves every call. The Type argument lets generic types such as lists
     * survive the round trip.
     */
    private static Gson gson = new Gson();

    private static SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * Null when nothing is stored under key.
     */
    public static Object getObject(Type type, String key) {
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return null;
        }
        // Stored JSON that does not fit the given type makes Gson throw JsonSyntaxException rather
        // than return null.
        return gson.fromJson(json, type);
    }

    /**
     * Returns the commit result.
     */
    public static boolean putObject(Object object, Type type, String key) {
        return getEditor().putString(key, gson.toJson(object, type)).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return getEditor().putBoolean(key, value).commit();
    }
}
