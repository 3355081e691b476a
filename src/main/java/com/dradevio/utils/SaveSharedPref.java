package com.dradevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences in one private file, behind one shared instance per process. Objects and
 * string lists are kept as Gson JSON strings, so a list keeps its order.
 */
public class SaveSharedPref {

    private static final String PREF_FILE_NAME = "app_preferences";

    private static SaveSharedPref saveSharedPref = null;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private SaveSharedPref(Context context) {
        mPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SaveSharedPref getInstance(Context context) {
        if (saveSharedPref == null) {
            // The application context is kept, so the instance does not hold on to an activity.
            Context appContext = context.getApplicationContext();
            saveSharedPref = new SaveSharedPref(appContext != null ? appContext : context);
        }
        return saveSharedPref;
    }

    public boolean exists(String key) {
        return mPreferences.contains(key);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void saveString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Saves the object as Gson JSON. A null object removes the key.
     */
    public void putObject(String key, Object object) {
        if (object == null) {
            clearDataWithKey(key);
            return;
        }
        mPreferences.edit().putString(key, mGson.toJson(object)).apply();
    }

    /**
     * Returns null when the key is absent or its value cannot be read as the given class.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, classOfT);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the list as a JSON array, in its order. A null list removes the key.
     */
    public void saveStringArray(List<String> list, String key) {
        if (list == null) {
            clearDataWithKey(key);
            return;
        }
        mPreferences.edit().putString(key, mGson.toJson(list)).apply();
    }

    /**
     * Returns the saved list in the order it was saved, or null when the key is absent or its
     * value is not a string list.
     */
    public ArrayList<String> getStringArray(String key) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearDataWithKey(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
