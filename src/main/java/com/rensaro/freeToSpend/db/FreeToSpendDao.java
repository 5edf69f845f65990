package com.rensaro.freeToSpend.db;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FreeToSpendDao {
    Object clear(Continuation<? super Unit> continuation);

    /**
     * Emits a single entity, not a list, though upserts take a list.
     */
    Flow<FreeToSpendEntity> getFreeToSpend();

    Object upsertFreeToSpend(List<FreeToSpendEntity> list, Continuation<? super Unit> continuation);
}
