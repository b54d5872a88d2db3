/*
 * Checks a runtime permission and, if it is missing, asks for it on the spot. The outcome comes
 * back later through the activity's permission result with request code 101.
 */
package com.priletec.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CommonUtils {
    public static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * True when granted; when not, an activity asks the user for it and false is returned.
     */
    public static boolean checkPermission(Context context, String permission) {
        // Before Android M, permissions are granted at install time, so the check always passes
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A context that is not an activity cannot show the request, so it just gets false.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
        return false;
    }
}
