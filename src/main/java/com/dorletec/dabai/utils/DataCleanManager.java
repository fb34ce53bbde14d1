/*
 * Sums and deletes everything under the internal and external cache folders and formats byte
 * counts for display; the folders themselves are kept and only their contents are removed.
 */
package com.dorletec.dabai.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Measures and empties the app's cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is missing; getFolderSize counts
        // that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder it cannot read, which then adds 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes only empty directories.
            deleteContents(child);
            child.delete();
        }
    }

    /** 0 to 1023 bytes as "nB", then KB, MB and GB with at most one decimal, e.g. "12.5KB". */
    public static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Stops at GB, so larger sizes stay in GB, e.g. 2 TB shows "2048GB"; 3000 bytes gives
        // 2.93, printed as "2.9KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.#").format(value) + units[unit];
    }
}
