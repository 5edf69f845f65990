package com.rensaro.repositories.categories;

import kotlin.coroutines.Continuation;

public interface CategoryRepository {
    /**
     * Both calls suspend, and a delayed result arrives through the continuation.
     */
    public Object clearAll(Continuation continuation);

    public Object fetchCategories(Continuation continuation);
}
