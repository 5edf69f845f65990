package com.rensaro.tags;

import kotlin.coroutines.Continuation;

/**
 * Both methods are suspend functions whose result comes back as Object.
 */
public interface TagRepository {
    Object clearAll(Continuation continuation);

    Object fetchTags(Continuation continuation);
}
