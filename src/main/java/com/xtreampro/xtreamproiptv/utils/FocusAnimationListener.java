package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.View;

/** Enlarges the view a little while it has focus (for TV remotes) and restores it after. */
public final class FocusAnimationListener implements View.OnFocusChangeListener {
    private final View view;
    private final Context context;

    public FocusAnimationListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 1 restores the laid-out size rather than scaling back down, so repeated focus changes
        // never accumulate.
        float scale = hasFocus ? 1.1f : 1f;
        this.view.animate().scaleX(scale).scaleY(scale)
                .setDuration(this.context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
