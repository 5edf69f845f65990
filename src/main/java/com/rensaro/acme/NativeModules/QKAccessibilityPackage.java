/*
 * Registers the accessibility native module with React Native, supplying no view managers; each
 * call to createNativeModules returns a new list holding a single QKAccessibilityHelper bound to
 * the given application context.
 */
package com.rensaro.acme.NativeModules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QKAccessibilityPackage implements ReactPackage {
    @Override
    public List createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

    @Override
    public List createNativeModules(ReactApplicationContext reactApplicationContext) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new QKAccessibilityHelper(reactApplicationContext));
        return arrayList;
    }
}
