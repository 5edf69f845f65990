package com.rensaro.storage.tags;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * getAll returns a Flow; upsert and clearAll are suspend calls.
 */
public interface TagDao {
    Flow getAll();

    Object upsert(List tagList, Continuation continuation);

    Object clearAll(Continuation continuation);
}
