/*
 * Robolectric tests that drive the profile menu from the launched dashboard. They check each row's
 * tap for the screen it starts and whether it closes the drawer, check that logout clears the
 * session and restarts, and check that a television configuration keeps the drawer open. Before
 * each test, signIn seeds a session, a playlist type and one catch-up stream.
 */
package app.ui.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.xtream.player.R;
import com.xtreampro.xtreamproiptv.activities.*;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;

import app.iptv.core.database.CatchUpRepository;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // No password or server URL is stored; these tests read only the name and username.
        Launcher.edit("session").putString("name", "Ann").putString("username", "ann01").apply();
        Launcher.edit("settings").putString("playlist_type", "xtream code api").apply();
        // One stream in category "5" with tv_archive 1, so hasCatchUp with "-1" (any category)
        // finds catch-up.
        new CatchUpRepository(app).replaceStreams(new JSONArray("[{\"category_id\":\"5\",\"tv_archive\":1}]"));
    }

    /**
     * Returns the next started intent, or null when the tap started nothing.
     */
    private Intent tap(Activity dashboard, android.view.View row) {
        row.performClick();
        // The drawer slides as it is drawn; Robolectric draws nothing, so the test steps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.findViewById(R.id.drawer_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Consumes the next recorded intent; if none was started, the null fails the test with an
     * exception.
     */
    private String started() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The extra "model" as the started activity receives it, through a parcel, and written out again. */
    private static List<String> model(Intent intent) {
        // The extras are written and read back so the model passes through its own CREATOR, as it
        // does for a receiving activity.
        Parcel parcel = Parcel.obtain();
        intent.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The model is written into a second parcel so its three private fields can be read back
        // in write order: name, id, type.
        Parcel received = Parcel.obtain();
        ((CategoryModel) parcel.readBundle(CategoryModel.class.getClassLoader()).getParcelable("model")).writeToParcel(received, 0);
        received.setDataPosition(0);
        return Arrays.asList(received.readString(), received.readString(), received.readString());
    }

    @Test
    public void eachItemOpensItsScreenAndClosesTheMenu() throws Exception {
        Activity dashboard = Launcher.start();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The expected screen for each row in menu order; null marks rows that start nothing. The
        // next line checks that the list length matches the row count.
        List<Class<?>> screens = Arrays.asList(MainActivity.class, RecordingActivity.class, StreamWithCatActivity.class,
                StreamWithCatActivity.class, null, SettingActivity.class, ParentalControlActivity.class,
                AddedExternalPlayerActivity.class, PlayerSelectionActivity.class, ThemeActivity.class, AppLanguageActivity.class,
                SpeedTestActivity.class, null, AboutActivity.class, DashboardActivity.class);
        assertEquals(screens.size(), Launcher.menuTitles(dashboard).size());
        for (int i = 0; i < screens.size(); i++) {
            // Reopened before each tap, since a tap normally closes the drawer.
            drawer.openDrawer(GravityCompat.START, false);
            Intent started = tap(dashboard, Launcher.menuRow(dashboard, i));
            // Compares class names, with null on both sides when nothing started.
            assertEquals(screens.get(i) == null ? null : screens.get(i).getName(), started == null ? null : started.getComponent().getClassName());
            // In-app purchase (position 12) does nothing, so the menu stays open.
            assertEquals(i == 12, drawer.isDrawerOpen(GravityCompat.START));
            if (i == 2 || i == 3) {
                // Rows 2 and 3 both open StreamWithCatActivity with name "All" and id "-1"; row 2
                // carries type "tv_archive", row 3 "playlist".
                assertEquals(Arrays.asList("All", "-1", i == 2 ? "tv_archive" : "playlist"), model(started));
            }
        }
        // Ids 14 and 17 are opened by calling openMenuItem directly, without a row tap.
        ProfileMenuFragment.Companion.getInstance().openMenuItem(14);
        assertEquals(EPGActivity.class.getName(), started());
        ProfileMenuFragment.Companion.getInstance().openMenuItem(17);
        // Id 17 starts its screen by the action "BackUp" rather than by class.
        assertEquals("BackUp", shadowOf(app).getNextStartedActivity().getAction());
        // iv_next sits on the dashboard outside the rows; its click opens the account info screen.
        dashboard.findViewById(R.id.iv_next).performClick();
        assertEquals(AccountInfoActivity.class.getName(), started());
    }

    @Test
    public void logoutClearsTheAccountAndStartsTheAppOver() throws Exception {
        Activity dashboard = Launcher.start();
        Intent restart = tap(dashboard, Launcher.menuRow(dashboard, "Logout"));
        // Exactly these two flags are set, so the restart replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // clear emptied the whole session file, name and username included.
        assertTrue(app.getSharedPreferences("session", 0).getAll().isEmpty());
        // A new dashboard built from the restart intent shows no account: an empty name and the
        // username label with nothing after it.
        Activity again = Robolectric.buildActivity(DashboardActivity.class, restart).setup().get();
        assertEquals("", ((TextView) again.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Name: ", ((TextView) again.findViewById(R.id.tvUsername)).getText().toString());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLeavesTheMenuOpen() throws Exception {
        Activity dashboard = Launcher.start();
        assertEquals(SettingActivity.class.getName(), tap(dashboard, Launcher.menuRow(dashboard, "Settings")).getComponent().getClassName());
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
