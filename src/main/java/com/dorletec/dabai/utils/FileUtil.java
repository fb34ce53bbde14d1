package com.dorletec.dabai.utils;

import android.content.Context;

public class FileUtil {

    /** The folder where the tools save their files. */
    public static String getPackageDataDir(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
