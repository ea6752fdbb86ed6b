/*
 * Reads and writes strings in the preferences file named config, which is private to the app.
 */
package com.jalmetro.necessaryapp.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in its shared preferences.
 */
public class ConfigStore {
    private final SharedPreferences preferences;

    public ConfigStore(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getConfig(String key, String defaultValue) {
        // Returns defaultValue when the key was never saved.
        return preferences.getString(key, defaultValue);
    }

    public void saveConfig(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later getConfig
        // already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
