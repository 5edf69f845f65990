/*
 * Gates a flow on a boolean flow and folds boolean flows into one.
 */
package com.rensaro.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest

fun <T> Flow<T>.require(flow: Flow<Boolean>): Flow<T> = flow.distinctUntilChanged().transformLatest {
    // Each new gate value cancels the running collection, so false stops the source; repeated true
    // values are dropped upstream and do not restart it.
    emitAll(if (it) this@require else emptyFlow())
}

/**
 * Emits only once every flow has emitted.
 */
fun List<Flow<Boolean>>.allTrue(): Flow<Boolean> = combine(*toTypedArray()) { booleans ->
    booleans.all { it }
}

fun List<Flow<Boolean>>.anyTrue(): Flow<Boolean> = combine(*toTypedArray()) { booleans ->
    booleans.any { it }
}
