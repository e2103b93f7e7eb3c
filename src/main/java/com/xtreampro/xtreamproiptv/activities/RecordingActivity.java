package com.xtreampro.xtreamproiptv.activities;

/** Stand-in for the larger program's screen. */
public final class RecordingActivity extends androidx.fragment.app.FragmentActivity {
}
