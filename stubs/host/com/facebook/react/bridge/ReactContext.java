// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
// Without a JavaScript runtime there is no context holder nor call invoker; events sent to JavaScript
// modules are recorded.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReactContext extends ContextWrapper {
    /** One event sent to JavaScript: the module method, its first argument (the event name) and its data. */
    public static final class JSEvent {
        public final String method;
        public final Object[] args;

        JSEvent(String method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }
    }

    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<JSEvent> jsEvents = Collections.synchronizedList(new ArrayList<>());
    private final ExecutorService jsQueue = Executors.newSingleThreadExecutor(r -> new Thread(r, "mqt_js"));
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public List<NativeModule> getNativeModules() {
        return Collections.unmodifiableList(nativeModules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        }
        return null;
    }

    /**
     * Unlike React Native, this never throws when no JavaScript instance exists.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (p, method, args) -> {
                    jsEvents.add(new JSEvent(method.getName(), args));
                    return null;
                });
        return jsInterface.cast(proxy);
    }

    public List<JSEvent> getJSEvents() {
        synchronized (jsEvents) {
            return new ArrayList<>(jsEvents);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return null;
    }

    public CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    public boolean runOnJSQueueThread(Runnable runnable) {
        jsQueue.execute(runnable);
        return true;
    }
}
