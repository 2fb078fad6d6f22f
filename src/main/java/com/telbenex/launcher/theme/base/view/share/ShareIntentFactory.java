package com.telbenex.launcher.theme.base.view.share;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareIntentFactory {
    /**
     * A send intent with the text, and the image when there is one; a null package leaves the
     * target to the user.
     */
    public static Intent createIntent(String packageName, String imagePath, String title,
            String text, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imagePath != null && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        } else if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }
}
