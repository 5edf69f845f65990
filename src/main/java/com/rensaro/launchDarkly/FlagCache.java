package com.rensaro.launchDarkly;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.json.JsonElement;

public interface FlagCache {
    Flow<JsonElement> getFlags();

    /**
     * Accepts maps of any JsonElement subtype, while getFlags emits plain JsonElement values.
     */
    Object update(Map<String, ? extends JsonElement> map, Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Unit> continuation);
}
