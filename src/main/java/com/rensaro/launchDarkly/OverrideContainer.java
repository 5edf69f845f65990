package com.rensaro.launchDarkly;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.json.JsonElement;

public interface OverrideContainer {
    Flow<Map<String, JsonElement>> getOverrides();

    /**
     * persist is chosen per call; overrides can be removed singly by key or all via clear.
     */
    Object overrideFlag(String key, JsonElement jsonElement, boolean persist, Continuation<? super Unit> continuation);

    Object clearOverride(String key, Continuation<? super Unit> continuation);

    Object clear(Continuation<? super Unit> continuation);
}
