package com.rensaro.preferencesV2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferencesV2Repository {
    @NotNull
    Flow<PreferenceV2> preference(@NotNull String name);

    @Nullable
    Object upsert(@NotNull List<PreferenceV2> list, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object fetch(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object clearAll(@NotNull Continuation<? super Unit> continuation);
}
