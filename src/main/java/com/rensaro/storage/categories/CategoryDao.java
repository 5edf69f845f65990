package com.rensaro.storage.categories;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation are Kotlin suspend functions; getAll returns a Flow.
 */
public interface CategoryDao {
    Flow getAll();

    Object upsert(List categoryList, Continuation continuation);

    Object clearAll(Continuation continuation);
}
