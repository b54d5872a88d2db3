package com.pelvenia.color.paint.cn.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 应用商店 for this Xiaomi build: the store shows this app's page through a market:// link.
 */
public class AdChannelUtil {

    private static Intent storeIntent(Activity activity) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
    }

    public static void openShop(Activity activity, String type) {
        try {
            activity.startActivity(storeIntent(activity));
        } catch (ActivityNotFoundException e) {
            Log.e("AdChannelUtil", "no store: " + e);
        }
    }

    /**
     * "1" when a store can open this app's page, "0" when none can.
     */
    public static String checkStore(Activity activity, String type) {
        // resolveActivity returns null when no installed activity handles the intent, which gives
        // "0".
        return storeIntent(activity).resolveActivity(activity.getPackageManager()) != null ? "1" : "0";
    }

    /**
     * 评价: the store takes reviews on the app's page.
     */
    public static void checkStoreReview(Activity activity) {
        openShop(activity, null);
    }
}
