package com.rensaro.freeToSpend;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Suspend signatures: each Object return is Unit or the coroutine suspension marker.
 */
public interface FreeToSpendRepository {
    Object fetch(Continuation<? super Unit> continuation);

    Flow<FreeToSpend> getFreeToSpends();

    Object upsert(List<FreeToSpend> list, Continuation<? super Unit> continuation);

    Object clearAll(Continuation<? super Unit> continuation);
}
