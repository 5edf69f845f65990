// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
@file:JvmName("FunctionForms")

package de.daldaro.reaktnativetoolkit.util

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationStrategy

/** The function form of [Throwable.allMessages]. */
fun allMessages(throwable: Throwable): String = throwable.allMessages()

/** The function form of [Throwable.getJSExtraData]. */
fun getJSExtraData(throwable: Throwable): Map<String, Any?> = throwable.getJSExtraData()

/** The function form of [Flow.toReact]. */
suspend fun <T> toReact(flow: Flow<T>, subscriptionId: String, previous: String?, serializer: SerializationStrategy<T>): String? =
    flow.toReact(subscriptionId, previous, serializer)
