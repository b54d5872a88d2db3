/*
 * Static helpers for checking that an activity is alive and for reading the package version code
 * and manifest meta-data. The lookup helpers return a fallback value instead of throwing.
 */
package com.example.feature_xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Util {


    public static boolean isActivityInvalid(Activity activity){
        // An activity that is finishing but not yet destroyed still counts as valid.
        if (activity == null || activity.isDestroyed()) return true;
        else return false;
    }

    public static int getPackageVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;

        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static void printLog(Object arg) {
    }

    public static void printLog(String tag,Object arg){
    }

    /**
     * clazz only chooses how the value is read: int.class reads an int, default 0, and turns it
     * into a string; String.class reads a string, default "". Any other class, a missing bundle or
     * an exception gives "". Example: an int entry 5 gives "5", and a missing int key gives "0".
     */
    public static <T> String getValueFromManifest(Context context, String metaValue, Class<T> clazz) {

        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                if (int.class.equals(clazz)) {
                    return String.valueOf(bundle.getInt(metaValue, 0));
                } else if (String.class.equals(clazz)) {
                    return bundle.getString(metaValue, "");
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }



    /**
     * 得到渠道名称
     * @param context : 当前上下文
     */
    public static String getChannelName(Context context) {
        PackageManager pm = context.getPackageManager();
        String channelName = "";
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            // With no meta-data bundle, metaData is null, so this line throws; the catch logs it
            // and "" is returned.
            channelName = metaData.getString("CHANNEL_NAME") != null ? metaData.getString("CHANNEL_NAME") : channelName;
        } catch (Exception e) {
            Log.e("===", "readValueFromManifest: " + e);
            e.printStackTrace();
        }
        return channelName;
    }

}
