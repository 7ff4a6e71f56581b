package com.yunos.tv.edu.business.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the host's file helper: a relative path is looked up in the app's files folder.
 */
public class FileUtils {
    public static boolean isFileExists(Context context, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), path);
        }
        return file.exists();
    }
}
