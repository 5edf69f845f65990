package com.rensaro.launchDarkly;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.json.JsonElement;

public interface PlatformLDClient {
    /**
     * Emits one JsonElement, unlike QLDClient, whose flags arrive as a String-keyed map.
     */
    Flow<JsonElement> getFlags();

    Object identify(Map<String, ? extends JsonElement> map, Continuation<? super Unit> continuation);
}
