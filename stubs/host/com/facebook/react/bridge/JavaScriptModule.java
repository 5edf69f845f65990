// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react.bridge;

/** A JavaScript-side module that native code calls through a proxy. */
public interface JavaScriptModule {
}
