/*
 * Checks whether a package is installed, and shares pictures through the system chooser. The album
 * uri for each path is cached in a static map, so a picture is copied into the album only once per
 * process.
 */
package com.pelvenia.color.paint.cn.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvenia.color.paint.cn.ExtensionUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    /**
     * 图片路径 -> 相册中的 uri
     */
    public static Map<String, String> mSharePath = new HashMap<>();

    public static boolean isAppExist(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is not installed; any other outcome counts
            // as installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享图片; a picture not yet in the album is put there first. On failure the callback gets
     * (1, a message for the user).
     */
    public static void startShare(Activity activity, String path, ShareCallback callback) {
        String uri = mSharePath.get(path);
        if (TextUtils.isEmpty(uri)) {
            uri = ExtensionUtil.insert2Album(activity, path);
            // The callback is used only on this failure path; a successful share never calls it.
            if (TextUtils.isEmpty(uri)) {
                callback.onResult(1, "分享失败，图片不存在");
                return;
            }
            mSharePath.put(path, uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        // Lets the app chosen in the chooser open the album content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    public interface ShareCallback {
        void onResult(int code, String msg);
    }
}
