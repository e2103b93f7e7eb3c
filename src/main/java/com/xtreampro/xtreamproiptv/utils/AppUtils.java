package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import app.iptv.core.database.CatchUpRepository;
import app.iptv.core.database.SessionHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * For "all", downloads the account's live and movie lists from its provider off the main
     * thread and stores them in place of the old ones; the callback then runs on the main thread,
     * also when the download failed and the stored streams stayed as they were.
     */
    public static void refreshData(Context context, String type, Function0<Unit> callback) {
        CatchUpRepository repository = new CatchUpRepository(context);
        Handler mainThread = new Handler(Looper.getMainLooper());
        // A separate thread, because Android refuses network access on the main thread.
        new Thread(() -> {
            try {
                // Any other type stores nothing and only runs the callback.
                if ("all".equals(type)) {
                    JSONArray live = new JSONArray(download("get_live_streams"));
                    JSONArray movies = new JSONArray(download("get_vod_streams"));
                    // Both lists are fully downloaded before anything is replaced, so a failed
                    // second download leaves the stored streams untouched.
                    repository.replaceStreams(live, movies);
                }
            } catch (Exception e) {
                Log.w("AppUtils", "Refresh failed", e);
            }
            // Posted outside the try, so the callback runs on the main thread after success and
            // failure alike.
            mainThread.post(callback::invoke);
        }).start();
    }

    private static String download(String action) throws IOException {
        SessionHelper session = SessionHelper.instance;
        URL url = new URL(session.getServerUrl() + "/player_api.php?username=" + URLEncoder.encode(session.getUsername(), "UTF-8")
                + "&password=" + URLEncoder.encode(session.getPassword(), "UTF-8") + "&action=" + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // With the "\\A" delimiter, next() returns the whole body as one token. An empty body
            // throws NoSuchElementException, which refreshData catches.
            return in.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }

    /** Signs the account out and starts the app over from its launcher. */
    public static void logout(Context context) {
        SessionHelper.instance.clear();
        // CLEAR_TASK needs NEW_TASK. Together they drop every open screen, so Back cannot return
        // to the signed-in ones.
        context.startActivity(new Intent(context, DashboardActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
