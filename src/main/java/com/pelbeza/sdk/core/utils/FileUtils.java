/*
 * True only for a non-empty path that names an existing regular file, not a directory.
 */
package com.pelbeza.sdk.core.utils;

import java.io.File;

/** File checks. */
public class FileUtils {
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
