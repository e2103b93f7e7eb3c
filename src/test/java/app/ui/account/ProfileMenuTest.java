/*
 * Checks the dashboard's account header and its side menu under Robolectric. Before each test,
 * signIn writes the account into "session" and the playlist type into "settings" through
 * Launcher.edit. Each test can overwrite keys, then Launcher.start opens the dashboard, and the
 * test reads views by id and the menu titles. Keys must be changed before start, since the
 * dashboard is checked as it opens. Device qualifiers in @Config change the expected column count
 * and whether local media is listed.
 */
package app.ui.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtream.player.R;
import com.xtreampro.xtreamproiptv.utils.PurchaseUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {
    /**
     * Runs before every test, so any key a test sets afterwards replaces these values.
     */
    @Before
    public void signIn() {
        Launcher.edit("session").putString("name", "Ann").putString("username", "ann01").putString("exp_date", "1767268800").apply();
        Launcher.edit("settings").putString("playlist_type", "xtream code api").apply();
    }

    @After
    public void unpaid() {
        // Sets the purchased flag back to false after each test, since every test except the last
        // expects an unpaid app.
        PurchaseUtils.instance.setPurchased(false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the span count only for a GridLayoutManager; any other layout manager, or none at
     * all (instanceof is false on null), counts as one column.
     */
    private static int columns(Activity activity) {
        RecyclerView.LayoutManager layout = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager();
        return layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 1;
    }

    @Test
    public void dashboardOpensWithTheAccountAndTheMenu() throws Exception {
        Activity dashboard = Launcher.start();
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Ann", text(dashboard, R.id.tvName));
        // With a non-empty name, the username line shows the name; the last test shows that it
        // falls back to the username when the name is empty.
        assertEquals("Name: Ann", text(dashboard, R.id.tvUsername));
        assertEquals("Expiry date: 1/1/26", text(dashboard, R.id.tvURL));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
        // Gives the full order expected for a phone with default settings and no purchase; there
        // is no "Catch up" entry in this list.
        assertEquals(List.of("Local media", "Recording", "Playlist", "Refresh movie data", "Settings", "Parental control",
                "External player", "Player selection", "Themes", "Language", "Speed test", "In-app purchase", "About", "Logout"),
                Launcher.menuTitles(dashboard));
        // Without qualifiers, the menu is expected as a single list, not a grid.
        assertEquals(1, columns(dashboard));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLeavesOutLocalMediaInTwoColumns() throws Exception {
        Activity dashboard = Launcher.start();
        assertFalse(Launcher.menuTitles(dashboard).contains("Local media"));
        assertEquals(2, columns(dashboard));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenKeepsLocalMediaInTwoColumns() throws Exception {
        Activity dashboard = Launcher.start();
        assertTrue(Launcher.menuTitles(dashboard).contains("Local media"));
        assertEquals(2, columns(dashboard));
    }

    @Test
    public void settingsAPurchaseAndAnEmptyNameHideTheirParts() throws Exception {
        // Replaces the name that signIn wrote, so the username line has to fall back to "ann01".
        Launcher.edit("session").putString("name", "").apply();
        Launcher.edit("settings").putString("playlist_type", "xtream code m3u").putBoolean("recording_hidden", true).apply();
        // These three changes together are expected to hide the expiry line, make iv_next
        // invisible while keeping its space, and drop three menu entries.
        PurchaseUtils.instance.setPurchased(true);
        Activity dashboard = Launcher.start();
        assertEquals("Name: ann01", text(dashboard, R.id.tvUsername));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvURL).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.iv_next).getVisibility());
        List<String> titles = Launcher.menuTitles(dashboard);
        // A single assertFalse over the OR fails if even one of the three titles is still listed.
        assertFalse(titles.contains("Recording") || titles.contains("In-app purchase") || titles.contains("About"));
        assertTrue(titles.contains("Logout"));
    }
}
