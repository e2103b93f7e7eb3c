/*
 * Shows toasts through one shared instance that holds only the application context, so no activity
 * is retained; init must run first or makeText gets a null context.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows messages in toasts from the application context. */
public final class ToastHelper {
    public static final ToastHelper instance = new ToastHelper();
    private Context context;

    private ToastHelper() {
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void showSuccess(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors stay up longer than successes: LENGTH_LONG against LENGTH_SHORT.
     */
    public final void showError(String message) {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
    }
}
