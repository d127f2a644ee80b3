/*
 * Reads and writes string settings in a single private SharedPreferences file named
 * "shared_preferences", reached through App.appContext, and also holds an AppConfig object.
 * INSTANCE is created when the class loads, but the public constructor still allows further
 * instances.
 */
package app.model;

import ai.weng.mahjongbroker.App;
import ai.weng.mahjongbroker.network.entity.AppConfig;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public static SettingsStore INSTANCE = new SettingsStore();
    public AppConfig config;

    public SettingsStore() {
        config = new AppConfig();
    }

    public String getString(String key, String defaultStr) {
        return getPreferences(App.appContext).getString(key, defaultStr);
    }

    public final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences(App.appContext).edit();
        editor.putString(key, value);
        // apply() saves to disk in the background, and the new value can be read through getString
        // at once.
        editor.apply();
    }
}
