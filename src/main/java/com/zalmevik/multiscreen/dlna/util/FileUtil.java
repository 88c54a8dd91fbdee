package com.zalmevik.multiscreen.dlna.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the DLNA SDK.
 */
public class FileUtil {

    /**
     * Makes sure the stack's config folder exists: 0 when it exists or was created, -1 when it cannot be made.
     */
    public static int Fileinit(Context context, String path) {
        File folder = new File(path);
        if (folder.isDirectory() || folder.mkdirs()) {
            return 0;
        }
        Log.e("FileUtil", "Fileinit fail: " + path);
        return -1;
    }
}
