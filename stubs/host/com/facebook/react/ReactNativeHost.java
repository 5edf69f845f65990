// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            // Unlike React Native's builder, this uses neither developer support nor the JS module
            // name.
            reactInstanceManager = new ReactInstanceManager(application, this);
        }
        return reactInstanceManager;
    }

    protected final Application getApplication() {
        return application;
    }

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();
}
