package com.rensaro.freeToSpend;

import kotlin.coroutines.Continuation;

public interface FreeToSpendService {
    /**
     * Suspends. The result is the response, or the suspension marker while pending.
     */
    Object fetchFreeToSpend(String id, Continuation<? super GetFreeToSpendResponse> continuation);
}
