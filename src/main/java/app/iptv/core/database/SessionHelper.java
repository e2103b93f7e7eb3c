/*
 * Reads the stored account fields from the private "session" file through one shared instance,
 * which init must set up before any getter or clear runs. Each getter returns null for a field
 * that is not stored, and after clear every getter returns null.
 */
package app.iptv.core.database;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account, as signing in stores it (SharedPreferences "session"). */
public final class SessionHelper {
    public static final SessionHelper instance = new SessionHelper();
    private SharedPreferences preferences;

    private SessionHelper() {
    }

    public final void init(Context context) {
        this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public final String getName() {
        return this.preferences.getString("name", null);
    }

    public final String getUsername() {
        return this.preferences.getString("username", null);
    }

    public final String getPassword() {
        return this.preferences.getString("password", null);
    }

    public final String getServerUrl() {
        return this.preferences.getString("server_url", null);
    }

    /** Seconds since 1970, as the provider sends it. */
    public final String getExpDate() {
        return this.preferences.getString("exp_date", null);
    }

    /** Signs the account out. */
    public final void clear() {
        // apply writes to disk in the background, but getters on this instance see the emptied
        // values at once.
        this.preferences.edit().clear().apply();
    }
}
