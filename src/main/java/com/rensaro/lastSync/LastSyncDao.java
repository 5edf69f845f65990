package com.rensaro.lastSync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface LastSyncDao {
    Object clearAll(Continuation<? super Unit> continuation);

    /**
     * One-shot suspending read by key; watchLastSync streams the same key instead.
     */
    Object getLastSync(String key, Continuation<? super LastSyncEntity> continuation);

    Object saveLastSync(LastSyncEntity lastSyncEntity, Continuation<? super Unit> continuation);

    Flow<LastSyncEntity> watchLastSync(String key);
}
