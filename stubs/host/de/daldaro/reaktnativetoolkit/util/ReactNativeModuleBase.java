// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/** A native module that can send its supported events to JavaScript while it has listeners. */
public abstract class ReactNativeModuleBase extends ReactContextBaseJavaModule {
    private final List<String> supportedEvents;
    private final EventEmitter eventEmitter;

    public ReactNativeModuleBase(ReactApplicationContext reactContext, List<String> supportedEvents) {
        super(reactContext);
        this.supportedEvents = supportedEvents;
        this.eventEmitter = new EventEmitter(reactContext);
    }

    public List<String> getSupportedEvents() {
        return supportedEvents;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }
}
