/*
 * Wraps the private SharedPreferences file named whatsappweb; values are strings, and an absent
 * key reads as the empty string.
 */
package com.solnevan.whatsappweb.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("whatsappweb", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setValue(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getString sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
