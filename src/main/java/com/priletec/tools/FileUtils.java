/*
 * Copies image or video files into the shared MediaStore collections. saveImage and saveVideo only
 * choose the collection, the MIME type and the folder. saveToAlbum first inserts an empty entry,
 * then streams the file's bytes into it, and deletes the entry again if the copy fails.
 */
package com.priletec.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static Uri saveImage(Context context, File file) {
        // Every image is recorded as image/png, whatever format the file actually has.
        return saveToAlbum(context, file, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png", Environment.DIRECTORY_PICTURES);
    }

    public static Uri saveVideo(Context context, File file) {
        return saveToAlbum(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", Environment.DIRECTORY_MOVIES);
    }

    /**
     * Copies the file into the shared album through MediaStore; its uri, or null on failure.
     */
    private static Uri saveToAlbum(Context context, File file, Uri collection, String mimeType, String directory) {
        // A missing file or a directory returns null before MediaStore is touched.
        if (!file.isFile()) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from Android Q on; on older versions the entry goes to the
        // collection's default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
        }
        // Insert creates the entry and returns its uri; the copy below fills in the content.
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return uri;
        } catch (Exception e) {
            Log.e("FileUtils", "save " + file + " failed: " + e);
            // Removes the entry the insert created, so a failed copy leaves no empty picture in
            // the album.
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
