/*
 * Builds a horizontal shake animation sized in dp through one shared instance; each call returns a
 * new Animation.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public final class ShakeAnimationHelper {
    public static final ShakeAnimationHelper instance = new ShakeAnimationHelper();

    private ShakeAnimationHelper() {
    }

    /** A short side-to-side shake of 8dp. */
    public final Animation createShakeAnimation(Context context) {
        // dp to pixels: at density 2.0 the distance is 16 px.
        float distance = 8 * context.getResources().getDisplayMetrics().density;
        Animation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(400);
        // CycleInterpolator(4) swings the move four full cycles to both sides of the start within
        // the 400 ms.
        shake.setInterpolator(new CycleInterpolator(4));
        return shake;
    }
}
