/*
 * Static helpers for device checks, HTML text and the account expiry. The checks read the current
 * configuration, and the expiry formats the seconds stored by SessionHelper in the device's date
 * format.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.iptv.core.database.SessionHelper;

import java.util.Date;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTv(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        // uiMode mixes type and night bits; the mask keeps only the type bits for the comparison.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Size values rise from small to xlarge, so >= LARGE accepts large and xlarge.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** The account's expiry date in the device's date format, or null when none is stored. */
    public static String getExpiryDate(Context context) {
        String seconds = SessionHelper.instance.getExpDate();
        if (TextUtils.isEmpty(seconds)) {
            return null;
        }
        // Seconds become milliseconds: "86400" gives 86400000 ms, one day after 1970. A
        // non-numeric value makes parseLong throw NumberFormatException.
        return DateFormat.getDateFormat(context).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
