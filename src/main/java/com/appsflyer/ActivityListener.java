/*
 * Callback told of activity changes, directly or via weak reference.
 */
package com.appsflyer;

import android.app.Activity;

import java.lang.ref.WeakReference;

interface ActivityListener {
    void onActivityChanged(Activity activity);

    void onActivityRefChanged(WeakReference weakReference);
}
