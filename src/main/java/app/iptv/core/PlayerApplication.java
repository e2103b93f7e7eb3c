package app.iptv.core;

import android.app.Application;

import com.xtreampro.xtreamproiptv.utils.ToastHelper;

import app.iptv.core.database.AppPreferences;
import app.iptv.core.database.SessionHelper;

/** Hands the application context to the singletons that read stored data or show toasts. */
public final class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These run before any activity starts; a getter or toast called before them meets a null
        // field and throws NullPointerException.
        AppPreferences.instance.init(this);
        SessionHelper.instance.init(this);
        ToastHelper.instance.init(this);
    }
}
