package com.eltetor.update;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers for the cache: total size of a folder, a readable size text, and emptying a folder.
 */
public class FileUtil {

    /** The size of a file, or of all files under a folder, in bytes (0 when it doesn't exist). */
    public static long getFileSize(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) size += getFileSize(c);
        }
        return size;
    }

    /** A size as text: "0B", "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size <= 0) return "0B";
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Deletes every file under the folder (the folders themselves stay). */
    public static void deleteFilesByDirectory(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) deleteFilesByDirectory(c);
            else c.delete();
        }
    }
}
