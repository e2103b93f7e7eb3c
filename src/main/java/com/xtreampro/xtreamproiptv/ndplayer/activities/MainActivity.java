package com.xtreampro.xtreamproiptv.ndplayer.activities;

/** Stand-in for the larger program's screen. */
public final class MainActivity extends androidx.fragment.app.FragmentActivity {
}
