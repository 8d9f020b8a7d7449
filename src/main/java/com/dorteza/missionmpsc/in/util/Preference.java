/*
 * Wraps the private "mission_mpsc" SharedPreferences to keep a single "download" flag, which reads
 * false until setDownload stores a value.
 */
package com.dorteza.missionmpsc.in.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private SharedPreferences pref;

    public Preference(Context context) {
        pref = context.getSharedPreferences("mission_mpsc", Context.MODE_PRIVATE);
    }

    public boolean isDownload() {
        return pref.getBoolean("download", false);
    }

    public void setDownload(boolean download) {
        // apply() writes in the background; a read in this process right after sees the new value
        // at once.
        pref.edit().putBoolean("download", download).apply();
    }
}
