/*
 * Keeps the latest Activity passed to setCurrentActivity behind a weak reference, which alone does
 * not stop that Activity from being garbage collected.
 */
package com.rensaro.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class MainActivityProvider {

    private WeakReference<Activity> currentActivityRef;

    public final Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = this.currentActivityRef;
        // The reference is null until the first set call, and get() returns null once the Activity
        // is collected.
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public final void setCurrentActivity(Activity activity) {
        this.currentActivityRef = new WeakReference<>(activity);
    }
}
