package com.eltetor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage state and the app's folder on it.
 */
public class SDCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external files folder, ending with a separator; the internal files folder when
     * no external storage is mounted.
     */
    public static String getSdPath(Context context) {
        File dir = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
