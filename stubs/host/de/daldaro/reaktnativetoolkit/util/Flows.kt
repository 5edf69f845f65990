// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/** The JSON in which values cross to JavaScript. */
val reactNativeValueJson: Json = Json { encodeDefaults = true }

private sealed interface Emission {
    data class Value(val json: String) : Emission
    data class Failure(val error: Throwable) : Emission
    data object Ended : Emission
}

private class Subscription(val latest: MutableStateFlow<Emission?>) {
    lateinit var job: Job
}

private val subscriptionScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
private val subscriptions = ConcurrentHashMap<String, Subscription>()

/**
 * A JavaScript subscription to this flow, kept under [subscriptionId] until [unsubscribeFromFlow]: the first
 * call starts collecting; each call returns the JSON of the latest value as soon as it differs from
 * [previous] (the JSON the caller already has), or null once the subscription has ended.
 */
suspend fun <T> Flow<T>.toReact(subscriptionId: String, previous: String?, serializer: SerializationStrategy<T>): String? {
    val flow = this
    val subscription = subscriptions.computeIfAbsent(subscriptionId) {
        Subscription(MutableStateFlow(null)).also { subscription ->
            subscription.job = subscriptionScope.launch {
                try {
                    flow.collect { subscription.latest.value = Emission.Value(reactNativeValueJson.encodeToString(serializer, it)) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    subscription.latest.value = Emission.Failure(e)
                }
            }
        }
    }
    return when (val emission = subscription.latest.first { it != null && (it !is Emission.Value || it.json != previous) }) {
        is Emission.Value -> emission.json
        is Emission.Failure -> {
            subscriptions.remove(subscriptionId, subscription)
            throw emission.error
        }
        else -> null
    }
}

/** Ends the subscription: its flow is no longer collected, and a call waiting on it returns null. */
fun unsubscribeFromFlow(subscriptionId: String) {
    val subscription = subscriptions.remove(subscriptionId) ?: return
    subscription.job.cancel()
    subscription.latest.value = Emission.Ended
}
