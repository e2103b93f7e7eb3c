/*
 * Puts the password form fragment in as the whole content view, only on first creation; after
 * recreation the restored fragment is reused.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.account.UpdatePasswordFragment;

/** Shows the parental-password form. */
public final class ParentalControlActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, UpdatePasswordFragment.Companion.getCreate())
                    .commit();
        }
    }
}
