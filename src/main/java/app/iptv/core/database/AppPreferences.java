/*
 * Reads app settings from the private "settings" file through one shared instance; init must run
 * before any getter, or preferences is still null.
 */
package app.iptv.core.database;

import android.content.Context;
import android.content.SharedPreferences;

/** The settings that the larger program's settings screen stores (SharedPreferences "settings"). */
public final class AppPreferences {
    public static final AppPreferences instance = new AppPreferences();
    private SharedPreferences preferences;

    private AppPreferences() {
    }

    public final void init(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public final boolean isRecordingHidden() {
        return this.preferences.getBoolean("recording_hidden", false);
    }

    /**
     * Null when no playlist type is stored.
     */
    public final String getPlaylistType() {
        return this.preferences.getString("playlist_type", null);
    }
}
