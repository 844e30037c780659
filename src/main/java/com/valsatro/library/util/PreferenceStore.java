package com.valsatro.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The Class PreferenceStore.
 */
@NBSInstrumented
public class PreferenceStore {

    /**
     * The shared preferences.
     */
    private SharedPreferences preferences;

    /**
     * The editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * The mode.
     */
    private final int flags = 0;

    /**
     * Instantiates a new preference store.
     *
     * @param context the context
     * @param name    the name
     * @param mode    the mode
     */
    public PreferenceStore(Context context, final String name, final int mode) {
        // Each instance keeps its own preferences and editor for the file it opened.
        preferences = context.getSharedPreferences(name, mode);
        editor = preferences.edit();
    }

    /**
     * Instantiates a new preference store.
     *
     * @param context the context
     */
    public PreferenceStore(Context context) {
        // The default file is opened in private mode.
        this(context, "nutsplay.comics",
                Context.MODE_PRIVATE);
    }

    /**
     * Sets the variable.
     *
     * @param name  the name
     * @param value the value
     */
    public void putString(String name, String value) {
        // A null value is ignored and does not remove the key. Unlike the other setters, an empty
        // name is not checked.
        if (value == null) {
            return;
        }
        editor.putString(name, value);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Gets the string.
     *
     * @param name the name
     * @return the string
     */
    public String getString(String name) {
        // An empty name returns null without reading.
        String str = null;
        if (!TextUtils.isEmpty(name)) {
            str = preferences.getString(name, null);
        }
        return str;
    }

    /**
     * Gets the string.
     *
     * @param name         the name
     * @param defaultValue the default value
     * @return the string
     */
    public String getString(String name, String defaultValue) {
        // An empty name returns null, not defaultValue.
        String str = null;
        if (!TextUtils.isEmpty(name)) {
            str = preferences.getString(name, defaultValue);
        }
        return str;
    }

    /**
     * Sets the variable.
     *
     * @param name  the name
     * @param value the value
     */
    public void putInt(String name, int value) {
        // Empty names are skipped without writing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * Gets the int.
     *
     * @param name the name
     * @return the int
     */
    public int getInt(String name) {
        // A missing key or an empty name both give 0.
        int mode = 0;
        if (!TextUtils.isEmpty(name)) {
            mode = preferences.getInt(name, 0);
        }
        return mode;
    }

    /**
     * Gets the int.
     *
     * @param name         the name
     * @param defaultValue the default value
     * @return the int
     */
    public int getInt(String name, int defaultValue) {
        if (!TextUtils.isEmpty(name)) {
            return preferences.getInt(name, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Sets the variable.
     *
     * @param name  the name
     * @param value the value
     */
    public void putBoolean(String name, boolean value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Gets the bool.
     *
     * @param name         the name
     * @param defaultValue the default value
     * @return the bool
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        // Any exception from the read, such as a key stored as another type, gives defaultValue.
        try {
            boolean bool = defaultValue;
            if (!TextUtils.isEmpty(name)) {
                bool = preferences.getBoolean(name, defaultValue);
            }
            return bool;
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * Puts the float.
     *
     * @param name  the name
     * @param value the value
     */
    public void putFloat(String name, float value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        editor.putFloat(name, value);
        editor.commit();
    }

    /**
     * Gets the float.
     *
     * @param name         the name
     * @param defaultValue the default value
     * @return the float
     */
    public float getFloat(String name, float defaultValue) {
        if (TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        // No exception is caught here, unlike getBoolean.
        return preferences.getFloat(name, defaultValue);
    }

    /**
     * Removes the key.
     *
     * @param key the key
     */
    public void remove(String key) {
        // The key is not checked before removal.
        editor.remove(key);
        editor.commit();
    }
}
