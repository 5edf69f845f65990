/*
 * React Native module, exposed to JavaScript as QKAccessibilityHelper, that reads the system font
 * scale and rewrites it for the app's resources. getCurrentFontScale reports the scale from the
 * base context's configuration through a callback. configureAccessibilityServicesMultiplier
 * derives a new scale from the current scale and screen density, then writes it into the resources
 * of the context captured at construction.
 */
package com.rensaro.acme.NativeModules;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class QKAccessibilityHelper extends ReactContextBaseJavaModule {
    private ReactContext reactContext;

    public QKAccessibilityHelper(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactContext = reactApplicationContext;
    }

    @Override
    public String getName() {
        return "QKAccessibilityHelper";
    }

    @ReactMethod
    public void getCurrentFontScale(Callback callback) {
        callback.invoke(reactContext.getBaseContext().getResources().getConfiguration().fontScale);
    }

    @ReactMethod
    public void configureAccessibilityServicesMultiplier() {
        Configuration configuration = reactContext.getResources().getConfiguration();
        Configuration newConfiguration = new Configuration();
        DisplayMetrics displayMetrics = reactContext.getResources().getDisplayMetrics();
        float fontScale = configuration.fontScale;
        // Larger text on screens under 300 dpi is cut by 5% (1.3 becomes 1.235). Any other scale
        // of at least 1, or any density of at least 300, is pinned to 1.0. Only a reduced scale on
        // a low-density screen reaches the last branch, where 0.85 becomes about 0.895.
        if (fontScale > 1.0f && displayMetrics.densityDpi < 300) {
            newConfiguration.fontScale = (fontScale * 95.0f) / 100.0f;
        } else if (fontScale >= 1.0f || displayMetrics.densityDpi >= 300) {
            newConfiguration.fontScale = 1.0f;
        } else {
            newConfiguration.fontScale = (fontScale / 95.0f) * 100.0f;
        }
        Context context = reactContext.createConfigurationContext(newConfiguration);
        reactContext.getResources().updateConfiguration(newConfiguration, context.getResources().getDisplayMetrics());
    }
}
