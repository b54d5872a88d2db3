/*
 * Reads and writes three boolean flags in one private preferences file, each reading as false
 * until it is set. Every accessor opens the file through the application context, so any Context
 * passed in reaches the same store.
 */
package com.pelvenia.color.paint.cn.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

public class SPFUtils {


    private static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("USER_PROPERTY_FILE", Context.MODE_PRIVATE);
    }

    public static final String SHOW_PERMISSION = "show_permission";

    public static boolean getShowPermission(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(SHOW_PERMISSION, false);
    }

    public static void setShowPermission(Context ctx, boolean showPermission) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        getSharedPreferences(ctx).edit().putBoolean(SHOW_PERMISSION, showPermission).apply();
    }

    public static boolean getOppoHasAdjust(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("OppoHasAdjust", false);
    }

    public static void setOppoHasAdjust(Context ctx, boolean OppoHasAdjust) {
        getSharedPreferences(ctx).edit().putBoolean("OppoHasAdjust", OppoHasAdjust).apply();
    }

    /**
     * The key is isOpenweek, not isWeekOpen, and any other code that reads this flag must use that
     * exact spelling.
     */
    public static void setIsWeekOpen(Context ctx, boolean isWeekOpen) {
        getSharedPreferences(ctx).edit().putBoolean("isOpenweek", isWeekOpen).apply();
    }

    public static boolean getIsWeekOpen(Context ctx) {
        return getSharedPreferences(ctx).getBoolean("isOpenweek", false);
    }
}
