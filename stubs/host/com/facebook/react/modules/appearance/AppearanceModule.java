// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
// The app's colour scheme as JavaScript sets it: it overrides the night mode the way React Native does.
package com.facebook.react.modules.appearance;

import androidx.appcompat.app.AppCompatDelegate;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class AppearanceModule extends ReactContextBaseJavaModule {
    public AppearanceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Appearance";
    }

    public void setColorScheme(String style) {
        switch (style) {
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "unspecified":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
