/*
 * Holds a context, a list of paths and a list of MIME types, and passes them as arrays to
 * MediaScannerConnection so the media library indexes those files. The two lists pair up by index.
 */
package com.priletec.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.List;

/**
 * 通知媒体库扫描新文件
 */
public class SingleMediaScanner {
    private final Context context;
    private final List<String> paths;
    private final List<String> mimeTypes;

    public SingleMediaScanner(Context context, List<String> paths, List<String> mimeTypes) {
        this.context = context;
        this.paths = paths;
        this.mimeTypes = mimeTypes;
    }

    public void scanFile() {
        // No completion listener is passed, so the caller is never told when the scan ends.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), mimeTypes.toArray(new String[0]), null);
    }
}
