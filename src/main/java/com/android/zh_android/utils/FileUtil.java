/*
 * Deletes a file or a whole directory tree, children first, because File.delete cannot remove a
 * directory that is not empty.
 */
package com.android.zh_android.utils;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件，或递归删除文件夹及其内容
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result is ignored, so a failed delete is not reported.
        file.delete();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }
}
