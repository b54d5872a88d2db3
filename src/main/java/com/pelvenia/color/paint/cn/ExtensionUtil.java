/*
 * Copies a picture file into the shared album through FileUtils.saveImage and hands back its
 * content uri as a string, so callers can store and compare it as text.
 */
package com.pelvenia.color.paint.cn;

import android.content.Context;
import android.net.Uri;

import com.priletec.tools.FileUtils;

import java.io.File;

public class ExtensionUtil {

    /**
     * 图片存入相册; the album uri, or null when the file can't be read or stored.
     */
    public static String insert2Album(Context context, String path) {
        Uri uri = FileUtils.saveImage(context, new File(path));
        return uri == null ? null : uri.toString();
    }
}
