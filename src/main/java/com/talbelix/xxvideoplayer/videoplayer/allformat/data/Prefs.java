package com.talbelix.xxvideoplayer.videoplayer.allformat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    /**
     * Returns 0 when the name was never saved.
     */
    public static int getIntPreference(final Context applicationContext, final String name) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return prefs.getInt(name, 0);
    }

    public static void saveResumePosition(final Context applicationContext, final VideoItem item) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // The path is the preference key, so items sharing a path overwrite each other;
        // commit writes synchronously.
        prefs.edit().putInt(item.getPath(), item.getResumePosition()).commit();
    }

}
