package com.xtreampro.xtreamproiptv.activities;

/** Stand-in for the larger program's screen. */
public final class ThemeActivity extends androidx.fragment.app.FragmentActivity {
}
