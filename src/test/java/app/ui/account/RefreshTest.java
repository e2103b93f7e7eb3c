/*
 * Checks how stream lists from the provider's player API are stored in the local "streams" table,
 * and the catch-up check that reads them. Before each test, JSON lists for live and VOD streams
 * are written to a temporary folder, served on a free loopback port for ann01/secret, and the
 * session is pointed at that port. The server is stopped after each test. Tests either use the
 * dashboard menu or call AppUtils.refreshData directly, and they wait with Launcher.await for the
 * row count or a completion flag before asserting.
 */
package app.ui.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.sun.net.httpserver.HttpServer;
import com.xtreampro.xtreamproiptv.utils.AppUtils;

import app.iptv.core.database.CatchUpRepository;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.PlayerApiServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * count() queries the "streams" table through this repository.
     */
    private final CatchUpRepository streams = new CatchUpRepository(RuntimeEnvironment.getApplication());
    private HttpServer provider;

    @Before
    public void signInAtTheProvider() throws Exception {
        Path dir = data.getRoot().toPath();
        // Only the live stream has tv_archive set to 1, in category 5, so only this stream can
        // make catch-up available.
        Files.writeString(dir.resolve("get_live_streams.json"), "[{\"stream_id\":1,\"name\":\"News\",\"category_id\":\"5\",\"stream_type\":\"live\",\"tv_archive\":1}]");
        Files.writeString(dir.resolve("get_vod_streams.json"), "[{\"stream_id\":2,\"name\":\"Film\",\"category_id\":\"7\",\"stream_type\":\"movie\"}]");
        // Port 0 lets the system pick a free port; the port in use is read back from getAddress()
        // for server_url.
        provider = PlayerApiServer.start(0, "ann01", "secret", dir);
        Launcher.edit("session").putString("username", "ann01").putString("password", "secret")
                .putString("server_url", "http://127.0.0.1:" + provider.getAddress().getPort()).apply();
        Launcher.edit("settings").putString("playlist_type", "xtream code api").apply();
    }

    @After
    public void stopProvider() {
        provider.stop(0);
    }

    private long count() {
        return DatabaseUtils.queryNumEntries(streams.getReadableDatabase(), "streams");
    }

    @Test
    public void refreshStoresTheServedListsAndCatchUpShowsNextTime() throws Exception {
        Activity dashboard = Launcher.start();
        assertFalse(Launcher.menuTitles(dashboard).contains("Catch up"));
        Launcher.menuRow(dashboard, "Refresh movie data").performClick();
        // Two rows are expected: one from the live list and one from the VOD list.
        Launcher.await(() -> count() == 2);
        // Opens a new dashboard, which should now list "Catch up" because stored streams have an
        // archive.
        assertTrue(Launcher.menuTitles(Launcher.start()).contains("Catch up"));
    }

    @Test
    public void catchUpIsLookedForInTheCategoryOrInAnyForMinusOne() throws Exception {
        streams.replaceStreams(new JSONArray("[{\"category_id\":\"5\",\"tv_archive\":1},{\"category_id\":\"7\",\"tv_archive\":0}]"));
        // "-1" searches every category, so it is true because category 5 has tv_archive 1.
        assertTrue(streams.hasCatchUp("-1", "tv_archive", "tv_archive"));
        assertTrue(streams.hasCatchUp("5", "tv_archive", "tv_archive"));
        // Category 7 only has a stream with tv_archive 0, so the result is false.
        assertFalse(streams.hasCatchUp("7", "tv_archive", "tv_archive"));
    }

    @Test
    public void refusedCredentialsLeaveTheStoredStreamsAsTheyWere() throws Exception {
        streams.replaceStreams(new JSONArray("[{\"category_id\":\"7\",\"tv_archive\":0}]"));
        // The server answers 401 for this password.
        Launcher.edit("session").putString("password", "wrong").apply();
        AtomicBoolean done = new AtomicBoolean();
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        AppUtils.refreshData(RuntimeEnvironment.getApplication(), "all", () -> {
            done.set(true);
            return Unit.INSTANCE;
        });
        Launcher.await(done::get);
        // The single row stored before the refresh is still there after the refused refresh.
        assertEquals(1, count());
    }
}
