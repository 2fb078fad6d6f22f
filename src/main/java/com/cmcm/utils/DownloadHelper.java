/*
 * Shows a confirmation dialog with OK and Cancel buttons that report the user's choice to a
 * download callback.
 */
package com.cmcm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user before an app download starts; the answer goes to the callback.
 */
public class DownloadHelper {
    /**
     * Only the two buttons call the callback; closing the dialog any other way reaches neither
     * method. The dialog is shown at once, so the context has to be able to host a window.
     */
    public static void confirmDownload(Context context, final DownloadCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("Download the app?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK hands off to the callback's handleDownload, which does nothing unless
                        // overridden.
                        callback.handleDownload();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel calls cancelDownload, which does nothing by default.
                        callback.cancelDownload();
                    }
                })
                .show();
    }
}
