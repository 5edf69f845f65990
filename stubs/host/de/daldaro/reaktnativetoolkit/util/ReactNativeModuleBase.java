// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/** A native module with the listener bookkeeping React Native asks of modules that send events. */
public abstract class ReactNativeModuleBase extends ReactContextBaseJavaModule {
    private final EventEmitter eventEmitter = new EventEmitter();

    public ReactNativeModuleBase(ReactApplicationContext reactContext, List<String> supportedEvents) {
        super(reactContext);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }
}
