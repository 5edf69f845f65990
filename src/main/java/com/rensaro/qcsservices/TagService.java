package com.rensaro.qcsservices;

import kotlin.coroutines.Continuation;

public interface TagService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    public Object fetchTags(String cacheToken, Continuation continuation);
}
