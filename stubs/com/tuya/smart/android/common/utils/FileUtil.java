// Stand-in for the Tuya SDK's FileUtil (com.tuya.smart.android.common.utils).
package com.tuya.smart.android.common.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Deletes the file if there is one; false if it is still there. */
    public static boolean deleteFileSafely(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }
}
