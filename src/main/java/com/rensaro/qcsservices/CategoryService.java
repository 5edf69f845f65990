package com.rensaro.qcsservices;

import kotlin.coroutines.Continuation;

public interface CategoryService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    public Object fetchCategories(String cacheToken, Continuation continuation);
}
