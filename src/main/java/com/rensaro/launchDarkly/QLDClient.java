package com.rensaro.launchDarkly;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.json.JsonElement;

public interface QLDClient {
    /**
     * getFlags and getOverrides both emit String-keyed maps of JsonElement, so they can be
     * compared per key.
     */
    Flow<Map<String, JsonElement>> getFlags();

    Object identify(Map<String, ? extends JsonElement> map, Continuation<? super Unit> continuation);

    Flow<Map<String, JsonElement>> getOverrides();

    /**
     * persist is a per-call choice; clearOverride drops one key, clear takes none.
     */
    Object overrideFlag(String key, JsonElement jsonElement, boolean persist, Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Unit> continuation);

    Object clearOverride(String key, Continuation<? super Unit> continuation);
}
