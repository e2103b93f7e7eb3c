package com.xtreampro.xtreamproiptv.activities;

/** Stand-in for the larger program's screen. */
public final class EPGActivity extends androidx.fragment.app.FragmentActivity {
}
