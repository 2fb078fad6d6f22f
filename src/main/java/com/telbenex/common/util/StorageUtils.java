package com.telbenex.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    /**
     * 0 when the package has no resource of that name and type.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static File getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Size in bytes of the data partition.
     */
    public static long getTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
