/*
 * Returns the "infoc" directory under the app's files directory and creates it if missing. The
 * mkdirs result is not checked, so the directory can still be absent.
 */
package com.cm.net;

import android.content.Context;

import java.io.File;

class ReportFiles {
    static File getReportDir(Context context) {
        File dir = new File(context.getFilesDir(), "infoc");
        dir.mkdirs();
        return dir;
    }
}
