package com.rensaro.dynamicConfig;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class DynamicConfigImplKt {
    /**
     * Null input gives null; a non-primitive element makes getJsonPrimitive throw rather than
     * return null.
     */
    static final Boolean asBoolean(JsonElement jsonElement) {
        JsonPrimitive jsonPrimitive;
        if (jsonElement == null || (jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonElement)) == null) {
            return null;
        }
        return JsonElementKt.getBooleanOrNull(jsonPrimitive);
    }

    /**
     * Same rules as asBoolean; text such as "3.5", or a number like 3000000000 that is outside Int
     * range, gives null.
     */
    static final Integer asInt(JsonElement jsonElement) {
        JsonPrimitive jsonPrimitive;
        if (jsonElement == null || (jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonElement)) == null) {
            return null;
        }
        return JsonElementKt.getIntOrNull(jsonPrimitive);
    }
}
