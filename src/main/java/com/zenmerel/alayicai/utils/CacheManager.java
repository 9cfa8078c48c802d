/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the same two roots. The external one is included only while external storage is mounted, and the
 * recursive helpers do the per-file work.
 */
package com.zenmerel.alayicai.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小和清除
 */
public class CacheManager {

    //缓存大小，如"1.25M"
    public static String getTotalCacheSize(Context context) throws Exception {
        // Recursive byte total of the internal cache.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        // Bytes are converted to megabytes and rounded half up to two places, then trailing zeros
        // are stripped. For example 1048576 bytes gives 1.00, then "1M", and 1310720 bytes gives
        // 1.25, then "1.25M".
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString() + "M";
    }

    /**
     * Empties both cache roots but keeps the root directories themselves.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        // listFiles returns null for a non-directory or on an I/O error, and that case counts as 0
        // bytes.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories add their own recursive total, and files add their length.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The children are deleted first because File.delete fails on a directory that
                    // still has entries. Failed deletes are ignored.
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
