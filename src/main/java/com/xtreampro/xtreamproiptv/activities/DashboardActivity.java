/*
 * Builds the dashboard layout and puts the profile menu fragment into the drawer's menu container,
 * only on first creation. It then opens the drawer without animation each time, and closeMenu lets
 * the menu shut it again.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.xtream.player.R;

import app.ui.account.ProfileMenuFragment;

/** The launcher: its side menu, a drawer open at start, holds the profile menu. */
public final class DashboardActivity extends FragmentActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dashboard);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_container, ProfileMenuFragment.Companion.getOrCreateInstance())
                    .commit();
        }
        // false skips the slide, so the drawer is already open when the screen first shows.
        this.drawerLayout.openDrawer(GravityCompat.START, false);
    }

    public final void closeMenu() {
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
