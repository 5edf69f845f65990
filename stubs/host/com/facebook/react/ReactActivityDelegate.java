// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
// It loads the app's main component: it starts the React instance and shows an empty root view, since
// the screens are drawn by JavaScript, which is absent.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return activity.getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Runs even when the main component name is null, unlike React Native, which then loads no
        // app.
        getReactInstanceManager().createReactContextInBackground();
        activity.setContentView(new FrameLayout(activity));
    }

    public void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    public void onDestroy() {
        getReactInstanceManager().onHostDestroy(activity);
    }
}
