package com.rensaro.preferencesV2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferencesV2Cache {
    /**
     * Lookups need both scopeKey and name; upsert writes a whole list under one scopeKey.
     */
    @NotNull
    Flow<PreferenceV2> preference(@NotNull String scopeKey, @NotNull String name);

    @Nullable
    Object upsert(@NotNull String scopeKey, @NotNull List<PreferenceV2> list, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object clear(@NotNull Continuation<? super Unit> continuation);
}
