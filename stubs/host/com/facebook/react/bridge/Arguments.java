// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                // Unlike React Native, nested values are stored unconverted.
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
